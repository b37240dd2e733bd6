/*
 * Runs one stage of a path-filling puzzle on a square grid. The constructor reads stored progress
 * and gold, then parses the stage's JSON into a list of playable positions. It then builds the
 * header controls and the cell grid. Each playable cell reacts when the pointer enters it while
 * the shared game state is PLAY, growing or trimming the ordered path kept in mFilledCellList.
 * After every change checkGameWin scans mCellList; once every playable cell is filled it stores
 * progress and gold, animates the path and opens the win popup. Gold doubles as the hint budget at
 * 100 gold per hint, and rewarded-video callbacks add gold back.
 */
package com.selnora.connectdotsline.screens.fill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.enums.GameState;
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
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;

/**
 * Screen type 3; vGameId 3 is passed to navigation calls and to the win popup so they return to
 * this game's stage list.
 */
public class FillPlayScreen extends AbstractScreen {
    
    /**
     * vGold mirrors the stored "vgold" value, and every hint change recomputes mHintCount from it
     * as vGold / 100.
     */
    int vGold = 0, vIsMuted = 0;
    /**
     * vMaxCell is the larger of the map's width and height; drawLevel lays out (vMaxCell + 1)
     * slots per row and per column.
     */
    int vWidth = 0, vHeight = 0, vMaxCell = 0;
    float vLength = 0;
    float vRateScale = 1.5f;
    boolean vIsSwipe = false;
    
    Settings mSettings = new Settings();
    /**
     * Cancelled in dispose.
     */
    Timer timerHandler = new Timer();

    private MainGameCallBack mainGame;
    private Image mBackground;
    private Image mBackgroundFrame;
    private Image mFooter;
    private Image mHeaderBg;
    private Image mHeader;
    private Image mBar1;
    private Image mBar2;
    private Image mBar3;
    private Image mBar4;
    private Button mHome;
    private Button mHint;
    private Button mReset;
    private Button mPrevious;
    private Label txtStageHeader;
    private Label txtStage;
    private CmRepeatLableItem txtHintCount;
    private Texture normalState, highLightState, focusedState;
    
    private int mHintCount = 0;

    private Sound sClick;
    private Sound sEnd;
    private Sound sSlide;
    private Sound sWin;
    private Music mBackgroundMusic;


    /**
     * Holds every cell actor; it is added after the background frame so the cells draw on top of
     * it.
     */
    Group mGridLayer = new Group();
    int vGameId = 3;
    /**
     * Playable positions parsed from the stage JSON, with ids numbered from 1 in file order; the
     * last entry is the path's start cell.
     */
    private FillModelMap mFillModelMap = new FillModelMap();
    /**
     * Every cell drawn, blanks included; checkGameWin reads mIsCell to skip the blanks.
     */
    ArrayList<FillCell> mCellList = new ArrayList<FillCell>();
    /**
     * The current path, ordered from the start cell to the tail; each entry has mIsFill set and
     * each cell removed from it has mIsFill cleared.
     */
    ArrayList<FillCell> mFilledCellList = new ArrayList<FillCell>();

    /**
     * Furthest level and stage reached, as read from storage; a win or hint only advances storage
     * when the played level matches these.
     */
    int vLevel, vStage; // stage now.
    int vCurrentLevel, vCurrentStage; // stage is playing
    float vX0;
    float vY0;
    float vAnimationTime;
    boolean isGameover;

    /**
     * Setup order matters: the map must be filled before initGui, because drawLevel reads vMaxCell
     * and the position list while placing cells.
     */
    public FillPlayScreen(MainGameCallBack mainGame, int level, int stage, int code) {
        try {
            Gdx.app.log("CHECKLAUCH", "START");
            mScreenType = 3;
            MainGame.getInstance().state = GameState.PLAY;
            this.mainGame = mainGame;

            // "vfilllevel"/"vfillstage" hold the furthest progress, while the level and stage
            // arguments pick which stage is shown.
            vLevel = MainGame.getInstance().getLocalStorage("vfilllevel");
            vStage = MainGame.getInstance().getLocalStorage("vfillstage");
            vGold = MainGame.getInstance().getLocalStorageFromZero("vgold");
            vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
            // One hint per full 100 gold, e.g. 250 gold gives 2 hints.
            mHintCount = vGold / 100;

            MainGame.getInstance().vPlayMode = 1;
            MainGame.getInstance().vIsFirstPlay = true;

            vCurrentLevel = level;
            vCurrentStage = stage;
            MainGame.getInstance().vIsMoving = false;
            vX0 = 135;
            vY0 = 600;
            vAnimationTime = 0.08f;
            isGameover = false;

            // The number returned by getStageLevel selects the file levels/fill/lvlN.json that
            // parseJSONData reads.
            JsonValue json = parseJSONData(mSettings.getStageLevel(vCurrentLevel, vCurrentStage));
            vWidth = Integer.parseInt(json.getString("w").trim());
            vHeight = Integer.parseInt(json.getString("h").trim());
            mFillModelMap.width = vWidth;
            mFillModelMap.height = vHeight;
            vMaxCell = vWidth > vHeight ? vWidth : vHeight;
            // Each child of "L" is one playable position. An entry whose x or y cannot be read is
            // skipped without using up an id, so ids stay consecutive.
            JsonValue child = json.get("L").child;
            int cnt = 1;
            while (child != null) {
                try {
                    int x = child.getInt("x");
                    int y = child.getInt("y");
                    FillModelPossition map = new FillModelPossition();
                    map.id = cnt;
                    map.x = x;
                    map.y = y;
                    mFillModelMap.list.add(map);
                    cnt++;
                } catch (Exception e) {
                }
                child = child.next;
            }

            initGui();
            MainGame.getInstance().getControl().showHideBanner(true);
            // The review prompt is only considered on level 1, stage 3, and only when the shared
            // vShowReview flag is set.
            if (vCurrentLevel == 1 && vCurrentStage == 3 && MainGame.getInstance().vShowReview) {
                showReviewPopup();
            }
        } catch (Exception e) {
            // Any exception during setup, including a null JSON result from parseJSONData, ends
            // the application.
            System.exit(0);
        }
    }

    /**
     * Returns null when the file can't be read or parsed; the error is only printed, so callers
     * must cope with null.
     */
    public JsonValue parseJSONData(int vCurStage) {
        JsonValue data = null;
        try {
            String jsonData = Gdx.files.internal("levels/fill/lvl" + vCurStage + ".json").readString();
            Json json = new Json();
            JsonReader jsonReader = new JsonReader();
            data = jsonReader.parse(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Clears to the colour set in initGui, then advances and draws the stage; any exception while
     * rendering sends the player back to the menu.
     */
    @Override
    public void render(float delta) {
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mStage.act();
            mStage.draw();
        } catch (Exception e) {
            mainGame.goToMenu();
        }
    }

    /**
     * Positions are derived from stage size and texture sizes. The header circle is centred, the
     * four bars sit at the header's mid-height, and the buttons are placed relative to the bars.
     * Exceptions are swallowed, so a failure leaves a partly built screen.
     */
    private void initGui() {
        try {
            // White clear colour (255/255 = 1 for each channel).
            Gdx.gl.glClearColor(255f / 255, 255f / 255, 255f / 255, 1f);
            isGameover = false;

            // BACKGROUND
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bg.png"));
            mBackground.setPosition(0, 0);
            mBackground.setSize(mStage.getWidth(), mStage.getHeight());

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mStage.getWidth());
            // The footer keeps 85% of its texture height and stretches to full width.
            mFooter.setHeight(mFooter.getHeight() * 0.85f);

            mHeaderBg = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_bg.png"))));
            mHeaderBg.setPosition(mStage.getWidth() / 2 - mHeaderBg.getWidth() / 2, mStage.getHeight() - mHeaderBg.getHeight());
            mHeader = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_circle.png"))));
            mHeader.setPosition(mStage.getWidth() / 2 - mHeader.getWidth() / 2, mHeaderBg.getY());

            mBar1 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar2 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar3 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar4 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            // Bars 1 and 2 sit a quarter of the circle's width outside it; bars 3 and 4 sit a
            // further two thirds of that width outward.
            mBar1.setPosition(mHeader.getX() - mHeader.getWidth() / 4, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);
            mBar2.setPosition(mHeader.getX() + mHeader.getWidth() + mHeader.getWidth() / 4, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);
            mBar3.setPosition(mBar1.getX() - mHeader.getWidth() / 1.5f, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);
            mBar4.setPosition(mBar2.getX() + mHeader.getWidth() / 1.5f, mHeaderBg.getY() + mHeaderBg.getHeight() / 2);

            mHome = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_home.png"))));
            // Vertically centred on the bar row; the other buttons reuse this Y so they share a
            // baseline.
            mHome.setPosition(mBar3.getX() - mHeader.getWidth() / 3 - mHome.getWidth() / 2, (mBar1.getY() + mBar1.getHeight() / 2) - (mHome.getHeight() / 2));

            mHint = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_hint.png"))));
            mHint.setPosition(mBar2.getX() + mHeader.getWidth() / 3 - mHint.getWidth() / 2, (mHome.getY()));

            mReset = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_replay.png"))));
            mReset.setPosition(mBar4.getX() + mHeader.getWidth() / 3 - mReset.getWidth() / 2, (mHome.getY()));

            mPrevious = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_back.png"))));
            mPrevious.setPosition(mBar1.getX() - mHeader.getWidth() / 3 - mPrevious.getWidth() / 2, (mHome.getY()));

            txtStageHeader = new Label("STAGE", CoreAssets.getInstance().getSkin(), "frank");
            txtStageHeader.setFontScale(0.75f);
            txtStageHeader.setAlignment(Align.center);
            txtStageHeader.setColor(Color.WHITE);
            txtStageHeader.setPosition(mHeader.getX() + mHeader.getWidth() / 2 - txtStageHeader.getWidth() / 2, (mHeader.getY() + (mHeader.getHeight() / 2)));

            txtStage = new Label(getTextStage(vCurrentStage), CoreAssets.getInstance().getSkin(), "frank");
            txtStage.setFontScale(0.75f);
            txtStage.setAlignment(Align.center);
            txtStage.setColor(Color.WHITE);
            txtStage.setPosition(mHeader.getX() + mHeader.getWidth() / 2 - txtStage.getWidth() / 2, (mHeader.getY() + (mHeader.getHeight() / 2) - (mHeader.getHeight() / 4)));

            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            sSlide = CoreAssets.getInstance().getSound("sounds/slide.mp3");

            // Transform plus centre origin let the press animation scale the button about its
            // middle; the same setup is repeated for each button.
            mHome.setTransform(true);
            mHome.setOrigin(Align.center);
            mHome.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHome.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // Returns to the stage list for this game and level.
                    mainGame.goToStage(vGameId, vCurrentLevel);
                }
            });

            mHint.setTransform(true);
            mHint.setOrigin(Align.center);
            mHint.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHint.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // showHint runs first and writes the unchanged balance to storage; the next
                    // line then overwrites it with the reduced value. For example, 250 gold stores
                    // 150 and the count becomes 1. With no hints left, a rewarded-video offer is
                    // shown instead.
                    if(mHintCount > 0){
                        showHint();
                        MainGame.getInstance().setLocalStorageFromZero("vgold", vGold-100);
                        vGold = vGold - 100;
                        mHintCount = vGold / 100;
                        txtHintCount.setTxtRepeat(mHintCount);
                    } else {
                        RewardedVideoPopUp popup = new RewardedVideoPopUp(mStage.getWidth(), mStage.getHeight(), "View video to get more skips ?");
                        mStage.addActor(popup);
                    }
                }
            });
            
            // Created after the hint listener but only read inside it at touch time, so the later
            // assignment is in place before any tap.
            txtHintCount = new CmRepeatLableItem(mHintCount);
            txtHintCount.setOrigin(Align.center);
            // Centres the counter on the point at 90% of the hint button's width and height, near
            // its top-right corner.
            txtHintCount.setPosition(mHint.getX() + (mHint.getWidth() * 0.9f) - (txtHintCount.getWidth() / 2), mHint.getY() + (mHint.getHeight() * 0.9f) - (txtHintCount.getHeight() / 2));

            mReset.setTransform(true);
            mReset.setOrigin(Align.center);
            mReset.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mReset.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        if (MainGame.getInstance().checkSoundOnOff()) {
                            sClick.play(MainGame.getInstance().vSoundVolume);
                        }
                        // Reopens the same level and stage through the game callback; any
                        // exception is ignored.
                        mainGame.goToPlay(vGameId, vCurrentLevel, vCurrentStage);
                    } catch (Exception e){

                    }
                }
            });

            mPrevious.setTransform(true);
            mPrevious.setOrigin(Align.center);
            mPrevious.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPrevious.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    //Skip level - Watch video ads
                    MainGame.getInstance().vIsRewardedPlay = true;
                    showRewardedVideo();
                }
            });

            // Insertion order is draw order: background and footer first, then the header pieces,
            // with buttons and labels above them.
            mStage.addActor(mBackground);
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

            mBackgroundFrame = new Image(CoreAssets.getInstance().getTexture("images/fill/play_cell_bg.png"));
            // The frame is a square whose side equals the stage width, centred vertically.
            mBackgroundFrame.setSize((int) mStage.getWidth(), (int) mStage.getWidth());
            mBackgroundFrame.setPosition(mStage.getWidth() / 2 - mBackgroundFrame.getWidth() / 2, (mStage.getHeight() / 2 - mBackgroundFrame.getHeight() / 2));
            mStage.addActor(mBackgroundFrame);
            mStage.addActor(mGridLayer);

            // Must follow the frame's sizing and placement, since drawLevel measures cells from
            // mBackgroundFrame.
            drawLevel();
        } catch (Exception e) {
        }
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String getTextStage(int stage) {
        return (stage < 10) ? ("0" + stage) : ("" + stage);
    }

    /**
     * The margin shrinks as the grid grows: max(0, 20 − 2·vMaxCell). For vMaxCell 5 it is 10. The
     * corner radius max(0, 3 − 2·vMaxCell) is 1 when vMaxCell is 1 and 0 from 2 up.
     */
    private void drawLevel() {
        int hSizeMargin = 20 - (vMaxCell * 2) > 0 ? (20 - (vMaxCell * 2)) : 0;
        int hSizeRound =  3 - (vMaxCell * 2) > 0 ? 3 - (vMaxCell * 2) : 0;
        // Divides the frame width, less (vMaxCell + 2) margins, among vMaxCell + 1 slots. With a
        // 720-wide frame and vMaxCell 5 this gives (720 − 70) / 6 ≈ 108.3.
        float vCellSize = (mBackgroundFrame.getWidth() - ((vMaxCell + 2) * hSizeMargin)) / (vMaxCell + 1);
        float hMargin = vCellSize / 2;
        float cellX, cellY;
        // horizontal offset of each row inside the frame
        float hOffsetX;
        // For maps taller than wide, every row shifts right. For w 4 and h 6 the offset is
        // 0.5·cell + cell + margin = 1.5·cell + margin; otherwise it is half a cell plus the
        // margin.
        if (vWidth < vHeight) {
            hOffsetX = (vCellSize * (vHeight - vWidth - 1) / 2) + vCellSize + hSizeMargin;
        } else {
            hOffsetX = hMargin + hSizeMargin;
        }
        // The margin is added again on top of hOffsetX; row resets reuse the same sum so every row
        // starts at the same X.
        cellX = mBackgroundFrame.getX() + hOffsetX + hSizeMargin;
        cellY = mBackgroundFrame.getY() + hMargin + hSizeMargin;

        // The last listed position is the path's start. An empty position list makes this get(-1)
        // throw, and initGui's catch then stops the grid build.
        FillModelPossition mapStart = mFillModelMap.list.get(mFillModelMap.list.size() - 1);
        Color gray = new Color(191f / 255, 191f / 255, 187f / 255, 1);
        Color xMarkColor = new Color(85f / 255, 85f / 255, 123f / 255, 1);
        Color transparentColor = new Color(0f / 255, 0f / 255, 0f / 255, 0);

        // The three textures are owned by this screen and released in dispose. Blank slots get the
        // transparent one, and playable cells get the gray one; both also receive the dark one.
        normalState = createPixmapRoundCornerRect(transparentColor, (int) vCellSize, (int) vCellSize, hSizeRound);
        highLightState = createPixmapRoundCornerRect(gray, (int) vCellSize, (int) vCellSize, hSizeRound);
        focusedState = createPixmapRoundCornerRect(xMarkColor, (int) vCellSize, (int) vCellSize, hSizeRound);

        // Rows are built from the bottom upward, because cellY grows and libGDX's Y axis points
        // up. Both indices run 0..vMaxCell inclusive; slots with no listed position become blank
        // cells.
        for (int YIndex = 0; YIndex <= vMaxCell; YIndex++) {
            for (int XIndex = 0; XIndex <= vMaxCell; XIndex++) {
                FillCell cell = null;
                FillModelPossition map = getCellFromList(XIndex, YIndex);
                if (map != null) {
                    cell = new FillCell(highLightState, focusedState, true);
                    cell.mId = map.id;
                    cell.mX = map.x;
                    cell.mY = map.y;
                    cell.setTransform(true);
                    cell.setOrigin(Align.center);
                    // A final local copy so the listener can capture the cell it was created for.
                    FillCell mCell = cell;
                    cell.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            Gdx.app.log("CHECKLAUCH", "TOUCH DOWN");
                            return true;
                        }

                        @Override
                        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                            Gdx.app.log("CHECKLAUCH", "TOUCH ENTER");
                            if (MainGame.getInstance().state == GameState.PLAY) {
                                if (MainGame.getInstance().checkSoundOnOff()) {
                                    sClick.play(MainGame.getInstance().vSoundVolume);
                                }
                                Gdx.input.vibrate(5);
                                int size = mFilledCellList.size();
                                // For an unfilled cell, the path grows when the cell is a
                                // 4-neighbour of the tail. Otherwise, if any filled neighbour
                                // exists, the path is cut back to the latest such neighbour and
                                // the cell is appended. If no neighbour is filled, nothing
                                // changes.
                                if (!mCell.mIsFill) {
                                    if (size > 0) {
                                        FillCell cellSelected = mFilledCellList.get(size - 1);
                                        Vector2 left = new Vector2(cellSelected.mX - 1, cellSelected.mY);
                                        Vector2 right = new Vector2(cellSelected.mX + 1, cellSelected.mY);
                                        Vector2 bottom = new Vector2(cellSelected.mX, cellSelected.mY - 1);
                                        Vector2 up = new Vector2(cellSelected.mX, cellSelected.mY + 1);

                                        // Diagonals don't count: only the four orthogonal
                                        // neighbours of the tail qualify.
                                        boolean isNextToTail = ((mCell.mX == left.x) && (mCell.mY == left.y)) || ((mCell.mX == right.x) && (mCell.mY == right.y)) || ((mCell.mX == bottom.x) && (mCell.mY == bottom.y))
                                                || ((mCell.mX == up.x) && (mCell.mY == up.y));
                                        if (isNextToTail == true) {
                                            mCell.mIsFill = true;
                                            mCell.reSetDrawable();
                                            mFilledCellList.add(mCell);
                                        } else {
                                            Vector2 left1 = new Vector2(mCell.mX - 1, mCell.mY);
                                            Vector2 right1 = new Vector2(mCell.mX + 1, mCell.mY);
                                            Vector2 bottom1 = new Vector2(mCell.mX, mCell.mY - 1);
                                            Vector2 up1 = new Vector2(mCell.mX, mCell.mY + 1);
                                            int leftPos = -1;
                                            int rightPos = -1;
                                            int bottomPos = -1;
                                            int upPos = -1;
                                            int i = 0;
                                            // Records the path index of each filled neighbour of
                                            // the entered cell; −1 means that neighbour is not on
                                            // the path.
                                            for (FillCell co : mFilledCellList) {
                                                if (co.mX == left1.x && co.mY == left1.y) {
                                                    leftPos = i;
                                                } else if (co.mX == right1.x && co.mY == right1.y) {
                                                    rightPos = i;
                                                } else if (co.mX == bottom1.x && co.mY == bottom1.y) {
                                                    bottomPos = i;
                                                } else if (co.mX == up1.x && co.mY == up1.y) {
                                                    upPos = i;
                                                }
                                                i = i + 1;
                                            }
                                            // Example: path A,B,C,D at indices 0..3 and the
                                            // entered cell touches only B, so max is 1. Indices 3
                                            // and 2 are cleared, leaving A,B, and the cell is
                                            // appended to give A,B,E. Index 0 is never removed, so
                                            // the start cell stays first.
                                            if (leftPos >= 0 || rightPos >= 0 || bottomPos >= 0 || upPos >= 0) {
                                                int max = Math.max(leftPos, rightPos);
                                                max = Math.max(max, bottomPos);
                                                max = Math.max(max, upPos);
                                                for (int index = size - 1; index > max; index--) {
                                                    FillCell cellCleared = mFilledCellList.get(index);
                                                    cellCleared.mIsFill = false;
                                                    cellCleared.reSetDrawable();
                                                    mFilledCellList.remove(index);
                                                    size = size - 1;
                                                }
                                                mCell.mIsFill = true;
                                                mCell.reSetDrawable();
                                                mFilledCellList.add(mCell);
                                            }
                                        }
                                    } else {
                                        mCell.mIsFill = true;
                                        mCell.reSetDrawable();
                                        mFilledCellList.add(mCell);
                                    }
                                } else {
                                    // Entering an already filled cell makes it the tail: every
                                    // entry after it is cleared. For example, entering B on
                                    // A,B,C,D leaves A,B.
                                    int position = mFilledCellList.indexOf(mCell);
                                    if (position < size) {
                                        for (int index = size - 1; index > position; index--) {
                                            FillCell cellCleared = mFilledCellList.get(index);
                                            cellCleared.mIsFill = false;
                                            cellCleared.reSetDrawable();
                                            mFilledCellList.remove(index);
                                            size = size - 1;
                                        }
                                    }
                                }
                                Gdx.app.log("CHECKLAUCH", "COUNT: " + mFilledCellList.size());
                                // Checked after every enter while playing, whether or not the path
                                // changed.
                                checkGameWin();
                            }
                        }
                    });

                } else {
                    cell = new FillCell(normalState, focusedState, false);
                }
                cell.setPosition(cellX, cellY);
                mGridLayer.addActor(cell);
                // Each column steps by one cell plus one margin.
                cellX = cellX + vCellSize + hSizeMargin;
                mCellList.add(cell);
                // The cell at the start position is pre-filled, and it is the first entry added to
                // the path.
                if (cell.mIsCell) {
                    if(cell.mX == mapStart.x && cell.mY == mapStart.y){
                        cell.mIsFill = true;
                        cell.reSetDrawable();
                        mFilledCellList.add(cell);
                    }
                }
            }
            // Resets X to the row start and moves up one cell plus margin for the next row.
            cellX = mBackgroundFrame.getX() + hOffsetX + hSizeMargin;
            cellY = cellY + vCellSize + hSizeMargin;
        }
    }

    /**
     * Linear scan that returns the first position equal to (x, y), or null, which the caller
     * treats as a blank slot.
     */
    private FillModelPossition getCellFromList(int x, int y) {
        FillModelPossition cell = null;
        for (int index = 0; index < mFillModelMap.list.size(); index++) {
            try {
                FillModelPossition mapCell = mFillModelMap.list.get(index);
                if ((x == mapCell.x && y == mapCell.y)) {
                    cell = mapCell;
                    break;
                }
            } catch (Exception e) {
                break;
            }
        }
        return cell;
    }

    /**
     * Short vibration plus the slide sound when sound is on.
     */
    private void playSoundSlide() {
        Gdx.input.vibrate(10);
        if (MainGame.getInstance().checkSoundOnOff()) {
            sSlide.play(MainGame.getInstance().vSoundVolume);
        }
    }

    /**
     * Four corner circles plus two overlapping rectangles form a rounded rectangle: one spans the
     * full width minus the top and bottom bands, the other the full height minus the side bands.
     * Radius 0 gives a plain rectangle. The pixmap is freed once the texture is built; the caller
     * owns the returned Texture.
     */
    public static Texture createPixmapRoundCornerRect(Color color, int w, int h, int radius) {
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillCircle(radius, radius, radius);
        pixmap.fillCircle(w - radius, radius, radius);
        pixmap.fillCircle(w - radius, h - radius, radius);
        pixmap.fillCircle(radius, h - radius, radius);
        pixmap.fillRectangle(0, radius, w, h - radius * 2);
        pixmap.fillRectangle(radius, 0, w - radius * 2, h);
        Texture pixmaptex = new Texture(pixmap);
        pixmap.dispose();
        return pixmaptex;
    }

    private void checkGameWin(){
        boolean isWin = true;

        // Cells fill only by joining the path, so "no playable cell left unfilled" means the path
        // covers the whole map.
        for(FillCell cell : mCellList){
            if(cell.mIsCell == true){
                if(cell.mIsFill == false){
                    isWin = false;
                } else {
                    Gdx.app.log("CHECKLAUCH", "TRUE");
                }
            }
        }
        Gdx.app.log("CHECKLAUCH", "TOUCH OVER:"+isWin);
        if(isWin == true){
            // GAMEOVER makes the cell listeners ignore further enter events.
            MainGame.getInstance().state = GameState.GAMEOVER;
            int vGoldGave = 35;
            // Progress only moves when the played level is the stored one. Gold (+35) and the
            // stage advance need the stage to match too, so replaying an earlier stage pays
            // nothing.
            if (vCurrentLevel == vLevel) {
                if(vCurrentStage == vStage){
                    vGold = vGold + vGoldGave;
                    MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
                    MainGame.getInstance().setLocalStorage("vfillstage", vCurrentStage + 1);
                }
                // Finishing stage 30 rolls over, overriding the stage write above. For example,
                // level 2 stage 30 stores level 3, stage 1.
                if (vCurrentStage == 30) {
                    MainGame.getInstance().setLocalStorage("vfilllevel", vCurrentLevel + 1);
                    MainGame.getInstance().setLocalStorage("vfillstage", 1);
                }
            }
            try {
                // Every path cell scales to 0.5 and then to 0.8 over 0.8 s. Only the last cell's
                // sequence ends by running showGameWin, so the popup opens once, after the
                // animation.
                for (int index = 0; index < mFilledCellList.size(); index++) {
                    FillCell cell = mFilledCellList.get(index);
                    if (index < mFilledCellList.size() - 1) {
                        cell.addAction(
                                Actions.sequence(
                                        Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.linear),
                                        Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.linear)
                                )
                        );
                    } else {
                        cell.addAction(
                                Actions.sequence(
                                        Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.linear),
                                        Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.linear),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                showGameWin(vGoldGave);
                                            }
                                        })
                                )
                        );
                    }
                }
            } catch (Exception e) {
                // If scheduling the animation throws, the popup is shown at once.
                showGameWin(vGoldGave);
            }
        }
    }

    /**
     * The popup receives the level, stage and game id so it can continue from this stage.
     */
    public void showGameWin(int gold) {
        GameWinPopup popup = new GameWinPopup(mStage.getWidth(), mStage.getHeight(), gold, vCurrentLevel, vCurrentStage, vGameId);
        mStage.addActor(popup);
    }

    /**
     * Ads are only requested while the player holds fewer than 6 hints (under 600 gold); otherwise
     * a message popup explains that no more skips are available.
     */
    public void showRewardedVideo() {
        if (mHintCount < 6) {
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        } else {
            CmPopup popup = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more skips");
            mStage.addActor(popup);
        }
    }

    @Override
    public void showFinishRewardedVideo() {
        // Reports the gold that updateHint adds.
        RewardedVideoFinishPopUp popup = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(), "+100 Gold");
        mStage.addActor(popup);
    }

    @Override
    public void updateHint() {
        // Adds 100 gold only while under 6 hints. For example, 550 becomes 650 and the count
        // becomes 6; later calls then change nothing.
        if (mHintCount < 6) {
            vGold = vGold + 100;
            mHintCount = vGold / 100;
            txtHintCount.setTxtRepeat(mHintCount);
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
    }

    /**
     * Counts the stage as passed without gold: it advances stored progress under the same rules as
     * checkGameWin and shows the win popup with 0 gold. The hint listener deducts the 100 gold
     * after this returns.
     */
    public void showHint(){
        int vGoldGave = 0;
        if (vCurrentLevel == vLevel) {
            if(vCurrentStage == vStage){
                MainGame.getInstance().setLocalStorage("vfillstage", vCurrentStage + 1);
            }
            if (vCurrentStage == 30) {
                MainGame.getInstance().setLocalStorage("vfilllevel", vCurrentLevel + 1);
                MainGame.getInstance().setLocalStorage("vfillstage", 1);
            }
            // Adds 0, so this writes back the balance unchanged.
            vGold = vGold + vGoldGave;
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
        showGameWin(vGoldGave);
    }

    /**
     * Both bounds are inclusive: (2, 5) becomes nextInt(4) + 2, giving 2..5.
     */
    private int getRamdomNumber(int StartVal, int EndVal) {
        Random rand = new Random();
        return rand.nextInt((EndVal - StartVal) + 1) + StartVal;
    }

    /**
     * True when the Euclidean distance between the two points is at most 70 stage units; for
     * example, offsets of 42 and 56 give exactly 70.
     */
    public boolean checkPixelCollision(Vector2 pO, Vector2 vCenterMove) {
        Vector2 vec = new Vector2(pO.x - vCenterMove.x, pO.y - vCenterMove.y);
        double delta = Math.sqrt(vec.x * vec.x + vec.y * vec.y);
        if (delta <= (70)) {
            return true;
        }
        return false;
    }

    @Override
    public void showReviewPopup() {
        // Shown only while the stored "vcheckrating" is still 0.
        if(MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0){
            CmReviewPopup popup = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
            mStage.addActor(popup);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Stops the timer thread and frees the three cell textures made in drawLevel; the Images
        // that show them must not be drawn afterwards.
        timerHandler.cancel();
        normalState.dispose();
        highLightState.dispose();
        focusedState.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    private void backToMenu() {
    }

    private void resetLevel() {
    }

    private void setUpLevel() {
    }

    /**
     * Java's % keeps the sign of the dividend, so negative results get 360 added: −30 gives 330
     * and 725 gives 5.
     */
    private float normalizeAngle(float angle) {
        angle = angle % 360;
        return angle < 0 ? angle + 360 : angle;
    }

    public void startGame() {

    }
}
