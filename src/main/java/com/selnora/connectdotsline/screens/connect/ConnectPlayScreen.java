/*
 * Runs one level of a number-path puzzle. The constructor reads saved progress and gold, loads the
 * level's grid from a JSON file, and then builds the board, the buttons and the touch handlers.
 * Dragging from the head circle (the circle whose number equals vCurrentVertical) onto an adjacent
 * circle either writes the next number into an empty circle or accepts a circle that already holds
 * that number; each accepted step adds a stroke to vEdges. The back button pops the last stroke,
 * and a hint spends 100 gold to animate a hand over the circles in order. When the head reaches
 * the largest number, progress and gold are saved and a win popup is shown.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.enums.GameState;
import com.selnora.connectdotsline.corelib.guimodels.LoadingBar;
import com.selnora.connectdotsline.corelib.interfaces.MainGameCallBack;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.main.MainGame;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.CmReviewPopup;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;
import com.selnora.connectdotsline.objects.RewardedVideoPopUp;
import com.selnora.connectdotsline.screens.stroke.CmRepeatLableItem;
import com.selnora.connectdotsline.utils.Settings;

import java.util.ArrayList;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Play screen for the connect game. Board state lives in vVertical (circles), vEdges (strokes in
 * path order) and vCurrentVertical (the head's number as text), and every touch handler reads and
 * updates these three together.
 */
public class ConnectPlayScreen extends AbstractScreen {
    private AssetManager assetManager;
    private MainGameCallBack mainGame;

    //Stage
    private Image mBackground, mHeader, mHeaderBg, mFooter;
    private Image mBar1, mBar2, mBar3, mBar4;
    private Button mHint, mHome, mReset, mPrevious;
    private Label txtStageHeader, txtStage;
    private CmRepeatLableItem txtHintCount;
    private Music mBackgroundMusic;
    private Sound sClick, sTick, sEnd, sWin, sHitOver;
    private ProgressBar mProgressBar;
    private Image mLoadingText, mLoadingLogo;
    //image check
    private Image mHand;

    // Game Elements
    boolean isGameover;

    float vAnimationTime, vX0, vY0, vLength, vLineWidth, vPlayerLength;

    int mBarLength, mVerticesLength;

    /**
     * Filled by the constructor from the level file's grid array and consumed by drawLevel, which
     * turns its positive-numbered entries into circles.
     */
    NumMap mMap = new NumMap();

    /**
     * Strokes in the order they were drawn. The back button always removes the last one, so the
     * list order must match the path order.
     */
    ArrayList<CmLineContainer> vEdges = new ArrayList<CmLineContainer>();
    /**
     * Every circle created by drawLevel. All lookups by mNum or mHintNum are linear scans of this
     * list that return the first match.
     */
    ArrayList<CmCircle> vVertical = new ArrayList<CmCircle>();

    boolean mCheckGameWin = false, mCheckSwipePopup = false, mCheckRepeatPopup = false;

    int vIsMuted = 0;

    float vXBeginTouch, vYBeginTouch, vXEndTouch, vYEndTouch;

    boolean vIsSwipe = false;

    private CmLine line;
    /**
     * These are integer divisions done before conversion to float, so vWidth1 and vHeight2 are
     * both 10.
     */
    float vHeight1 = 0, vWidth1 = 640 / 64, vHeight2 = 640 / 64, vWidth2 = 0;
    /**
     * Replaced in drawLevel by 0.55 times the cell length. checkPixelCollision uses it as the
     * touch distance that counts as a hit.
     */
    float vRadius = 90f;

    boolean mCheckTouch = false;
    /**
     * Text form of the head circle's number, for example "4". An empty string means there is no
     * head. The drag code runs Integer.parseInt on it, so when it is not empty it must hold a
     * decimal integer.
     */
    String vCurrentVertical = "";
    float vRateScale = 1.5f;

    /**
     * Derived as gold / 100 with integer division, so 250 gold gives 2 hints.
     */
    private int mHintCount = 0;

    Settings mSettings = new Settings();
    /**
     * Set from storage to the furthest saved level and stage. showGameWin compares them with
     * vCurrentLevel and vCurrentStage to decide whether a win earns gold and advances progress.
     */
    int vLevel, vStage;

    Group mAllLayer = new Group();
    Group mGridLayer = new Group();
    Group mBuildLayer1 = new Group();
    Group mBuildLayer2 = new Group();
    Group mStrokeLayer = new Group();

    private Image mBackgroundFrame, mBackgroundFrame2;

    ArrayList<String> vRectangleList;

    /**
     * Board cells in row-major order, with Id running from 1 to (rows × cols).
     */
    ArrayList<OrderingFloor> vFloorsList = new ArrayList<OrderingFloor>();

    /**
     * Largest number found among the level's circles. A path whose head reaches this number wins.
     */
    int vMaxNumber = 0;

    int vCurrentLevel,vCurrentStage;
    /**
     * vGameId is passed unchanged to the navigation calls and to the win popup. vRow and vCol come
     * from the level file.
     */
    int vGold, vGameId = 2,vRow, vCol;


    /**
     * Shared by the rubber-band line and every stroke, and released in dispose.
     */
    ShapeRenderer mShapeRenderer = null;

    private boolean mIsInit = false;
    private boolean mIsLoadAssets = false, mIsLoadAssets2 = false;

    /**
     * The vLevel and vStage parameters pick the level being played and become vCurrentLevel and
     * vCurrentStage. The fields with the same names are loaded separately from storage.
     */
    public ConnectPlayScreen(MainGameCallBack game, int vLevel, int vStage, int vStageId) {
        try {
            mScreenType = 3;
            MainGame.getInstance().state = GameState.PLAY;

            mainGame = game;
            // Inside the constructor, the parameter vLevel shadows this field, so only the
            // explicit this. assignment writes the field.
            this.vLevel = MainGame.getInstance().getLocalStorage("vconnectlevel");
            this.vStage = MainGame.getInstance().getLocalStorage("vconnectstage");
            vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
            MainGame.getInstance().vPlayMode = 1;

            vRectangleList = new ArrayList<String>();
            MainGame.getInstance().vIsFirstPlay = true;
            vCurrentLevel = vLevel;
            vCurrentStage = vStage;
            vGold = MainGame.getInstance().getLocalStorage("vgold");
            // Hints are not stored separately; they are always recomputed from gold.
            mHintCount = (vGold / 100);
            MainGame.getInstance().vIsMoving = false;

            // Created before initGui runs, because the line and the strokes built there take this
            // renderer.
            mShapeRenderer = new ShapeRenderer();

            // The level and stage are turned by Settings into the number of the JSON file to load.
            int vFileRequest = mSettings.getStageLevel(vCurrentLevel, vCurrentStage);

            // parseJSONData returns null when the file cannot be read. The following getInt call
            // then throws, and the outer catch ends the process.
            JsonValue mJsobData = parseJSONData(vFileRequest);

            vRow = mJsobData.getInt("row");
            vCol = mJsobData.getInt("col");

            boolean isShow = false;
            JsonValue mGridArray = mJsobData.get("grid");
            // JsonValue children form a linked list, walked through child and next. Each entry
            // must carry id, num, x, y and show; a missing key makes a getter throw, which exits
            // the process.
            for (JsonValue gridObject = mGridArray.child; gridObject != null; gridObject = gridObject.next) {
                try {
                    int id = gridObject.getInt("id");
                    int num = gridObject.getInt("num");
                    int x = gridObject.getInt("x");
                    int y = gridObject.getInt("y");
                    isShow = gridObject.getBoolean("show");

                    NumPoss mNum = new NumPoss();
                    mNum.id = id;
                    mNum.num = num;
                    mNum.x = x;
                    mNum.y = y;
                    mNum.show = isShow;

                    mMap.grid.add(mNum);
                } catch (Exception e1) {
                    System.exit(0);
                }
            }

            // Must run after the grid is read, because drawFloor and drawLevel rely on vRow, vCol
            // and mMap.
            initGui();
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * Reads levels/connect/lvl<n>.json as text and parses it into a tree, so 12 loads lvl12.json.
     * Any failure prints the stack trace and returns null.
     */
    public JsonValue parseJSONData(int vLevel) {
        try {
            String jsonString = Gdx.files.internal("levels/connect/lvl" + vLevel + ".json").readString();
            Json json = new Json();
            JsonReader reader = new JsonReader();
            return reader.parse(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        try {
            // Clears to the color set in initGui, then advances actions and draws the stage. Any
            // exception thrown during the frame is swallowed.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mStage.act();
            mStage.draw();
        } catch (Exception e) {

        }
    }

    /**
     * Builds a loading view of logo, text and progress bar centred on the stage, then asks
     * CoreAssets to start loading the connect images.
     */
    private void showLoading(){
        assetManager = CoreAssets.getInstance();
        mLoadingText = new Image(CoreAssets.getInstance().getTexture("images/common/loading_text.png"));
        mLoadingLogo = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_logo.png"));

        mProgressBar = new LoadingBar("images/common/loading_bar_empty.png", "images/common/loading_bar_full.png");

        mLoadingLogo.setScale(0.8f);
        // The logo is scaled by 0.8 around its bottom-left origin, so centring uses the scaled
        // half-width.
        mLoadingLogo.setPosition(mStage.getWidth()/2 - (mLoadingLogo.getWidth()/2)*0.8f, (mStage.getHeight()/2 + mLoadingLogo.getHeight()/4));
        mProgressBar.setPosition(mStage.getWidth()/2 - mProgressBar.getWidth()/2, mStage.getHeight()/2 - mProgressBar.getHeight()*2);
        // The text is placed relative to the bar, so the bar must be positioned first.
        mLoadingText.setPosition(mStage.getWidth()/2 - mLoadingText.getWidth()/2, (mProgressBar.getY() + mLoadingText.getHeight()*2));

        mStage.addActor(mLoadingLogo);
        mStage.addActor(mLoadingText);
        mStage.addActor(mProgressBar);

        CoreAssets.getInstance().loadConnectImages();
    }
    //Khoi tao GUI
    private void initGui() {
        try {
            // Sets the white clear color that render uses each frame.
            Gdx.gl.glClearColor(1, 1, 1, 1);
            isGameover = false;

            mBackground = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bg.png"));

            mBackground.setPosition(0, 0);
            mBackground.setSize(mStage.getWidth(), mStage.getHeight());

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mStage.getWidth());
            mFooter.setHeight(mFooter.getHeight()*0.85f);

            // Header
            mHeaderBg = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_bg.png"))));
            // Centred horizontally and flush with the top edge of the stage.
            mHeaderBg.setPosition(mStage.getWidth() / 2 - mHeaderBg.getWidth() / 2, mStage.getHeight() - mHeaderBg.getHeight());
            mHeader = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_circle.png"))));
            mHeader.setPosition(mStage.getWidth() / 2 - mHeader.getWidth() / 2, mHeaderBg.getY());


            //Menu Bar
            mBar1 = new Image((CoreAssets.getInstance().getTexture("images/connect/connect_bar.png")));

            mBar2 = new Image((CoreAssets.getInstance().getTexture("images/connect/connect_bar.png")));

            mBar3 = new Image((CoreAssets.getInstance().getTexture("images/connect/connect_bar.png")));

            mBar4 = new Image((CoreAssets.getInstance().getTexture("images/connect/connect_bar.png")));

            // The inner bars sit a quarter of the header circle's width outside it. The outer bars
            // sit a further width/1.5 beyond them, at half the header background's height.
            mBar1.setPosition(mHeader.getX() - mHeader.getWidth() / 4, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);
            mBar2.setPosition(mHeader.getX() + mHeader.getWidth() + mHeader.getWidth() / 4, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);

            mBar3.setPosition(mBar1.getX() - mHeader.getWidth() / 1.5f, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);
            mBar4.setPosition(mBar2.getX() + mHeader.getWidth() / 1.5f, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);

            mHome = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_home.png"))));
            // Home sits left of bar 3 and is centred vertically on bar 1. The other three buttons
            // copy its Y, so it must be placed first.
            mHome.setPosition(mBar3.getX() - mHeader.getWidth() / 3 - mHome.getWidth() / 2, mBar1.getY() + mBar1.getHeight() / 2 - mHome.getHeight() / 2);

            mHint = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_hint.png"))));
            mHint.setPosition(mBar2.getX() + mHeader.getWidth() / 3 - mHint.getWidth() / 2, mHome.getY());

            mReset = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_replay.png"))));
            mReset.setPosition(mBar4.getX() + mHeader.getWidth() / 3 - mReset.getWidth() / 2, mHome.getY());

            mPrevious = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_back.png"))));
            mPrevious.setPosition(mBar1.getX() - mHeader.getWidth() / 3 - mPrevious.getWidth() / 2, mHome.getY());

            //Gold text
            txtStageHeader = new Label("STAGE", CoreAssets.getInstance().getSkin(), "frank");
            txtStageHeader.setFontScale(0.75f);
            txtStageHeader.setAlignment(Align.center);
            txtStageHeader.setColor(Color.WHITE);
            txtStageHeader.setPosition(mHeader.getX() + mHeader.getWidth() / 2 - txtStageHeader.getWidth() / 2, mHeader.getY() + mHeader.getHeight() / 2);

            // getTextStage pads the stage number to two digits.
            txtStage = new Label(getTextStage(vCurrentStage), CoreAssets.getInstance().getSkin(), "frank");
            txtStage.setFontScale(0.75f);
            txtStage.setAlignment(Align.center);
            txtStage.setColor(Color.WHITE);
            txtStage.setPosition(mHeader.getX() + mHeader.getWidth() / 2 - txtStage.getWidth() / 2, mHeader.getY() + mHeader.getHeight() / 2 - mHeader.getHeight() / 4);

            //Init Sound
            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            // sHitOver and sTick load the same sound file.
            sHitOver = CoreAssets.getInstance().getSound("sounds/tick.mp3");
            sTick = CoreAssets.getInstance().getSound("sounds/tick.mp3");

            // Button Click
            mHome.setTransform(true);
            mHome.setOrigin(Align.center);
            // touchDown returns true so that scene2d sends the matching touchUp to this listener.
            // The press is shown as a quick scale pulse that grows to 1.2 and returns to 1.
            mHome.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHome.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if(MainGame.getInstance().checkSoundOnOff())
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    // Leaves play and goes to the stage list of the current level.
                    mainGame.goToStage(vGameId, vCurrentLevel);
                }
            });

            mHint.setTransform(true);
            mHint.setOrigin(Align.center);
            mHint.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHint.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if(MainGame.getInstance().checkSoundOnOff())
                        sClick.play(MainGame.getInstance().vSoundVolume);

                    // Shows the hint, then deducts 100 gold, saves it and recomputes the count, so
                    // 250 gold becomes 150 and 1 hint. With no hints left, a rewarded-video offer
                    // popup opens instead.
                    if (mHintCount > 0) {
                        showHint();
                        MainGame.getInstance().setLocalStorageFromZero("vgold", vGold - 100);
                        vGold -= 100;

                        mHintCount = (vGold / 100);

                        txtHintCount.setTxtRepeat(mHintCount);
                    } else {
                        RewardedVideoPopUp mNext = new RewardedVideoPopUp(mStage.getWidth(), mStage.getHeight(), "View video to get more skips ?");
                        mStage.addActor(mNext);
                    }
                }
            });

            // Created after mHint is positioned, because the badge is centred at 90% of the
            // button's width and height.
            txtHintCount = new CmRepeatLableItem(mHintCount);
            txtHintCount.setOrigin(Align.center);
            txtHintCount.setPosition(mHint.getX() + mHint.getWidth()*0.9f - txtHintCount.getWidth()/2, mHint.getY() + mHint.getHeight()*0.9f -txtHintCount.getHeight()/2);

            mReset.setTransform(true);
            mReset.setOrigin(Align.center);
            mReset.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mReset.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        if(MainGame.getInstance().checkSoundOnOff())
                            sClick.play();
                        // Restarts by reloading the same level and stage through goToPlay.
                        mainGame.goToPlay(vGameId, vCurrentLevel, vCurrentStage);
                    } catch (Exception e) {

                    }
                }
            });

            mPrevious.setTransform(true);
            mPrevious.setOrigin(Align.center);
            mPrevious.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPrevious.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        if(MainGame.getInstance().checkSoundOnOff())
                            sClick.play();
                        // Undoes the last stroke. The end circle is looked up by its current
                        // number before anything changes. A number the player wrote (mIsShow
                        // false) is cleared back to 0, while given numbers stay. The head moves
                        // back to the stroke's start, and once no strokes remain it resets to "1".
                        if (vEdges.size() > 0) {
                            CmLineContainer mLine = vEdges.get(vEdges.size() - 1);
                            if (mLine != null) {
                                CmCircle mCircle = getCmCirclePossition(mLine.EndId);
                                if(mCircle != null){
                                    if(!mCircle.mIsShow) {
                                        mCircle.mNum = 0;
                                        mCircle.setHint("");
                                    }

                                    vCurrentVertical = mLine.StartId;
                                    mLine.remove();
                                    vEdges.remove(vEdges.size() - 1);

                                    if(vEdges.size() == 0)
                                        vCurrentVertical = "1";
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });

            // Actors are drawn in the order they are added, so the board group lies under the
            // footer, header, bars and buttons.
            mStage.addActor(mBackground);
            mStage.addActor(mAllLayer);
            mStage.addActor(mFooter);
            mStage.addActor(mHeaderBg);
            mStage.addActor(mHeader);

            mStage.addActor(mBar1);
            mStage.addActor(mBar2);
            mStage.addActor(mBar3);
            mStage.addActor(mBar4);

            mStage.addActor(mPrevious);
            mStage.addActor(mHome);
            mStage.addActor(txtStageHeader);
            mStage.addActor(txtStage);
            mStage.addActor(mHint);
            mStage.addActor(txtHintCount);
            mStage.addActor(mReset);

            //draw floor
            drawFloor(vRow - 1, vCol - 1);

            // Rubber-band line drawn from the head circle to the finger while dragging, and
            // collapsed to a point on touch up.
            line = new CmLine(0, 0, 0, 0, "", false, mShapeRenderer);
            line.setmZIndex(2);
            mStage.addActor(line);

            // Stage-wide listener that drives path drawing: touchDown arms it, touchDragged
            // extends the path, and touchUp disarms it.
            mStage.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    if (MainGame.getInstance().state == GameState.PLAY) {

                        Vector2 mPos = new Vector2(x, y);
                        // A drag only counts if it starts in the band from vY0 - 100 up to 50
                        // below the header. Otherwise mCheckTouch stays false and touchDragged
                        // ignores the gesture.
                        if(mPos.y > (vY0 - 100) && mPos.y < (mStage.getHeight() - mHeader.getHeight() - 50)) {
                            mCheckTouch = true;
                        }

                        vIsSwipe = false;
                        vXBeginTouch = x;
                        vYBeginTouch = y;
                    }
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {

                    if (MainGame.getInstance().state == GameState.PLAY && mCheckTouch) {

                        vIsSwipe = true;

                        if(!vCurrentVertical.isEmpty()) {
                            Gdx.app.log("CHECKHIT", "vCurrentVertical: " + vCurrentVertical);
                            CmCircle mHeadCircle =  getCmCirclePossition(vCurrentVertical);

                            // Centre of the head circle, the fixed end of the rubber band.
                            Vector2 mNumCenter = new Vector2(mHeadCircle.getX() + mHeadCircle.getWidth()/2, mHeadCircle.getY() + mHeadCircle.getHeight()/2);
                            Vector2 mTouch = new Vector2(x, y);

                            // Finds a circle under the finger other than the head. Adjacency is
                            // then checked on grid coordinates (mX, mY), not on pixels.
                            CmCircle mCircleHit = getCmCirclePossitionVertical(mTouch);
                            line.setPosition(mNumCenter.x, mNumCenter.y, mTouch.x, mTouch.y);

                            if(mCircleHit != null) {

                                boolean mCheckHit = checkPossitionNear(mHeadCircle.mX, mHeadCircle.mY, mCircleHit.mX, mCircleHit.mY);

                                if(mCheckHit) {
                                    Gdx.app.log("CHECKHIT", "HIT0: Check Near OK");

                                    String vNameCheck = String.valueOf(mCircleHit.mNum);
                                    Gdx.app.log("CHECKHIT", "HIT1: " + vNameCheck);
                                    mCheckHit = false;
                                    // The hit circle is empty (mNum 0). It receives head + 1
                                    // unless some circle already holds that number, in which case
                                    // that circle pulses to show where it is. Example: with head
                                    // "4", an empty neighbour becomes 5 only if no circle is
                                    // already 5.
                                    if (vNameCheck.equals("0")) {
                                        //new vertical
                                        String vNameCheck1 = String.valueOf(Integer.parseInt(vCurrentVertical) + 1);

                                        CmCircle mExistCell = checkExistCell(Integer.parseInt(vNameCheck1));
                                        //Check if check existed

                                        if(mExistCell != null){
                                            //Show cell exist
                                            mExistCell.addAction(sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.2f), Actions.run( new Runnable(){
                                                public void run () {

                                                }
                                            })));

                                        }
                                        else {
                                            mCircleHit.mNum = Integer.parseInt(vNameCheck1);
                                            mCircleHit.setHint(vNameCheck1);

                                            Gdx.app.log("CHECKHIT", "HIT2: "  + vNameCheck1);

                                            // getPossitionEdge finds circles by mNum, so the hit
                                            // circle's new number must be set above before its
                                            // centre can be looked up.
                                            Vector2 vBeginPoint = getPossitionEdge(vCurrentVertical);
                                            Vector2 vEndPoint = getPossitionEdge(vNameCheck1);

                                            CmLineContainer mLine = new CmLineContainer(vBeginPoint.x, vBeginPoint.y, vEndPoint.x, vEndPoint.y, "vNameCheck1", false, 0, false,  mShapeRenderer);
                                            mLine.setZIndex(1);
                                            mLine.StartId = vCurrentVertical;
                                            mLine.EndId = vNameCheck1;

                                            mLine.mCmLine.setmZIndex(1);
                                            mStrokeLayer.addActor(mLine);

                                            // Recorded for the back button, then the head advances
                                            // to the new number.
                                            vEdges.add(mLine);

                                            vCurrentVertical = vNameCheck1;

                                            if(MainGame.getInstance().checkSoundOnOff())
                                                sTick.play();
                                            mCheckHit = true;
                                        }
                                    } else {
                                        //Check vertical
                                        int mHeadNum = mHeadCircle.mNum;
                                        if(mHeadNum == (mCircleHit.mNum -1) ) {
                                            Gdx.app.log("CHECKHIT", "HIT3: " + vNameCheck);
                                            //new vertical

                                            Vector2 vBeginPoint = getPossitionEdge(vCurrentVertical);
                                            Vector2 vEndPoint = getPossitionEdge(vNameCheck);

                                            CmLineContainer mLine = new CmLineContainer(vBeginPoint.x, vBeginPoint.y, vEndPoint.x, vEndPoint.y, "vNameCheck1", false, 0, false,  mShapeRenderer);
                                            mLine.setZIndex(1);
                                            mLine.StartId = vCurrentVertical;
                                            mLine.EndId = vNameCheck;

                                            mLine.mCmLine.setmZIndex(1);
                                            mStrokeLayer.addActor(mLine);

                                            vEdges.add(mLine);

                                            vCurrentVertical = vNameCheck;
                                            if(MainGame.getInstance().checkSoundOnOff())
                                                sTick.play();
                                            mCheckHit = true;
                                        }
                                    }
                                    //Check hit
                                    if(mCheckHit){
                                        // Runs only after a step was accepted, using the new
                                        // head's number.
                                        checkGameWin(Integer.parseInt(vCurrentVertical));
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        // Both points come from the head circle, so the rubber band collapses to
                        // zero length at its centre. When no circle matches the head, both points
                        // are (0,0).
                        Vector2 vBeginPoint = getPossitionEdge(vCurrentVertical);
                        Vector2 vEndPoint = getPossitionEdge(vCurrentVertical);
                        if (line != null) {
                            line.setPosition(vBeginPoint.x, vBeginPoint.y, vEndPoint.x, vEndPoint.y);
                        }

                        // Disarms dragging, so the next drag needs a fresh touchDown inside the
                        // band.
                        mCheckTouch = false;
                    }
                }
            });

            mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
            mHand.setScale(0.5f);
            mHand.setZIndex(8);
            mHand.setOrigin(mHand.getWidth()/2, mHand.getHeight()/2);
            // Parked just below the visible stage until showHint moves it.
            mHand.setPosition(mStage.getWidth() / 2 - mHand.getWidth() / 1.5f, -mHand.getHeight());
            mStage.addActor(mHand);

            // The first stage of the first level always plays the hint animation on entry.
            if(vCurrentStage == 1 && vCurrentLevel == 1)
                showHint();

            if(vCurrentLevel == 1 && vCurrentStage == 3 && MainGame.getInstance().vShowReview)
                showReviewPopup();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the first circle currently holding vNum, or null if no circle does.
     */
    private CmCircle checkExistCell(int vNum){
        for(CmCircle mCircle: vVertical){
            if(mCircle.mNum == vNum)
                return mCircle;
        }
        return null;
    }
    //Check whether two cells are neighbours (including diagonals)
    private boolean checkPossitionNear(int mXBegin, int mYBegin, int mXEnd, int mYEnd){

        boolean mResult = false;

        if((mXEnd == (mXBegin + 1) && mYEnd == mYBegin)
                || (mXEnd == (mXBegin - 1) && mYEnd == mYBegin)
                || (mXEnd == mXBegin && mYEnd == (mYBegin + 1))
                || (mXEnd == mXBegin && mYEnd == (mYBegin - 1))
                || (mXEnd == (mXBegin - 1) && mYEnd == (mYBegin - 1))
                || (mXEnd == (mXBegin + 1) && mYEnd == (mYBegin - 1))
                || (mXEnd == (mXBegin - 1) && mYEnd == (mYBegin + 1))
                || (mXEnd == (mXBegin + 1) && mYEnd == (mYBegin + 1))){

            mResult = true;
            Gdx.app.log("CHECKHIT", "OK HIT");
        }

        Gdx.app.log("CHECKHIT", "(" + mXBegin + ":" + mYBegin + ")-(" + mXEnd + ":" + mYEnd + ")");

        return  mResult;
    }
    //Ve ban co
    private void drawFloor(int r, int c) {
        // The cell size comes from the larger index. The gap is 40 - 2·max and the cell length is
        // (width - gap·(max+2)) / (max+1). For a 5×5 board (max 4) on a stage 720 wide, the gap is
        // 32 and the cell is (720 - 192) / 5 = 105.6.
        int max = Math.max(r, c);
        float vExpand = 40 - max*2;
        vLength = (mStage.getWidth() - (vExpand) * (max + 2)) / (max + 1);

        float width = 0, height = 0;
        // A square board uses a width × width frame. On a rectangular board the shorter side
        // shrinks to its own cells plus gaps, while the longer side stays at the stage width.
        if (r == c) {
            width = mStage.getWidth();
            height = mStage.getWidth();
        } else if (r < c) {
            height = (r + 1) * vLength + (r + 2) * vExpand;
            width = mStage.getWidth();
        } else {
            width = (c + 1) * vLength + (c + 2) * vExpand;
            height = mStage.getWidth();
        }

        mBackgroundFrame = new Image(CoreAssets.getInstance().getTexture("images/connect/play_cell_bg.png"));
        mBackgroundFrame.setSize((int) width, (int) height);
        mBackgroundFrame.setPosition(mStage.getWidth() / 2 - mBackgroundFrame.getWidth() / 2, mStage.getHeight() / 2 - mBackgroundFrame.getHeight() / 2);
        mAllLayer.addActor(mBackgroundFrame);

        // Child order sets drawing order: cells first, then strokes, then circles, so strokes
        // appear above cells and below circles.
        mAllLayer.addActor(mGridLayer);
        mAllLayer.addActor(mStrokeLayer);
        mAllLayer.addActor(mBuildLayer1);
        mAllLayer.addActor(mBuildLayer2);


        float vXStart = mBackgroundFrame.getX() + vExpand;
        // y points up, so the first row starts at the top of the frame.
        float vYStart = mBackgroundFrame.getY() + mBackgroundFrame.getHeight() - vLength - vExpand;

        int mId = 0;
        // Ids are assigned row by row, so cell (row i, column j) gets i·(c+1) + j + 1, which
        // matches getPossitionFromAxis.
        for (int i = 0; i <= r; i++) { //row
            for (int j = 0; j <= c; j++) { //column
                OrderingFloor mFloor = new OrderingFloor(CoreAssets.getInstance().getTexture("images/connect/play_bt_cell_bottom.png"));
                mFloor.setPosition(vXStart, vYStart);
                mId = mId + 1;
                mFloor.name = mId + "";
                mFloor.BuildId = 0;
                mFloor.indexRank = 0;
                mFloor.Id = mId;
                mFloor.x = j;
                mFloor.y = i;
                mFloor.setSize((int) vLength, (int) vLength);

                vFloorsList.add(mFloor);
                mGridLayer.addActor(mFloor);
                vXStart = vXStart + vLength + vExpand;
            }

            // At the end of each row, x returns to the left edge and y moves down one cell plus
            // one gap.
            vXStart = mBackgroundFrame.getX() + vExpand;
            vYStart = vYStart - vLength - vExpand;
        }

        drawLevel(r, c, vLength);
    }

    //Place the numbered circles
    private void drawLevel(int r, int c, float vLength) {
        r = Math.max(r, c);
        Color color = new com.badlogic.gdx.graphics.Color(236 / 255f, 228 / 255f, 
        	219 / 255f, 1);

        //bong tron
        vRadius = 0.55f * vLength;

        for(NumPoss numPoss: mMap.grid){
            // Only entries with a positive num become circles. The largest num is kept as the
            // winning target.
            if(numPoss.num > 0) {
                if (numPoss.num > vMaxNumber)
                    vMaxNumber = numPoss.num;

                OrderingFloor mFloor = getFloorById(getPossitionFromAxis(numPoss.x, numPoss.y));
                CmCircle mCircle = new CmCircle(mFloor.getX() + vLength / 2, mFloor.getY() + vLength / 2, vRadius, numPoss.num, numPoss.show, (Math.max(vRow, vCol)));
                // The circle's id is its floor's Id. The grid coordinates are kept separately for
                // adjacency checks.
                mCircle.mId = String.valueOf(mFloor.Id);
                mCircle.mX = numPoss.x;
                mCircle.mY = numPoss.y;

                mCircle.mHintNum = numPoss.num;
                mCircle.mIsShow = numPoss.show;

                mCircle.setZIndex(4);
                mCircle.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (MainGame.getInstance().state == GameState.PLAY) {
                            // Touching a circle whose mNum is 0 while there is no head sets the
                            // head to "1". Every touch on a circle also gives it a scale pulse.
                            if(vCurrentVertical.isEmpty() && mCircle.mNum == 0)
                                vCurrentVertical = "1";

                            mCircle.addAction(sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.2f), Actions.run( new Runnable(){
                                public void run () {

                                }
                            })));
                        }
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    }
                });
                vVertical.add(mCircle);
                mBuildLayer1.addActor(mCircle);

                // The circle numbered 1 becomes the starting head.
                if(mCircle.mNum == 1){
                    vCurrentVertical = "1";
                }

            }
        }
    }

    private OrderingFloor getFloorById(int Id) {
        for (OrderingFloor f : vFloorsList) {
            if (f.Id == Id) {
                return f;
            }
        }
        return null;
    }

    /**
     * Converts 0-based grid coordinates to a 1-based row-major floor Id. For example, x=2, y=1
     * with vCol=5 gives 3 + 5 = 8.
     */
    private int getPossitionFromAxis(int x, int y) {
        return ((x + 1) + (y * vCol));
    }

    /**
     * Below 6 hints, asks the platform control to show a rewarded video ad; at 6 or more, shows a
     * popup instead.
     */
    public void showRewardedVideo(){
        if(mHintCount < 6)
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        else {
            CmPopup mNext = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more hints");
            mStage.addActor(mNext);
        }
    }

    @Override
    public void showFinishRewardedVideo() {
        //Win gold
        RewardedVideoFinishPopUp mNext = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(), "+100 Gold");
        mStage.addActor(mNext);
    }

    @Override
    public void updateHint() {
        if(mHintCount < 6){
            vGold += 100;
            mHintCount = (vGold / 100);
            txtHintCount.setTxtRepeat(mHintCount);
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
    }

    /**
     * Draws a circle at each corner, then a full-width band between the top and bottom radii and a
     * full-height band between the left and right radii. The pixmap is freed after upload, and the
     * returned texture belongs to the caller.
     */
    public static Texture createPixmapRoundCornerRect(com.badlogic.gdx.graphics.Color color, int width, int height, int radius){
        Pixmap pm = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pm.setColor(color);
        pm.fillCircle(radius, radius,radius); // x,y,radius
        pm.fillCircle(width - radius, radius,radius);
        pm.fillCircle(width - radius, height - radius,radius);
        pm.fillCircle(radius, height - radius,radius);

        pm.fillRectangle(0, radius, width, height - radius * 2);
        pm.fillRectangle(radius, 0, width - radius * 2, height);

        Texture mTex = new Texture(pm);
        pm.dispose();
        return mTex;
    }

    //Auto
    public void showHint(){
        try{
            float vHandWidth = 375;
            float vHandHeight = 375;

            if(mHand != null){
                vHandWidth = mHand.getWidth();
                vHandHeight = mHand.getHeight();
            }

            SequenceAction seq = new SequenceAction();

            for(int i = 0; i < vVertical.size(); i++) {

                if(vVertical.get(i) != null){
                    Vector2 mNumberPoss = getPossitionHintNum(getCmCircleHintNumber(i + 1).mHintNum);
                    // The hand is offset left by half its width and down by two-thirds of its
                    // height from the circle's centre.
                    if(i == 0)
                        seq.addAction(Actions.moveTo(mNumberPoss.x - vHandWidth/2, mNumberPoss.y - vHandHeight/1.5f, 0.1f, Interpolation.linear));
                    else
                        seq.addAction(Actions.moveTo(mNumberPoss.x - vHandWidth/2, mNumberPoss.y - vHandHeight/1.5f, 1.5f, Interpolation.linear));
                }
            }
            // Jumps the hand to circle 1 at once, so the sequence starts from there.
            Vector2 mNumberPoss = getPossitionHintNum(1);
            mHand.setPosition(mNumberPoss.x - vHandWidth / 2, mNumberPoss.y - vHandHeight/1.5f);

            final float mHandWidth = vHandWidth;
            final float mHandHeight = vHandHeight;

            seq.addAction(Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    mHand.setPosition(mStage.getWidth() / 2 - mHandWidth / 1.5f, -mHandHeight);
                }
            }));
            mHand.addAction(seq);
        }
        catch (Exception ex){

        }
    }

    /**
     * Returns the centre of the first circle whose mNum, as text, equals vTag, or (0,0) when none
     * matches.
     */
    public Vector2 getPossitionEdge(String vTag){
        Vector2 mPos = new Vector2();
        for(int i = 0; i < vVertical.size(); i++) {
           CmCircle mCircle =  vVertical.get(i);
           if(mCircle != null && String.valueOf(mCircle.mNum).equals(vTag)){
               mPos = new Vector2(mCircle.getX() + mCircle.getWidth()/2, mCircle.getY() + mCircle.getHeight()/2);
               break;
           }
        }

        return  mPos;
    }
    /**
     * Same as getPossitionEdge, but matches the fixed mHintNum instead of the current mNum.
     */
    public Vector2 getPossitionHintNum(int vTag){
        Vector2 mPos = new Vector2();
        for(int i = 0; i < vVertical.size(); i++) {
            CmCircle mCircle =  vVertical.get(i);
            if(mCircle != null && mCircle.mHintNum == vTag){
                mPos = new Vector2(mCircle.getX() + mCircle.getWidth()/2, mCircle.getY() + mCircle.getHeight()/2);
                break;
            }
        }

        return  mPos;
    }

    /**
     * Returns the first circle whose current number, as text, equals vTag, or null when none
     * matches.
     */
    public CmCircle getCmCirclePossition(String vTag){
        for(int i = 0; i < vVertical.size(); i++) {
            CmCircle mCircle =  vVertical.get(i);
            if(mCircle != null && String.valueOf(mCircle.mNum).equals(vTag)) {
                return mCircle;
            }
        }

        return  null;
    }

    /**
     * Scans every circle and keeps the last one within vRadius of the touch. It skips a circle
     * whose centre is exactly at the touch point, and it skips the head circle. vCurrentVertical
     * is parsed here, so it must not be empty when this is called.
     */
    CmCircle getCmCirclePossitionVertical(Vector2 vPosit){
        Vector2 mResult = new Vector2();
        CmCircle mCircleHit = null;
        for(int i = 0; i < vVertical.size(); i++) {
            CmCircle mCircle =  vVertical.get(i);
            if(mCircle != null) {
                Vector2 mNumCenter = new Vector2(mCircle.getX() + mCircle.getWidth()/2, mCircle.getY() + mCircle.getHeight()/2);

                boolean mCheckHit = checkPixelCollision(vPosit, mNumCenter);
                if(mCheckHit) {
                    if(mNumCenter.x != vPosit.x || mNumCenter.y != vPosit.y) {

                        if(mCircle.mNum != Integer.parseInt(vCurrentVertical))
                            mCircleHit = mCircle;
                    }
                }
            }
        }

        return  mCircleHit;
    }

    public CmCircle getCmCircleHintNumber(int vTag){
        for(int i = 0; i < vVertical.size(); i++) {
            CmCircle mCircle =  vVertical.get(i);
            if(mCircle != null && mCircle.mHintNum == vTag) {
                return mCircle;
            }
        }

        return  null;
    }

    public boolean checkPixelCollision(Vector2 pos0,Vector2 pos1) {
        boolean success = false;

        float dx = pos0.x - pos1.x;
        float dy = pos0.y - pos1.y;

        double distance = Math.sqrt( dx * dx + dy * dy );

        // The sum is just vRadius. With a cell length of 100, vRadius is 55, so a touch 50 px from
        // a centre hits.
        if ( distance <= vRadius / 2 + vRadius / 2 )
        {
            success = true;
        }
        return success;
    }

    //checkWin
    public void checkGameWin(int vNumber){
        if(vNumber == vMaxNumber) {
            CmCircle mCircle = getCmCirclePossition(vCurrentVertical);

            if(MainGame.getInstance().checkSoundOnOff())
                sHitOver.play();

            mCircle.addAction(sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.5f), Actions.run( new Runnable(){
                public void run () {
                    showGameWin();
                }
            })));
        }
    }
    public void showGameWin() {
        if (MainGame.getInstance().checkSoundOnOff()) {
            mCheckGameWin = true;
            sWin.play();
        }

        // Rewards apply only when the played level is the furthest saved one. Replaying the
        // furthest stage adds 35 gold and saves the next stage. Winning stage 30 of that level
        // saves the next level at stage 1, which overwrites the stage just written. For example, a
        // win at saved level 2, stage 30 ends at level 3, stage 1.
        if(vCurrentLevel == vLevel){
            if(vCurrentStage == vStage) {
                vGold += 35;
                MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
                MainGame.getInstance().setLocalStorage("vconnectstage", vCurrentStage + 1);
            }
            if(vCurrentStage == 30){
                MainGame.getInstance().setLocalStorage("vconnectlevel", vCurrentLevel + 1);
                MainGame.getInstance().setLocalStorage("vconnectstage", 1);
            }
        }
        // The popup always shows 35, even when no gold was added.
        GameWinPopup mNext = new GameWinPopup(mStage.getWidth(), mStage.getHeight(), 35, vCurrentLevel, vCurrentStage, vGameId);
        mStage.addActor(mNext);
    }

    @Override
    public void showReviewPopup(){
        // Shown only while the stored rating flag is 0.
        if (MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0) {
            CmReviewPopup mReviewPopup = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
            mStage.addActor(mReviewPopup);
        }
    }
    //Util
    private String getTextStage(int vStageId){
        String vResult = vStageId + "";
        if(vStageId < 10)
            vResult = 0 + vResult;

        return vResult;
    }

    @Override
    public void dispose() {
        super.dispose();
        // The screen created this renderer, so it releases it here.
        mShapeRenderer.dispose();
    }

    @Override
    public void resize(int arg0, int arg1) {
        super.resize(arg0, arg1);
    }

    @Override
    public void hide() {

    }

    private void backToMenu() {

    }

    /**
     * Java's % keeps the sign of the dividend, so negative results are shifted up by 360 to land
     * in [0, 360). For example, -30 becomes 330 and 725 becomes 5.
     */
    private float normalizeAngle(float angle) {
        angle = angle % 360;

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    private void resetLevel() {

    }

    private void setUpLevel() {

    }

    public void startGame(){

    }
}
