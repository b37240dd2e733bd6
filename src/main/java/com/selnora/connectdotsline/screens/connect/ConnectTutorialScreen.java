/*
 * Runs the connect-the-numbers tutorial. It reads one fixed level from
 * levels/connect/tutorial.json, lays out a grid of tiles with numbered circles, and lets the
 * player drag from the end of the chain to a neighbouring circle that holds the next number or is
 * blank, in which case the blank receives that number. The constructor must fill mMap, vRow and
 * vCol before initGui, because initGui calls drawFloor, which calls drawLevel, and drawLevel
 * builds the circles from that data. The stage listeners share state through fields:
 * vCurrentVertical (the number the chain has reached), vVertical (the circles) and vEdges (the
 * links drawn). Reaching vMaxNumber opens the completion popup, while a hand image replays the
 * solution by visiting circles in hint order.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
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
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;
import com.selnora.connectdotsline.screens.stroke.CmRepeatLableItem;
import com.selnora.connectdotsline.utils.Settings;

import java.util.ArrayList;

public class ConnectTutorialScreen extends AbstractScreen {
    float vLineWidth;
    float vYEndTouch;
    float vXEndTouch;
    float vXBeginTouch;
    float vYBeginTouch;
    float vPlayerLength;
    float vAnimationTime;

    private AssetManager assetManager;
    private MainGameCallBack mainGame;

    /**
     * Grid entries read from the level file, in file order; drawLevel turns the positive ones into
     * circles.
     */
    NumMap mMap = new NumMap();
    ArrayList<LineEdge> mBars = new ArrayList<LineEdge>();
    /**
     * Permanent links, one per successful step of the chain, kept in the order they were made.
     */
    ArrayList<CmLineContainer> vEdges = new ArrayList<CmLineContainer>();
    /**
     * Circles in the order drawLevel created them; every lookup below scans this list linearly.
     */
    ArrayList<CmCircle> vVertical = new ArrayList<CmCircle>();
    int mBarLength;
    int mVerticesLength;
    boolean mCheckGameWin = false;
    boolean mCheckSwipePopup = false;
    boolean mCheckRepeatPopup = false;

    int vIsMuted = 0;
    int vLevel;
    int vStage;

    private Image mBackground;
    private Image mFooter;
    private Image mLoadingLogo;
    private Image mLoadingText;
    private ProgressBar mProgressBar;

    private Music mBackgroundMusic;
    private Sound sClick, sTick, sWin, sHitOver, sEnd;

    private Label txtHeader,txtContent;
    private Label txtSkip;
    private Button mSkip;
    private CmRepeatLableItem txtHintCount;
    boolean isGameover;
    float vX0;
    float vY0;
    /**
     * Cell width in pixels, set by drawFloor and reused when sizing a frame with more rows than
     * columns.
     */
    float vLength;
    ArrayList<String> vRectangleList;
    boolean vIsSwipe = false;
    float vHeight1 = 0;
    float vWidth1 = 10;
    float vHeight2 = 10;
    float vWidth2 = 0;
    int vCurrentLevel;
    int vCurrentStage;
    int vRow;
    int vCol;
    /**
     * Placeholder only; drawLevel replaces it with 55% of the cell width, and checkPixelCollision
     * uses it as the touch reach.
     */
    float vRadius = 90;
    boolean mCheckTouch = false;
    /**
     * Number, as text, of the circle the chain currently ends on; empty until a start circle is
     * known. Callers compare it with String.valueOf(mNum) or parse it back to an int.
     */
    String vCurrentVertical = "";
    float vRateScale = 1.5f;
    /**
     * Derived from gold as vGold/100, so 250 gold gives 2; updateHint recomputes it the same way.
     */
    private int mHintCount = 0;
    Settings mSettings = new Settings();

    /**
     * Parent of the frame, tile, stroke and circle layers; drawFloor adds them in the order that
     * sets their drawing order.
     */
    Group mAllLayer = new Group();
    Group mGridLayer = new Group();
    Group mBuildLayer1 = new Group();
    Group mBuildLayer2 = new Group();
    Group mStrokeLayer = new Group();
    ArrayList<OrderingFloor> vFloorsList = new ArrayList<OrderingFloor>();
    /**
     * Largest number in the level file; the chain reaching this value triggers the win.
     */
    int vMaxNumber = 0;
    /**
     * Game id passed to goToPlay by the skip button and to the completion popup.
     */
    int vGameId = 2;
    int vGold;
    /**
     * One renderer shared by the drag line and every link container; dispose releases it.
     */
    ShapeRenderer mShapeRenderer = null;
    private Image mBackgroundFrame,mBackgroundFrame2;
    private boolean mIsInit = false;
    private boolean mIsLoadAssets = false;
    private boolean mIsLoadAssets2 = false;
    /**
     * Rubber-band line that follows the pointer during a drag, from the current circle's centre.
     */
    private CmLine line;
    private Image mHand;


    /**
     * pLevel and pStageNum decide whether the hint starts at once and whether the review popup
     * appears; the stored level and stage are read separately into vLevel and vStage.
     */
    public ConnectTutorialScreen(MainGameCallBack game, int pLevel, int pStageNum) {
        try{
            mScreenType = 3;
            MainGame.getInstance().state = GameState.PLAY;
            mainGame = game;
            this.vLevel = MainGame.getInstance().getLocalStorage("vconnectlevel");
            this.vStage = MainGame.getInstance().getLocalStorage("vconnectstage");
            this.vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
            MainGame.getInstance().vPlayMode = 1;
            vRectangleList = new ArrayList<String>();
            MainGame.getInstance().vIsFirstPlay = true;
            vCurrentLevel = pLevel;
            vCurrentStage = pStageNum;
            vGold = MainGame.getInstance().getLocalStorage("vgold");
            mHintCount = vGold/100;
            MainGame.getInstance().vIsMoving = false;
            mShapeRenderer = new ShapeRenderer();
            // The index argument is not used. If parsing fails the result is null, the getInt
            // below throws, and the outer catch ends the process.
            JsonValue tLevel = parseJSONData(0);
            vRow = tLevel.getInt("row");
            vCol = tLevel.getInt("col");
            JsonValue tGrid = tLevel.get("grid");
            // Walks the children of the grid array; every child must carry id, num, x, y and show,
            // otherwise the getter throws and the process exits.
            for (JsonValue tNum = tGrid.child; tNum != null; tNum = tNum.next) {
                try{
                    int tId = tNum.getInt("id");
                    int tVal = tNum.getInt("num");
                    int tPx = tNum.getInt("x");
                    int tPy = tNum.getInt("y");
                    boolean tShow = tNum.getBoolean("show");

                    NumPoss mNum = new NumPoss();
                    mNum.id = tId;
                    mNum.num = tVal;
                    mNum.x = tPx;
                    mNum.y = tPy;
                    mNum.show = tShow;

                    mMap.grid.add(mNum);
                }catch(Exception e){
                    System.exit(0);
                }
            }
            // Runs last because drawFloor and drawLevel read vRow, vCol and mMap.grid filled
            // above.
            initGui();
        }catch (Exception e){
            System.exit(0);
        }
    }


    public JsonValue parseJSONData(int pIndex){
        JsonValue tLevel = null;
        try{
            // Always reads the same internal file, whatever index is passed.
            FileHandle tHandle = Gdx.files.internal("levels/connect/tutorial.json");
            String tData = tHandle.readString();
            Json json = new Json();

            JsonReader reader = new JsonReader();
            tLevel = reader.parse(tData);

        }catch(Exception e){
            e.printStackTrace();

        }
        return tLevel;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        try {
            // The no-argument act uses the frame's own delta time, capped at 1/30 s, rather than
            // the delta handed to render.
            mStage.act();
            mStage.draw();
        }catch (Exception e){
        }

    }


    /**
     * Builds a loading view: the logo is scaled to 0.8 and centred with its scaled width, the bar
     * sits just below mid-height and the text sits above the bar. It then starts loading the
     * connect images through CoreAssets.
     */
    private void showLoading(){
        assetManager = CoreAssets.getInstance();
        mLoadingText = new Image(CoreAssets.getInstance().getTexture("images/common/loading_text.png"));
        mLoadingLogo = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_logo.png"));
        mProgressBar = new LoadingBar("images/common/loading_bar_empty.png","images/common/loading_bar_full.png");
        mLoadingLogo.setScale(0.8f);
        // The scale acts from the image's bottom-left origin, so centring uses half the scaled
        // width, not half the texture width.
        mLoadingLogo.setPosition(mStage.getWidth() / 2 -(mLoadingLogo.getWidth() / 2)*mLoadingLogo.getScaleX(),mStage.getHeight()/2+mLoadingLogo.getHeight()/4);
        mProgressBar.setPosition(mStage.getWidth()/2-mProgressBar.getWidth()/2,mStage.getHeight()/2-mProgressBar.getHeight()*2);
        mLoadingText.setPosition(mStage.getWidth()/2-mLoadingText.getWidth()/2,mProgressBar.getY()+mLoadingText.getHeight()*2);
        mStage.addActor(mLoadingLogo);
        mStage.addActor(mLoadingText);
        mStage.addActor(mProgressBar);
        CoreAssets.getInstance().loadConnectImages();
    }


    private void initGui(){
        try{
            Gdx.gl.glClearColor(1.0f, 1f, 1f, 1f);
            isGameover = false;

            mBackground = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bg.png"));
            mBackground.setPosition(0, 0);
            mBackground.setSize(mStage.getWidth(),mStage.getHeight());

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
            mFooter.setPosition(0,0);
            mFooter.setWidth(mStage.getWidth());
            // The footer keeps 85% of its texture height, and the skip button is positioned above
            // that reduced height.
            mFooter.setHeight(mFooter.getHeight()*0.85f);

            txtHeader = new Label("HOW TO PLAY", CoreAssets.getInstance().getSkin(),"frank");
            txtHeader.setFontScale(1f);
            txtHeader.setAlignment(Align.center);
            txtHeader.setColor(Color.BLACK);
            txtHeader.setPosition(mStage.getWidth()/2-txtHeader.getWidth()/2,mStage.getHeight()-txtHeader.getHeight()*3);

            txtContent = new Label("Connect numbers in ascending order", CoreAssets.getInstance().getSkin(),"frank");
            txtContent.setFontScale(0.75f);
            txtContent.setAlignment(Align.center);
            txtContent.setWrap(true);
            txtContent.setWidth(mStage.getWidth()-100);
            txtContent.setColor(Color.BLACK);
            // The content label sits three of its own heights below the header.
            txtContent.setPosition(mStage.getWidth()/2-txtContent.getWidth()/2,txtHeader.getY()-txtContent.getHeight()*3);

            // Sound
            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            // sHitOver and sTick load the same tick sound; sHitOver is the one played when the
            // last number is reached.
            sHitOver = CoreAssets.getInstance().getSound("sounds/tick.mp3");
            sTick = CoreAssets.getInstance().getSound("sounds/tick.mp3");


            mSkip = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/tutorial/tutorial_bt_skip.png"))));
            mSkip.setPosition(mStage.getWidth()/2-mSkip.getWidth()/2, mFooter.getHeight() + mSkip.getHeight() / 4);
            mSkip.setTransform(true);
            mSkip.setOrigin(Align.center);
            mSkip.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A quick 0.1 s pulse on press; the action itself happens on release.
                    mSkip.addAction(Actions.sequence(
                            Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1f, 1f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try{
                        if(MainGame.getInstance().checkSoundOnOff()){
                            sClick.play(MainGame.getInstance().vSoundVolume);
                        }
                        // Leaves the tutorial by asking the game to open play with vGameId (2) and
                        // the arguments 1, 1.
                        mainGame.goToPlay(vGameId,1,1);
                    }catch(Exception e){
                    }
                }
            });

            // Not shown here; it keeps the count that updateHint sets after a rewarded video.
            txtHintCount = new CmRepeatLableItem(mHintCount);

            txtSkip = new Label("SKIP", CoreAssets.getInstance().getSkin(),"frank");
            txtSkip.setFontScale(0.5f);
            txtSkip.setAlignment(Align.center);
            txtSkip.setColor(Color.BLACK);
            txtSkip.setPosition(mStage.getWidth()/2-txtSkip.getWidth()/2,mSkip.getY()-txtSkip.getHeight()*2);


            // Actors draw in the order they are added, so the board group sits above the
            // background and below the footer, texts and skip button.
            mStage.addActor(mBackground);
            mStage.addActor(mAllLayer);
            mStage.addActor(mFooter);
            mStage.addActor(txtHeader);
            mStage.addActor(txtContent);
            mStage.addActor(mSkip);

            // drawFloor takes the last row and column index, so a 4x4 level is passed as 3, 3.
            drawFloor(vRow - 1, vCol - 1);

            // The drag line starts at zero length and is added after the board, so it draws above
            // circles and links.
            line = new CmLine(0,0,0,0,"",false,mShapeRenderer);
            line.setColor(new Color(1f,247f/255,0.6f,0.5f));
            line.setmZIndex(2);

            mStage.addActor(line);

            mStage.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        // Vị trí chạm
                        Vector2 Point = new Vector2(x, y);
                        // A drag only counts if it starts within a vertical band: above vY0-100
                        // and more than header height plus 50 below the top edge. With vY0 at its
                        // initial 0, that band runs from y=-100 upward.
                        if (Point.y > (vY0-100) && Point.y < (mStage.getHeight() - txtHeader.getHeight() - 50)) {
                            mCheckTouch = true;
                        }

                        vIsSwipe = false;
                        vXBeginTouch = x;
                        vYBeginTouch = y;
                    }
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        // Vị trí chạm
                        Vector2 vBeginPoint = getPossitionEdge(vCurrentVertical);
                        Vector2 vEndPoint = getPossitionEdge(vCurrentVertical);

                        // Call func check
                        if(line != null){
                            line.setPosition(vBeginPoint.x,vBeginPoint.y,vEndPoint.x,vEndPoint.y);
                        }
                        // Ends the drag, so touchDragged does nothing until the next touch starts
                        // inside the band.
                        mCheckTouch = false;
                    }

                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        if(mCheckTouch){
                            vIsSwipe = true;

                            // Drags are ignored until a chain start exists, either circle 1 or the
                            // first tap on a blank circle.
                            if(!vCurrentVertical.isEmpty()){
                                Gdx.app.log("CHECKHIT","vCurrentVertical: " + vCurrentVertical);
                                // Call func check
                                CmCircle mVert = getCmCirclePossition(vCurrentVertical);
                                float pixX = mVert.getX() + mVert.getWidth()/2;
                                float pixY = mVert.getY() + mVert.getHeight()/2;
                                Vector2 vBeginPoint = new Vector2(pixX,pixY);
                                Vector2 vEndPoint = new Vector2(x,y); // Point MOUSE
                                // Call func check
                                CmCircle tVerticalCollision = getCmCirclePossitionVertical(vEndPoint);
                                line.setPosition(vBeginPoint.x, vBeginPoint.y, vEndPoint.x, vEndPoint.y);

                                boolean tIsCheckHit = false;
                                if(tVerticalCollision != null){
                                    // Adjacency is tested on grid coordinates (mX, mY), not on
                                    // pixels, so only the eight neighbouring cells can extend the
                                    // chain.
                                    if(checkPossitionNear(mVert.mX,mVert.mY,tVerticalCollision.mX,tVerticalCollision.mY)){
                                        Gdx.app.log("CHECKHIT","HIT0: "+"Check Near OK");
                                        String tNum = String.valueOf(tVerticalCollision.mNum);
                                        Gdx.app.log("CHECKHIT","HIT1: "+tNum);
                                        // A circle whose mNum is 0 is a blank cell, and it can
                                        // take the next number in sequence.
                                        if(tNum.equals(String.valueOf(0))){ // 1 -> 1+1
                                            String tLastNum1 = String.valueOf(Integer.parseInt(vCurrentVertical) + 1);
                                            CmCircle mExitCell = checkExistCell(Integer.parseInt(tLastNum1));
                                            // If the next number already sits elsewhere on the
                                            // board, no link is made and that circle pulses
                                            // instead. For example, with the chain at 3 and a 4
                                            // already placed, dragging onto a blank only pulses
                                            // the 4.
                                            if(mExitCell != null){
                                                mExitCell.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),Actions.scaleTo(1f, 1f, 0.2f),
                                                        Actions.run(new Runnable() {@Override public void run() {
                                                        }})
                                                ));
                                            }else{
                                                // The number is assigned before the lookup below, so
                                                // getPossitionEdge(tLastNum1) finds this circle;
                                                // checkExistCell has just shown that no other circle
                                                // holds that number.
                                                tVerticalCollision.mNum = Integer.parseInt(tLastNum1);
                                                tVerticalCollision.setHint(tLastNum1);
                                                Gdx.app.log("CHECKHIT","HIT2: "+tLastNum1);

                                                /** Create new Line */
                                                vBeginPoint = getPossitionEdge(vCurrentVertical);
                                                vEndPoint = getPossitionEdge((tLastNum1));
                                                CmLineContainer mLine = new CmLineContainer(vBeginPoint.x, vBeginPoint.y,vEndPoint.x,vEndPoint.y, "vNameCheck1",false,0,false,mShapeRenderer);
                                                mLine.setZIndex(1);
                                                mLine.StartId = vCurrentVertical;
                                                mLine.EndId = tLastNum1;
                                                mLine.mCmLine.setmZIndex(1);
                                                mLine.mCmLine.setColor(new Color(1f,247f/255,0.6f,1f));
                                                mStrokeLayer.addActor(mLine);
                                                vEdges.add(mLine);
                                                // Advancing the chain end here makes the next drag
                                                // step start from this circle.
                                                vCurrentVertical = tLastNum1;
                                                tIsCheckHit = true;
                                                if(MainGame.getInstance().checkSoundOnOff()){
                                                    sTick.play();
                                                }
                                            }
                                        }else if(mVert.mNum == tVerticalCollision.mNum - 1){ // N -> N+1
                                            // Reached when the target already holds exactly the
                                            // next number, for example a chain at 3 dragged onto a
                                            // circle showing 4.
                                            Gdx.app.log("CHECKHIT","HIT3: "+tNum);

                                            /** Create new Line */
                                            vBeginPoint = getPossitionEdge(vCurrentVertical);
                                            vEndPoint = getPossitionEdge((tNum));
                                            CmLineContainer mLine = new CmLineContainer(vBeginPoint.x, vBeginPoint.y,vEndPoint.x,vEndPoint.y, "vNameCheck1",false,0,false,mShapeRenderer);
                                            mLine.setZIndex(1);
                                            mLine.StartId = vCurrentVertical;
                                            mLine.EndId = tNum;
                                            mLine.mCmLine.setmZIndex(1);
                                            mLine.mCmLine.setColor(new Color(1f,247f/255,0.6f,1f));
                                            mStrokeLayer.addActor(mLine);
                                            vEdges.add(mLine);
                                            vCurrentVertical = tNum;
                                            tIsCheckHit = true;
                                            if(MainGame.getInstance().checkSoundOnOff()){
                                                sTick.play();
                                            }
                                        }
                                    }

                                    // Checked only after a new link, with the value the chain now
                                    // ends on.
                                    if(tIsCheckHit){
                                        checkGameWin(Integer.parseInt(vCurrentVertical));
                                    }
                                }

                            }
                        }
                    }
                }
            });

            mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
            mHand.setScale(0.5f);
            mHand.setZIndex(8);
            mHand.setOrigin(mHand.getWidth()/2,mHand.getHeight()/2);
            // The hand waits just below the bottom edge of the stage until a hint tour moves it.
            mHand.setPosition(mStage.getWidth()/2-mHand.getWidth()/1.5f,-mHand.getHeight());
            mStage.addActor(mHand);
            // The hint plays automatically after a one-second delay, once the circles exist. On
            // level 1, stage 1 it starts at once instead, as showHint drops this pending run.
            mHand.addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {@Override public void run() {showHint();}})));

            if(vCurrentStage == 1 && vCurrentLevel == 1){
                showHint();
            }

            // The review popup is offered only on level 1, stage 3, when the game flag allows it;
            // showReviewPopup adds its own stored-rating check.
            if(vCurrentLevel == 1){
                if(vCurrentStage == 3){
                    if(MainGame.getInstance().vShowReview){
                        showReviewPopup();
                    }
                }
            }

        }catch(Exception e){
            Gdx.app.log("CHECKCM",e.getMessage());
        }
    }


    /**
     * Returns the first circle whose current mNum equals pNum, or null when no circle holds that
     * number yet.
     */
    private CmCircle checkExistCell(int pNum) {
        for(CmCircle mCir : vVertical){
            if(mCir.mNum == pNum){
                return mCir;
            }
        }
        return null;
    }

    /**
     * True for any of the eight cells around (pX1, pY1) and false for the same cell. For example,
     * (2,3) to (3,4) is a diagonal neighbour, while (2,3) to (4,3) is two columns away.
     */
    private boolean checkPossitionNear(int pX1, int pY1,int pX2, int pY2) {
        boolean tIsNear = false;
        if(pX2 == pX1+1 && pY2 == pY1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1-1 && pY2 == pY1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1 && pY2 == pY1+1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1 && pY2 == pY1-1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1-1 && pY2 == pY1-1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1+1 && pY2 == pY1-1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1-1 && pY2 == pY1+1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }else if(pX2 == pX1+1 && pY2 == pY1+1){
            tIsNear = true;
            Gdx.app.log("CHECKHIT","OK HIT");
        }

        Gdx.app.log("CHECKHIT","("+pX1+":"+pY1+")-("+pX2+":"+pY2+")");
        return tIsNear;
    }

    private void drawFloor(int pRow, int pCol) {
        // Sizes cells from the stage width. With width 720 and a 4x4 grid (pRow = pCol = 3), mEdge
        // = 40 - 6 = 34 and the cell is (720 - 5*34) / 4 = 137.5, so 4*137.5 + 5*34 fills exactly
        // 720.
        int tMaxRowCol = Math.max(pRow, pCol);
        float mTblWidth = mStage.getWidth();
        float mEdge = 40 - (tMaxRowCol*2);
        float mCellWidth = (mTblWidth - (tMaxRowCol + 2)* mEdge)/(tMaxRowCol+1);
        Color tColor = new Color(202f / 255, 192f / 255, 181f / 255, 1f);
        vLength = mCellWidth;

        float v_Width = 0;
        float v_Height = 0;
        // A square grid fills a square frame one stage-width wide. Otherwise the longer side takes
        // the stage width and the shorter side is computed from cell and gap sizes.
        if(pRow == pCol){
            v_Width = mStage.getWidth();
            v_Height = mStage.getWidth();
        }else if(pRow < pCol){
            v_Width = mStage.getWidth();
            v_Height = (pRow+1) * mCellWidth+(pRow+2) * mEdge;
        }else{
            v_Height = mStage.getWidth();
            v_Width = (pCol+1)*vLength+(pCol+2) * mEdge;
        }

        mBackgroundFrame = new Image(CoreAssets.getInstance().getTexture("images/connect/play_cell_bg.png"));
        mBackgroundFrame.setSize((int) v_Width, (int) v_Height);
        mBackgroundFrame.setPosition(mStage.getWidth() / 2 - mBackgroundFrame.getWidth() / 2, mStage.getHeight() / 2 - mBackgroundFrame.getHeight() / 2);

        // Drawing order inside mAllLayer: frame, tiles, links, then circles, so link lines pass
        // beneath the circles.
        mAllLayer.addActor(mBackgroundFrame);
        mAllLayer.addActor(mGridLayer);
        mAllLayer.addActor(mStrokeLayer);
        mAllLayer.addActor(mBuildLayer1);
        mAllLayer.addActor(mBuildLayer2);

        // Placement starts at the top-left cell, one gap in from the frame's edges; sY is the
        // bottom of the top row.
        float sX = mBackgroundFrame.getX() + mEdge;
        float sY = mBackgroundFrame.getY() + mBackgroundFrame.getHeight() - mCellWidth - mEdge;
        int tTag = 0;
        for (int i = 0; i <= pRow; i++) {
            for (int j = 0; j <= pCol; j++) {
                OrderingFloor tFloor = new OrderingFloor(CoreAssets.getInstance().getTexture("images/connect/play_bt_cell_bottom.png"));
                tFloor.setPosition(sX, sY);
                // Tiles are numbered from 1 in row-major order, so Id = i*(pCol+1) + j + 1, which
                // is the formula getPossitionFromAxis uses with vCol = pCol+1.
                tFloor.name = "" + (++tTag);
                tFloor.BuildId = 0;
                tFloor.indexRank = 0;
                tFloor.Id = tTag;
                tFloor.x = j;
                tFloor.y = i;
                tFloor.setSize((int) mCellWidth, (int) mCellWidth);
                vFloorsList.add(tFloor);

                mGridLayer.addActor(tFloor);

                sX += mCellWidth + mEdge;
            }
            sX = mBackgroundFrame.getX() + mEdge;
            // Each new row goes one cell plus one gap lower, so grid row 0 is the top row on
            // screen.
            sY -= mCellWidth + mEdge;
        }

        drawLevel(pRow, pCol,mCellWidth);
    }

    private void drawLevel(int pRow, int pCol, float pCellWidth) {
        int tMaxRowCol = Math.max(pRow, pCol);
        Color tColor = new Color(236f / 255, 228f / 255, 219f / 255, 1f);
        // With a 137.5 px cell the circle radius is about 75.6.
        vRadius = (pCellWidth * 0.55f);

        for(NumPoss mNum : mMap.grid){
            // Only entries with a positive number get a circle. mHintNum keeps that file number,
            // while the drag logic works on the circle's mNum and treats 0 as a cell still to
            // fill.
            if(mNum.num > 0){
                if(mNum.num > vMaxNumber){
                    vMaxNumber = mNum.num;
                }

                /** Vertical */
                final OrderingFloor mFloor = getFloorById(getPossitionFromAxis(mNum.x, mNum.y));
                // The circle is centred on its tile, using the tile's bottom-left corner plus half
                // a cell.
                final CmCircle mCircle = new CmCircle(mFloor.getX() + (pCellWidth / 2), mFloor.getY() + (pCellWidth / 2), vRadius, mNum.num, mNum.show, Math.max(vRow,vCol));
                mCircle.mId = String.valueOf(mFloor.Id);
                mCircle.mX = mNum.x;
                mCircle.mY = mNum.y;
                mCircle.mHintNum = mNum.num;
                mCircle.mIsShow = mNum.show;
                mCircle.setZIndex(4);
                mCircle.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (MainGame.getInstance().state == GameState.PLAY) {
                            // Tapping a blank circle before any chain exists sets the chain start
                            // to 1.
                            if(vCurrentVertical.isEmpty() && mCircle.mNum == 0){
                                vCurrentVertical = "1";
                            }

                            mCircle.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),Actions.scaleTo(1f, 1f, 0.2f),
                                    Actions.run(new Runnable() {@Override public void run() {
                                    }})));
                        }
                        return true;
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    }
                });

                vVertical.add(mCircle);
                mBuildLayer1.addActor(mCircle);

                // A circle holding 1 becomes the chain start, so drags begin from it.
                if(mCircle.mNum == 1){
                    vCurrentVertical = "1";
                }
                /** Vertical */
            }
        }

    }

    private OrderingFloor getFloorById(int i) {
        for(OrderingFloor floor : vFloorsList){
            if(floor.Id == i){
                return floor;
            }
        }

        return null;
    }

    private int getPossitionFromAxis(int pX, int pY) {
        // Converts column x and row y to a tile Id. With vCol = 4, (x=2, y=1) gives 2 + 1 + 4 = 7,
        // the third tile of the second row.
        return pX + 1 + pY * vCol;
    }

    public void showRewardedVideo(){
        // Rewarded videos are offered only while fewer than six hints are available, that is,
        // below 600 gold.
        if(mHintCount < 6){
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        }else{
            CmPopup popup = new CmPopup(mStage.getWidth(),mStage.getHeight(),"You can't get more hints");
            mStage.addActor(popup);
        }
    }

    @Override
    public void showFinishRewardedVideo(){
        // Only shows the reward message; the gold itself is added in updateHint.
        RewardedVideoFinishPopUp rwPopup = new RewardedVideoFinishPopUp(mStage.getWidth(),mStage.getHeight(),"+100 Gold");
        mStage.addActor(rwPopup);
    }

    @Override
    public void updateHint(){
        // Adds 100 gold and recomputes the hints, so 250 gold becomes 350 and the count goes from
        // 2 to 3. The count is then saved to storage and the label is refreshed.
        if(mHintCount < 6){
            vGold += 100;
            mHintCount = vGold/100;
            txtHintCount.setTxtRepeat(mHintCount);
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
    }

    public static Texture createPixmapRoundCornerRect(Color color, int w, int h,int pRound) {
        // Builds a rounded rectangle from four corner circles and two overlapping bands. With
        // w=100, h=60 and pRound=10, the circles are centred at (10,10), (90,10), (90,50) and
        // (10,50).
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);

        // Top left
        pixmap.fillCircle(pRound, pRound, pRound);
        // Top right
        pixmap.fillCircle(w - pRound, pRound, pRound);

        // Bottom right
        pixmap.fillCircle(w - pRound, h - pRound, pRound);

        // Bottom left
        pixmap.fillCircle(pRound, h - pRound, pRound);

        // A full-width band between the corner rows and a full-height band between the corner
        // columns fill everything except the rounded corners.
        pixmap.fillRectangle(0, pRound, w, h - (pRound * 2));
        pixmap.fillRectangle(pRound, 0, w - (pRound * 2), h);

        Texture texture = new Texture(pixmap);
        // The pixel data is freed once uploaded; the caller owns the returned texture and must
        // dispose it.
        pixmap.dispose();
        return texture;

    }

    public void showHint(){
        // A new tour replaces the hand's running or pending one, so two tours never fight over it.
        mHand.clearActions();
        // One move per circle, in hint order 1, 2, 3 and so on. Index i looks up hint number i+1,
        // so the circles' hint numbers must run from 1 to N with no gap.
        SequenceAction mHandAction = new SequenceAction();
        for (int i = 0; i < vVertical.size(); i++) {
            if(vVertical.get(i) != null){
                Vector2 vPos = getPossitionHintNum(getCmCircleHintNumber(i+1).mHintNum);
                if(i == 0){
                    // The first move is a near-instant 0.1 s jump, and each later step takes 1.5
                    // s. Five circles give a tour of 0.1 + 4*1.5 = 6.1 s.
                    mHandAction.addAction(Actions.moveTo(vPos.x - mHand.getWidth()/2, vPos.y - mHand.getHeight()/1.5f, 0.1f, Interpolation.linear));
                }else{
                    mHandAction.addAction(Actions.moveTo(vPos.x - mHand.getWidth()/2, vPos.y - mHand.getHeight()/1.5f, 1.5f, Interpolation.linear));
                }
            }
        }

        // The hand is placed on circle 1 straight away, so the tour starts there rather than
        // sliding up from below the screen.
        Vector2 vPos = getPossitionHintNum(1);
        mHand.setPosition(vPos.x - mHand.getWidth()/2, vPos.y - mHand.getHeight()/1.5f);
        mHandAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                // After the last circle the hand returns to its parked spot below the stage.
                mHand.setPosition(mStage.getWidth()/2-mHand.getWidth()/1.5f,-mHand.getHeight());
            }
        }));
        mHand.addAction(mHandAction);
    }

    /**
     * Returns the centre of the first circle whose mNum, as text, equals pNum, or (0,0) if none
     * matches.
     */
    public Vector2 getPossitionEdge(String pNum) {
        Vector2 vPos = new Vector2();
        for (int i = 0; i < vVertical.size(); i++) {
            CmCircle mVertical = vVertical.get(i);
            if (mVertical != null) {
                String pn = String.valueOf(mVertical.mNum);
                if (pn.equals(pNum)) {
                    float pixX = mVertical.getX() + mVertical.getWidth()/2;
                    float pixY = mVertical.getY() + mVertical.getHeight()/2;
                    vPos.x = pixX;
                    vPos.y = pixY;
                    break;
                }
            }
        }

        return vPos;
    }

    /**
     * Same as getPossitionEdge but matched on the fixed hint number, so it also finds circles the
     * player has not filled yet.
     */
    public Vector2 getPossitionHintNum(int pNum) {
        Vector2 vPos = new Vector2();
        for (int i = 0; i < vVertical.size(); i++) {
            CmCircle mVertical = vVertical.get(i);
            if (mVertical != null) {
                int pn = mVertical.mHintNum;
                if (pn == pNum) {
                    float pixX = mVertical.getX() + mVertical.getWidth()/2;
                    float pixY = mVertical.getY() + mVertical.getHeight()/2;
                    vPos.x = pixX;
                    vPos.y = pixY;
                    break;
                }
            }
        }

        return vPos;
    }

    /**
     * Returns the first circle whose mNum, as text, equals pNum, or null if none matches.
     */
    public CmCircle getCmCirclePossition(String pNum) {
        for (int i = 0; i < vVertical.size(); i++) {
            CmCircle mVertical = vVertical.get(i);
            if (mVertical != null) {
                String pn = String.valueOf(mVertical.mNum);
                if (pn.equals(pNum)) {
                    return mVertical;
                }
            }
        }

        return null;
    }

    // Returns the last circle (other than the current one) whose centre is within reach of the point
    CmCircle getCmCirclePossitionVertical(Vector2 vPoint) {
        Vector2 vPos = new Vector2();
        CmCircle mBack = null;
        boolean tIsCollision = false;
        // Scans every circle without stopping early, so a later match overrides an earlier one.
        for (int i = 0; i < vVertical.size(); i++) {
            CmCircle mVertical = vVertical.get(i);
            if (mVertical != null) {
                float pixX = mVertical.getX()+mVertical.getWidth()/2;
                float pixY = mVertical.getY()+mVertical.getHeight()/2;
                Vector2 mPointPosition = new Vector2(pixX, pixY);

                tIsCollision = checkPixelCollision(vPoint,mPointPosition);
                // A pointer resting exactly on a circle's centre is not counted as a hit on that
                // circle.
                if (tIsCollision && (mPointPosition.x != vPoint.x || mPointPosition.y != vPoint.y)) {
                    // vCurrentVertical must hold digits here; touchDragged only calls this method
                    // when it is non-empty.
                    if(mVertical.mNum != Integer.parseInt(vCurrentVertical)){
                        mBack = mVertical;
                    }
                }
            }
        }

        return mBack;
    }

    /**
     * Returns the first circle with the given hint number, or null if there is none.
     */
    public CmCircle getCmCircleHintNumber(int pNum) {
        for (int i = 0; i < vVertical.size(); i++) {
            CmCircle mVertical = vVertical.get(i);
            if (mVertical != null) {
                int pn = mVertical.mHintNum;
                if (pn == pNum) {
                    return mVertical;
                }
            }
        }

        return null;
    }

    public boolean checkPixelCollision(Vector2 vPoint, Vector2 cPoint) {
        // The reach is half the radius taken twice, so the full radius. With a 75.6 px radius and
        // centres 171.5 px apart (137.5 cell plus 34 gap), reach zones of neighbouring circles do
        // not overlap.
        float tBaseBorder = vRadius/2;
        float vDistanceWidth1 = vPoint.x-cPoint.x;
        float vDistanceHeight1 = vPoint.y-cPoint.y;
        double distance = Math.sqrt(vDistanceWidth1*vDistanceWidth1 + vDistanceHeight1*vDistanceHeight1);
        if( distance <= tBaseBorder + tBaseBorder ){
            return true;
        }else{
            return false;
        }
    }


    public void checkGameWin(int vVal){
        // Fires only when the chain ends on the largest number in the level.
        if(vVal == vMaxNumber){
            // Game Win
            CmCircle tLastCircle = getCmCirclePossition(vCurrentVertical);
            if(MainGame.getInstance().checkSoundOnOff()){
                sHitOver.play();
            }
            // The last circle pulses for 0.5 s up and 0.5 s down, and the completion popup appears
            // only after that.
            tLastCircle.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.sine),Actions.scaleTo(1f, 1f, 0.5f),
                    Actions.run(new Runnable() {@Override public void run() {
                        showGameWin();
                    }})));


        }
    }

    public void showGameWin(){
        if(MainGame.getInstance().checkSoundOnOff()){
            // mCheckGameWin is set together with the win sound, inside the sound-on branch.
            mCheckGameWin = true;
            sWin.play();
        }

        TutorialCompletePopup cmPopup = new TutorialCompletePopup(mStage.getWidth(), mStage.getHeight(),vGameId);
        mStage.addActor(cmPopup);
    }


    @Override
    public void showReviewPopup(){
        // The popup appears only while the stored rating flag is 0.
        if(MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0){
            CmReviewPopup rvPopup = new CmReviewPopup(mStage.getWidth(),mStage.getHeight(),"Rate and Send us feedback?");
            mStage.addActor(rvPopup);
        }
    }


    private String getTextStage(int i){
        // Pads to two digits, so 7 becomes "07" and 12 stays "12".
        if(i<10){
            return "0"+i;
        }

        return i+"";
    }


    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the renderer created in the constructor; the drag line and every link container
        // draw with it.
        mShapeRenderer.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    private void backToMenu(){

    }

    private float normalizeAngle(float angle) {
        // Java's remainder keeps the sign of the angle, so negative results are shifted up: -30
        // gives 330, 370 gives 10 and 360 gives 0.
        float result = angle % 360;
        return result < 0 ? result + 360 : result;
    }

    private void resetLevel(){

    }

    private void setUpLevel(){

    }

    public void startGame(){

    }


}
