/*
 * Runs one play session of a one-stroke line puzzle. The constructor loads a level file chosen by
 * level and stage, turns its edges, vertices and graph size into lists, then builds the screen in
 * initGui. Vertices become touchable circles and deduplicated edges become faint guide lines. A
 * drag listener on the stage extends the stroke from the current vertex to a connected vertex
 * within 70 px, honoring one-way locked edges and edges that must be traced several times.
 * vCurrentVertical and the vEdges stack hold the stroke, which undo pops; a completed stroke leads
 * to checkGameWin, which saves progress and gold and shows the win popup.
 */
package com.selnora.connectdotsline.screens.stroke;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.selnora.connectdotsline.models.LineEdge;
import com.selnora.connectdotsline.models.LineGraph;
import com.selnora.connectdotsline.models.LineVertic;
import com.selnora.connectdotsline.objects.CmPausePopup;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.CmReviewPopup;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;
import com.selnora.connectdotsline.objects.RewardedVideoPopUp;
import com.selnora.connectdotsline.utils.Settings;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mStage and mScreenType come from AbstractScreen, and the overridden showFinishRewardedVideo,
 * updateHint and showReviewPopup are hooks declared there and called from outside this class.
 */
public class StrokePlayScreen extends AbstractScreen {
    /**
     * Every edge read from the level file in file order, duplicates included; initGui copies only
     * the first occurrence of each undirected pair into mFinalBars, and only the constructor and
     * initGui read this list.
     */
    ArrayList<LineEdge> mBars = new ArrayList<LineEdge>();
    /**
     * Deduplicated edges that define the puzzle; the drag handler looks up connections here, and
     * the win check compares its size with the number of drawn edges.
     */
    ArrayList<LineEdge> mFinalBars = new ArrayList<LineEdge>();
    /**
     * Vertices in level units; getPossitionEdge, getPossitionVertical and the circle setup scale
     * them by vRateScale and shift them by vX0 and vY0 to get screen points.
     */
    ArrayList<LineVertic> mVertices = new ArrayList<LineVertic>();
    LineGraph vGraph = null;

    /**
     * Stored progress read from local storage; checkGameWin compares it with the level and stage
     * being played to decide whether to pay gold and unlock further stages.
     */
    int vLevel, vStage;
    ArrayList<String> vRectangleList;
    /**
     * Level and stage being played, passed to the constructor; they pick the level file, the
     * vertex radius and the header labels.
     */
    int vCurrentLevel, vCurrentStage;
    /**
     * Gold balance, where 100 gold counts as one hint; the constructor and updateHint derive
     * mHintCount as vGold / 100, and using a hint subtracts 100.
     */
    int vGold;
    /**
     * Faint grey copy of each deduplicated edge, created in the same order as mFinalBars; the
     * repeat labels shown on them change as the player retraces edges.
     */
    ArrayList<CmLineContainer> mGuideBars = new ArrayList<CmLineContainer>();
    /**
     * Edges drawn by the player, in drawing order; undo removes the last entry, and the win check
     * needs this list to reach the size of mFinalBars.
     */
    ArrayList<CmLineContainer> vEdges = new ArrayList<CmLineContainer>();

    /**
     * One circle actor per vertex; showHint looks up vertex ids here and the win animation pulses
     * each of them.
     */
    ArrayList<CmCircle> vVertical = new ArrayList<CmCircle>();

    private MainGameCallBack mainGame;

    /**
     * Set when a finished stroke is first detected, so the win sound, circle pulse and delayed
     * popup are started once.
     */
    boolean mCheckGameWin = false;
    /**
     * Set by the constructor when any edge in the file is locked, so the swipe-direction popup is
     * shown on entry.
     */
    boolean mCheckSwipePopup = false;
    /**
     * Set by the constructor when any edge in the file has repeat above 1, so the repeat popup can
     * be shown on entry.
     */
    boolean mCheckRepeatPopup = false;
    private Image mBackground, mHeader, mBar, mFooter;
    private Button mBack, mPause;
    boolean isGameover;
    int mBarLength;
    int mVerticesLength;
    private Image mHand;

    private Label txtStage, txtStageHeader, txtLevel, txtLevelHeader;

    float vLineWidth;
    /**
     * Screen offset of the level's origin; the constructor's values are replaced in initGui once
     * the buttons are placed.
     */
    float vX0;
    float vY0;

    private Button mHint, mReset, mUndo;
    private CmRepeatLableItem txtHintCount;
    int vIsMuted = 0;

    boolean vIsSwipe = false;
    float vXBeginTouch, vYBeginTouch, vXEndTouch, vYEndTouch;

    float vHeight1 = 0;
    float vWidth1 = 10;
    float vHeight2 = 10;
    float vWidth2 = 0;

    /**
     * Radius passed to each CmCircle: 90 by default, 50 for the level and stage pairs listed in
     * the constructor.
     */
    float vRadius = 90;

    int vRow;
    float vLength;
    private CmLine line;

    float vPlayerLength;
    float vAnimationTime;
    boolean mCheckTouch = false;
    /**
     * Id of the vertex the stroke currently ends at; the empty string means no stroke is in
     * progress, and the next touched circle becomes the start.
     */
    String vCurrentVertical = "";

    /**
     * Scale from level units to screen pixels: a vertex at x = 100 is drawn 150 px to the right of
     * vX0.
     */
    float vRateScale = 1.5f;

    /**
     * java.util.Timer whose background thread delays the win popup; dispose schedules its
     * cancellation.
     */
    Timer timerHandler = new Timer();

    private Sound sClick;
    private Sound sEnd;
    private Sound sSlide;
    private Sound sTick;
    private Sound sWin;

    private Music mBackgroundMusic;
    /**
     * Hints available, shown next to the hint button by txtHintCount.
     */
    private int mHintCount = 0;

    Settings mSettings = new Settings();

    /**
     * Holds guide and drawn edges; it is added to the stage before the circles and the drag line,
     * so edges are drawn beneath both.
     */
    Group mStrokeLayer = new Group();

    /**
     * Order matters: mBars, mVertices and vGraph must be filled before initGui, which lays them
     * out. Any exception in this body, including a null root from parseJSONData when the level
     * file can't be read, reaches the outer catch and ends the app with System.exit(0).
     */
    public StrokePlayScreen(MainGameCallBack main, final int pLevel, final int pStage, int pHint) {
        super();


        try {
            mScreenType = 3;

            // The PLAY state enables the circle and stage listeners, which each check it before
            // acting.
            MainGame.getInstance().state = GameState.PLAY;

            mainGame = main;

            vLevel = MainGame.getInstance().getLocalStorage("vlevel");
            vStage = MainGame.getInstance().getLocalStorage("vstage");

            vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");

            MainGame.getInstance().vPlayMode = 1;
            vRectangleList = new ArrayList<String>();
            MainGame.getInstance().vIsFirstPlay = true;

            vCurrentLevel = pLevel;
            vCurrentStage = pStage;

            vGold = MainGame.getInstance().getLocalStorage("vgold");
            // Example: 350 gold gives 3 hints; the remaining 50 counts only once more gold is
            // added.
            mHintCount = vGold / 100;

            MainGame.getInstance().vIsMoving = false;

            // Only the listed stages of levels 6 to 11 use radius 50; every other level and stage
            // keeps 90.
            if (vCurrentLevel == 6) {
                if (vCurrentStage == 50 || vCurrentStage == 3 || vCurrentStage == 9 || vCurrentStage == 15
                        || vCurrentStage == 20 || vCurrentStage == 38 || vCurrentStage == 44)
                    vRadius = 50;
            } else if (vCurrentLevel == 7) {
                if (vCurrentStage == 6 || vCurrentStage == 45)
                    vRadius = 50;
            } else if (vCurrentLevel == 8) {
                if (vCurrentStage == 5 || vCurrentStage == 15 || vCurrentStage == 34)
                    vRadius = 50;
            } else if (vCurrentLevel == 9) {
                if (vCurrentStage == 8 || vCurrentStage == 20)
                    vRadius = 50;
            } else if (vCurrentLevel == 10) {
                if (vCurrentStage == 1 || vCurrentStage == 9 || vCurrentStage == 45)
                    vRadius = 50;
            } else if (vCurrentLevel == 11) {
                if (vCurrentStage == 2 || vCurrentStage == 4)
                    vRadius = 50;
            }

            // getStageLevel turns the level and stage into the number that parseJSONData puts into
            // the file name levels/stroke/lvl<number>.json.
            JsonValue entries = parseJSONData(mSettings.getStageLevel(vCurrentLevel, vCurrentStage));

            JsonValue edges = entries.get("edges");
            // Each child of "edges" must have start, end and id; a missing key throws, and the
            // inner catch ends the app with System.exit(0).
            for (JsonValue edge = edges.child; edge != null; edge = edge.next) {
                try {
                    String start = edge.getString("start");
                    String end = edge.getString("end");
                    int id = edge.getInt("id");
                    boolean lock = false;

                    // lock and repeat are optional and default to false and 1; one locked edge is
                    // enough to set mCheckSwipePopup, one repeat above 1 to set mCheckRepeatPopup.
                    if (edge.has("lock")) {
                        lock = edge.getBoolean("lock");
                        if (lock)
                            mCheckSwipePopup = true;
                    }
                    int repeat = 1;

                    // Check Repeat line
                    if (edge.has("repeat")) {
                        repeat = edge.getInt("repeat");
                        if (repeat > 1)
                            mCheckRepeatPopup = true;
                    }

                    LineEdge lineData = new LineEdge();
                    lineData.start = start;
                    lineData.end = end;
                    lineData.id = id;
                    lineData.lock = lock;
                    lineData.repeat = repeat;
                    mBars.add(lineData);
                } catch (Exception e) {
                    System.exit(0);
                }
            }

            // Counts all edges for now; initGui replaces it with the deduplicated count.
            mBarLength = mBars.size();

            JsonValue vertices = entries.get("vertices");
            for (JsonValue vertex = vertices.child; vertex != null; vertex = vertex.next) {
                try {
                    int x = vertex.getInt("x");
                    int y = vertex.getInt("y");
                    // Vertex ids are strings and are matched against the start and end strings of
                    // the edges.
                    String id = vertex.getString("id");

                    LineVertic result = new LineVertic();
                    result.id = id;
                    result.x = x;
                    result.y = y;

                    mVertices.add(result);
                } catch (Exception e) {
                    System.exit(0);
                }
            }
            mVerticesLength = mVertices.size();

            // Graph width and height are in level units; initGui uses the width to center the
            // drawing horizontally and height times vRateScale to center it vertically.
            JsonValue graph = entries.get("graph");
            vGraph = new LineGraph();
            vGraph.height = graph.getInt("height");
            vGraph.width = graph.getInt("width");

            vLineWidth = 10;
            vX0 = 135;
            vY0 = 600;

            vHeight1 = vLength;
            vWidth1 = 10;
            vHeight2 = 10;
            vWidth2 = vLength;

            isGameover = false;

            // vRow still holds its default 0 here, so setupAnimationTime takes the final branch
            // and sets 0.09.
            setupAnimationTime(vRow);

            // initGui must run before the popups below, which size themselves from mStage, and
            // before showHint, which needs mHand and the circles in vVertical.
            initGui();

            // vPopupStatus lives on MainGame, so whichever popup sets it first blocks the other;
            // when the flag starts false and a level has both locked and repeated edges, only the
            // swipe popup appears.
            if (mCheckSwipePopup && !MainGame.getInstance().vPopupStatus) {
                MainGame.getInstance().vPopupStatus = true;
                CmWarningSwipePopup mPopupSwipe = new CmWarningSwipePopup(mStage.getWidth(), mStage.getHeight(),
                        "Swipe in direction of arrow");
                mStage.addActor(mPopupSwipe);
            }
            if (mCheckRepeatPopup && !MainGame.getInstance().vPopupStatus) {
                MainGame.getInstance().vPopupStatus = true;
                CmWarningRepeatPopup mPopupRepeat = new CmWarningRepeatPopup(mStage.getWidth(), mStage.getHeight(),
                        "Swipe in direction of arrow");
                mStage.addActor(mPopupRepeat);
            }

            if (vCurrentStage == 1 && vCurrentLevel == 1) {
                // Level 1 stage 1 plays the hint animation automatically without spending gold or
                // a hint.
                showHint();
            }

            // Show review popup on stage 3 of level 1
            if (vCurrentLevel == 1 && vCurrentStage == 3) {
                // Both vShowReview and, inside showReviewPopup, a stored vcheckrating of 0 are
                // needed before the review popup appears.
                if (MainGame.getInstance().vShowReview)
                    showReviewPopup();
            }

        } catch (Exception e) {
            System.exit(0);
        }

    }

    /**
     * Example mapping: rows 1 to 15 give 0.15, 16 to 20 give 0.14, 21 to 25 give 0.12, 26 to 30
     * give 0.10, and anything above 30 or at most 0 gives 0.09.
     */
    public void setupAnimationTime(int pRow) {
        if (pRow > 0 && pRow <= 15)
            vAnimationTime = 0.15f;
        else if (pRow > 15 && pRow <= 20)
            vAnimationTime = 0.14f;
        else if (pRow > 20 && pRow <= 25)
            vAnimationTime = 0.12f;
        else if (pRow > 25 && pRow <= 30)
            vAnimationTime = 0.10f;
        else if (pRow > 30 && pRow <= 35)
            vAnimationTime = 0.09f;
        else
            vAnimationTime = 0.09f;
    }

    /**
     * Returns the parsed root, or null after printing the stack trace when the file can't be read
     * or parsed, so callers must handle null.
     */
    public JsonValue parseJSONData(int index) {
        JsonValue entries = null;
        try {
            FileHandle file = Gdx.files.internal("levels/stroke/lvl" + index + ".json");

            String jsonData = file.readString();

            Json json = new Json();
            JsonReader reader = new JsonReader();
            entries = reader.parse(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    public void startGame() {

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        // Stage.act() with no argument uses the frame delta capped at 1/30 s; any exception during
        // a frame is swallowed and the next frame runs as usual.
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            mStage.act();
            mStage.draw();
        } catch (Exception e) {

        }

    }

    private void resetLevel() {

    }

    private void backToMenu() {

    }

    private void setUpLevel() {

    }

    /**
     * Layout depends on texture sizes: the header row hangs from the pause button and the graph is
     * fitted between the hint button and the pause button. The per-vertex listeners, the stage
     * drag listener and undo all share vCurrentVertical, vEdges and the guide bars.
     */
    private void initGui() {
        try {
            // Sets the dark grey clear color, 0x29 in each channel, that render clears to each
            // frame.
            Gdx.gl.glClearColor(0x29 / 255f, 0x29 / 255f, 0x29 / 255f, 1);
            isGameover = false;

            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_bg.png"));
            mBackground.setPosition(0, 0);
            mBackground.setSize(mStage.getWidth(), mStage.getHeight());

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mStage.getWidth());
            // Footer height is 85% of its texture height; the hint row sits just above it.
            mFooter.setHeight(mFooter.getHeight() * 0.85f);

            mBack = new Button(
                    new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_home.png"))));
            // Back sits 3.5 button widths left of center and pause 2.5 widths right of center; y =
            // height - 1.25 × button height leaves a gap of a quarter button height above each.
            mBack.setPosition(mStage.getWidth() / 2 - mBack.getWidth() * 3.5f,
                    mStage.getHeight() - mBack.getHeight() * 1.25f);

            mPause = new Button(
                    new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_pause.png"))));
            mPause.setPosition(mStage.getWidth() / 2 + mPause.getWidth() * 2.5f,
                    mStage.getHeight() - mPause.getHeight() * 1.25f);

            mHeader = new Image(new TextureRegionDrawable(
                    new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_header.png"))));
            // The header is placed directly under the pause button, while mBar sits above the
            // pause button's y by a third of its own height.
            mHeader.setPosition(mStage.getWidth() / 2 - mHeader.getWidth() / 2, mPause.getY() - mHeader.getHeight());

            mBar = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_bar_bg.png"));
            mBar.setPosition(mStage.getWidth() / 2 - mBar.getWidth() / 2, mPause.getY() + mBar.getHeight() / 3);

            txtLevelHeader = new Label("LEVEL", CoreAssets.getInstance().getSkin(), "default");
            txtLevelHeader.setFontScale(1.35f);
            txtLevelHeader.setAlignment(Align.center);
            txtLevelHeader.setColor(9.0f / 255, 51.0f / 255, 97.0f / 255, 1.0f);
            // The level column is centered header width / 5 × 1.25 left of the middle; the word
            // sits a quarter of its height above the bar's middle and the number one full height
            // below.
            txtLevelHeader.setPosition(
                    mStage.getWidth() / 2 - mHeader.getWidth() / 5 * 1.25f - txtLevelHeader.getWidth() / 2,
                    mBar.getY() + mBar.getHeight() / 2 + txtLevelHeader.getHeight() / 4);

            // getTextStage pads single digits, so level 7 shows as "07".
            txtLevel = new Label(getTextStage(vCurrentLevel), CoreAssets.getInstance().getSkin(), "default");
            txtLevel.setFontScale(1.35f);
            txtLevel.setAlignment(Align.center);
            txtLevel.setColor(9.0f / 255, 51.0f / 255, 97.0f / 255, 1.0f);
            txtLevel.setPosition(
                    mStage.getWidth() / 2 - mHeader.getWidth() / 5 * 1.25f - txtLevel.getWidth() / 2,
                    mBar.getY() + mBar.getHeight() / 2 - txtLevel.getHeight());

            txtStageHeader = new Label("STAGE", CoreAssets.getInstance().getSkin(), "default");
            txtStageHeader.setFontScale(1.35f);
            txtStageHeader.setAlignment(Align.center);
            txtStageHeader.setColor(9.0f / 255, 51.0f / 255, 97.0f / 255, 1.0f);
            // The stage column is centered header width / 4.7 × 1.25 right of the middle, and the
            // stage number is centered under it with an extra 1.45 width factor.
            txtStageHeader.setPosition(
                    mStage.getWidth() / 2 + mHeader.getWidth() / 4.7f * 1.25f - txtStageHeader.getWidth() / 2,
                    mBar.getY() + mBar.getHeight() / 2 + txtStageHeader.getHeight() / 4);

            txtStage = new Label(getTextStage(vCurrentStage), CoreAssets.getInstance().getSkin(), "default");
            txtStage.setFontScale(1.35f);
            txtStage.setAlignment(Align.center);
            txtStage.setColor(9.0f / 255, 51.0f / 255, 97.0f / 255, 1.0f);
            txtStage.setPosition(txtStageHeader.getX() + txtStageHeader.getWidth() / 2 - txtStage.getWidth() / 2 * 1.45f,
                    mBar.getY() + mBar.getHeight() / 2 - txtStage.getHeight());

            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            sSlide = CoreAssets.getInstance().getSound("sounds/slide.mp3");
            sTick = CoreAssets.getInstance().getSound("sounds/tick.mp3");

            mBack.setTransform(true);
            mBack.setOrigin(Align.center);
            mBack.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mBack.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    // Leaves the puzzle by asking mainGame for mode 1 with the current level.
                    mainGame.goToStage(1, vCurrentLevel);
                }
            });

            mPause.setTransform(true);
            mPause.setOrigin(Align.center);
            mPause.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPause.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    // The PAUSE state makes the circle and stage listeners ignore input until the
                    // state is set back to PLAY.
                    MainGame.getInstance().state = GameState.PAUSE;
                    CmPausePopup mPausePopup = new CmPausePopup(mStage.getWidth(), mStage.getHeight());
                    mStage.addActor(mPausePopup);
                }
            });

            mHint = new Button(
                    new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_hint.png"))));
            mHint.setPosition(mStage.getWidth() / 2 - mHint.getWidth() / 2, mFooter.getHeight() + mHint.getHeight() / 8);
            mHint.setTransform(true);
            mHint.setOrigin(Align.center);
            mHint.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHint.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    // Example: 250 gold means 2 hints; a tap plays the hint and leaves 150 gold
                    // and 1 hint, and both values are saved. At 0 hints the rewarded-video offer
                    // is shown instead.
                    if (mHintCount > 0) {
                        showHint();
                        mHintCount--;
                        vGold -= 100;
                        MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
                        txtHintCount.setTxtRepeat(mHintCount);
                        MainGame.getInstance().setLocalStorageFromZero("vhintcount", mHintCount);
                    } else {
                        RewardedVideoPopUp mPopup = new RewardedVideoPopUp(mStage.getWidth(), mStage.getHeight(), "View video to get more hints ?");
                        mStage.addActor(mPopup);
                    }
                }
            });

            txtHintCount = new CmRepeatLableItem(mHintCount);
            txtHintCount.setOrigin(Align.center);
            // The counter is centered at 90% of the hint button's width and height, over its upper
            // right corner.
            txtHintCount.setPosition(mHint.getX() + mHint.getWidth() * 0.9f - txtHintCount.getWidth() / 2,
                    mHint.getY() + mHint.getHeight() * 0.9f - txtHintCount.getHeight() / 2);

            mReset = new Button(new TextureRegionDrawable(
                    new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_reset.png"))));
            // Reset and undo sit 300 px to the right and left of the hint button's center, on the
            // same row.
            mReset.setPosition(mStage.getWidth() / 2 + 300 - mReset.getWidth() / 2, mHint.getY());
            mReset.setTransform(true);
            mReset.setOrigin(Align.center);
            mReset.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mReset.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        sClick.play();
                        // Restarts the puzzle by asking mainGame for a play screen with the same
                        // level and stage; exceptions are ignored.
                        mainGame.goToPlay(1, vCurrentLevel, vCurrentStage);
                    } catch (Exception e) {
                    }
                }
            });

            mUndo = new Button(new TextureRegionDrawable(
                    new TextureRegion(CoreAssets.getInstance().getTexture("images/play/play_bt_previous.png"))));
            mUndo.setPosition(mStage.getWidth() / 2 - 300 - mUndo.getWidth() / 2, mHint.getY());
            mUndo.setTransform(true);
            mUndo.setOrigin(Align.center);
            mUndo.addListener(new InputListener() {

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mUndo.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        sClick.play();

                        // Undo pops the last drawn edge and moves the current vertex back to that
                        // edge's StartId, so the next segment continues from there; when no edges
                        // remain the current vertex is cleared so any circle can start again. The
                        // whole edge is removed even if it was retraced, and drawing it again
                        // creates a new bar from the edge's file repeat value.
                        if (vEdges.size() > 0) {
                            CmLineContainer mEdge = vEdges.get(vEdges.size() - 1);

                            if (mEdge != null) {
                                if (mEdge.mOrginRepeat > 1) {
                                    vCurrentVertical = mEdge.StartId;

                                    // Remove the last drawn line
                                    mEdge.remove();
                                    vEdges.remove(vEdges.size() - 1);

                                    if (vEdges.size() == 0)
                                        vCurrentVertical = "";

                                } else {
                                    vCurrentVertical = mEdge.StartId;
                                    mEdge.remove();
                                    vEdges.remove(vEdges.size() - 1);

                                    if (vEdges.size() == 0)
                                        vCurrentVertical = "";

                                }
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            });

            // Adding order sets the drawing order: background, footer and the edge layer first,
            // the header and buttons above them, and the circles, drag line and hand, added later,
            // on top.
            mStage.addActor(mBackground);
            mStage.addActor(mFooter);
            mStage.addActor(mStrokeLayer);
            mStage.addActor(mHeader);
            mStage.addActor(mBar);
            mStage.addActor(mBack);
            mStage.addActor(mPause);
            mStage.addActor(txtLevelHeader);
            mStage.addActor(txtLevel);
            mStage.addActor(txtStageHeader);
            mStage.addActor(txtStage);
            mStage.addActor(mHint);
            mStage.addActor(txtHintCount);
            mStage.addActor(mReset);
            mStage.addActor(mUndo);

            // Example: a 1080 px wide stage and a graph 530 units wide give vX0 = 540 - 400 = 140;
            // vY0 starts at the top edge of the hint button.
            vX0 = mStage.getWidth() / 2 - (vGraph.width) / 1.325f;
            vY0 = mHint.getY() + mHint.getHeight();

            // Example: pause at y 1800, vY0 400 and graph height 600 scaled to 900 give a gap of
            // 500; since that exceeds 60, half of it is added and vY0 becomes 650.
            float vDeltaHeight = (mPause.getY() - (vY0 + vGraph.height * vRateScale));

            if (vDeltaHeight > 60) {
                vY0 += vDeltaHeight / 2;
            }
            Gdx.app.log("POSS", String.valueOf(vY0));
            for (int i = 0; i < mBarLength; i++) {
                try {
                    LineEdge mBar = mBars.get(i);
                    if (mBar != null) {
                        String start = mBar.start;
                        String end = mBar.end;
                        boolean lock = mBar.lock;
                        int repeat = mBar.repeat;
                        // Edges are deduplicated regardless of direction, so "a-b" and "b-a" are
                        // one edge. Only the first occurrence is kept, with its lock and repeat.
                        // mGuideBars and mFinalBars grow together, so they stay in the same order.
                        String newName = start + "-" + end;
                        String newName1 = end + "-" + start;

                        boolean isAvailable = false;
                        for (CmLineContainer mBarItem : mGuideBars) {
                            if (mBarItem.name.equals(newName) || mBarItem.name.equals(newName1)) {
                                isAvailable = true;
                            }
                        }
                        if (!isAvailable) {
                            // getPossitionEdge returns (0, 0) for an id with no vertex, so such an
                            // edge is drawn from or to the origin.
                            Vector2 startPoss = getPossitionEdge(start);
                            Vector2 endPoss = getPossitionEdge(end);
                            CmLineContainer bar = new CmLineContainer(startPoss.x, startPoss.y, endPoss.x, endPoss.y, newName,
                                    lock, repeat, false);
                            bar.StartId = start;
                            bar.EndId = end;
                            bar.setZIndex(1);
                            bar.mCmLine.setmZIndex(0);
                            // Guide bars are grey 0.6 at alpha 0.2, so the puzzle shape shows
                            // faintly under the orange strokes.
                            bar.mCmLine.setColor(new Color(0.6f, 0.6f, 0.6f, 0.2f));
                            mStrokeLayer.addActor(bar);
                            mGuideBars.add(bar);
                            mFinalBars.add(mBar);
                        }
                    }

                } catch (Exception e) {
                }
            }
            // From here on mBarLength equals mFinalBars.size(), which keeps the drag loop's index
            // within mFinalBars.
            mBarLength = mFinalBars.size();

            for (int i = 0; i < mVerticesLength; i++) {
                try {
                    LineVertic mElement = mVertices.get(i);
                    if (mElement != null) {
                        int x = mElement.x;
                        int y = mElement.y;
                        String id = mElement.id;

                        // Circle centers use the same formula as getPossitionEdge, so touches,
                        // lines and circles line up.
                        CmCircle circle = new CmCircle(x * vRateScale + vX0, y * vRateScale + vY0, vRadius, false);
                        circle.mId = id;
                        circle.setZIndex(4);
                        // Each listener captures the mElement and circle of its own loop pass.
                        circle.addListener(new InputListener() {

                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (MainGame.getInstance().state == GameState.PLAY) {

                                    // Only the first touched circle sets the start; while a stroke
                                    // exists, touching another circle does not move it.
                                    if (vCurrentVertical.isEmpty())
                                        vCurrentVertical = mElement.id;

                                    circle.addAction(
                                            sequence(scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.2f), run(new Runnable() {

                                                @Override
                                                public void run() {

                                                }
                                            })));
                                }
                                // Returns true even outside PLAY; the event still bubbles up to
                                // the stage's root listener, which tracks the drag.
                                return true;
                            }

                            @Override
                            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                            }
                        });
                        mStage.addActor(circle);
                        vVertical.add(circle);
                    }
                } catch (Exception e) {
                }
            }

            // Orange rubber-band line from the current vertex to the finger; it starts with zero
            // length.
            line = new CmLine(0, 0, 0, 0, "", false);
            line.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1.0f));
            line.setmZIndex(2);
            mStage.addActor(line);

            // This listener on the stage root drives drawing: touchDown arms the drag,
            // touchDragged adds or retraces edges and checks for a win, and touchUp collapses the
            // rubber band.
            mStage.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        Vector2 possitionEdge = getPossitionEdge(vCurrentVertical);
                        Vector2 userTouchVertical = new Vector2(x, y);

                        // Dragging is armed only inside a band from 100 px below vY0 up to 50 px
                        // under the header; with vY0 = 650 a touch at y 500 is outside it.
                        if (userTouchVertical.y > vY0 - 100 && userTouchVertical.y < mStage.getHeight() - mHeader.getHeight() - 50)
                            mCheckTouch = true;

                        // Reset swipe
                        vIsSwipe = false;

                        vXBeginTouch = x;
                        vYBeginTouch = y;
                    }
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    if (MainGame.getInstance().state == GameState.PLAY) {
                        if (mCheckTouch) {
                            vIsSwipe = true;
                            if (!vCurrentVertical.isEmpty()) {
                                // Draw the line from the current vertex to the finger
                                Vector2 possitionEdge = getPossitionEdge(vCurrentVertical);
                                Vector2 userTouchVertical = new Vector2(x, y);

                                // The rubber band follows the finger on every drag event, whether
                                // or not an edge is drawn.
                                line.setPosition(possitionEdge.x, possitionEdge.y, userTouchVertical.x, userTouchVertical.y);

                                // Empty unless the finger is within 70 px of some vertex other
                                // than the current one.
                                String vertical = getPossitionVertical(userTouchVertical);

                                if (!vertical.isEmpty()) {
                                    boolean canDraw = true;
                                    // Looks for the undirected edge between the current vertex and
                                    // the touched vertex; if none exists the finger passes over
                                    // the vertex and nothing is drawn.
                                    for (int i = 0; i < mBarLength; i++) {
                                        LineEdge mBar = mFinalBars.get(i);
                                        if (mBar != null) {
                                            String start = mBar.start;
                                            String end = mBar.end;

                                            if ((start.equals(vCurrentVertical) && end.equals(vertical))
                                                    || (start.equals(vertical) && end.equals(vCurrentVertical))) {
                                                // Check lock line can't not swipe
                                                boolean lock = mBar.lock;
                                                // A locked edge may only be drawn from its stored
                                                // start to its end; the reverse direction is blocked
                                                // and shows the swipe popup once per vPopupStatus,
                                                // and if nothing has been drawn yet the start is
                                                // cleared so the player can begin elsewhere.
                                                if (lock) {
                                                    if (mBar.start.equals(vCurrentVertical) && mBar.end.equals(vertical)) {
                                                        canDraw = true;
                                                    } else {
                                                        canDraw = false;

                                                        if (!MainGame.getInstance().vPopupStatus) {
                                                            MainGame.getInstance().vPopupStatus = true;
                                                            CmWarningSwipePopup mPopupSwipe = new CmWarningSwipePopup(mStage.getWidth(),
                                                                    mStage.getHeight(), "Swipe in direction of arrow");
                                                            mStage.addActor(mPopupSwipe);

                                                            if (vEdges.size() == 0)
                                                                vCurrentVertical = "";
                                                        }
                                                    }

                                                }
                                                if (canDraw) {
                                                    boolean isAvailable = false;
                                                    boolean isRepeat = false;
                                                    CmLineContainer edge = null;
                                                    // Finds an already drawn edge between the two
                                                    // vertices in either direction; it counts as
                                                    // retraceable only while its mRepeat is not 0.
                                                    for (int j = 0; j < vEdges.size(); j++) {
                                                        CmLineContainer mEdge = vEdges.get(j);

                                                        if ((mEdge.StartId.equals(vCurrentVertical) && mEdge.EndId.equals(vertical))
                                                                || (mEdge.StartId.equals(vertical)
                                                                && mEdge.EndId.equals(vCurrentVertical))) {
                                                            isAvailable = true;
                                                            // Check Repeat
                                                            if (mEdge.mRepeat != 0) {
                                                                isRepeat = true;
                                                                edge = mEdge;
                                                            }
                                                            break;
                                                        }

                                                    }
                                                    // First trace of this edge: a new bar is built with
                                                    // the file's lock and repeat values and oriented in
                                                    // the direction the player moved.
                                                    if (!isAvailable) {
                                                        Vector2 startPoss = getPossitionEdge(vCurrentVertical);
                                                        Vector2 endPoss = getPossitionEdge(vertical);
                                                        String newName = vCurrentVertical + "-" + vertical;

                                                        CmLineContainer newBar = new CmLineContainer(startPoss.x, startPoss.y,
                                                                endPoss.x, endPoss.y, newName, mBar.lock, mBar.repeat, false);
                                                        newBar.setZIndex(1);
                                                        newBar.mCmLine.setmZIndex(0);
                                                        newBar.StartId = vCurrentVertical;
                                                        newBar.EndId = vertical;

                                                        // Edges needing more passes are half-transparent
                                                        // orange, and after one decrement the remaining
                                                        // count is written on both the guide bar and the new
                                                        // bar.
                                                        if (mBar.repeat > 1) {
                                                            newBar.mCmLine.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 0.5f));
                                                            newBar.mRepeat--;
                                                            for (int j = 0; j < mGuideBars.size(); j++) {
                                                                CmLineContainer mBarItem = mGuideBars.get(j);
                                                                if (mBarItem != null) {
                                                                    if ((mBarItem.StartId.equals(vCurrentVertical)
                                                                            && mBarItem.EndId.equals(vertical))
                                                                            || (mBarItem.StartId.equals(vertical)
                                                                            && mBarItem.EndId.equals(vCurrentVertical))) {
                                                                        mBarItem.setTxtRepeat(newBar.mRepeat);
                                                                        newBar.setTxtRepeat(newBar.mRepeat);
                                                                        break;
                                                                    }
                                                                }
                                                            }

                                                        } else {
                                                            // Single-pass edges are drawn solid orange right
                                                            // away, after the same decrement.
                                                            newBar.mRepeat--;
                                                            newBar.mCmLine.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1f));
                                                        }
                                                        mStrokeLayer.addActor(newBar);
                                                        vEdges.add(newBar);

                                                        // The stroke's end moves to the touched vertex, so
                                                        // the next segment starts there.
                                                        vCurrentVertical = vertical;

                                                        sTick.play();

                                                    } else {
                                                        // Check repeat
                                                        if (isRepeat == true && edge.mRepeat >= 1) {
                                                            edge.mRepeat--;

                                                            // Example: an edge with 2 passes left drops to 1 and
                                                            // keeps its label; one more pass reaches 0, turns it
                                                            // solid and clears both labels.
                                                            if (edge.mRepeat == 0) {
                                                                edge.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1.0f));
                                                                edge.mCmLine
                                                                        .setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1.0f));

                                                                for (int j = 0; j < mGuideBars.size(); j++) {
                                                                    CmLineContainer mBarItem = mGuideBars.get(j);
                                                                    if (mBarItem != null) {
                                                                        if ((mBarItem.StartId.equals(vCurrentVertical)
                                                                                && mBarItem.EndId.equals(vertical))
                                                                                || (mBarItem.StartId.equals(vertical)
                                                                                && mBarItem.EndId.equals(vCurrentVertical))) {
                                                                            mBarItem.setTxtRepeatZero("");
                                                                            edge.setTxtRepeatZero("");
                                                                            break;
                                                                        }
                                                                    }
                                                                }

                                                            } else {
                                                                edge.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 0.5f));
                                                                edge.mCmLine
                                                                        .setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 0.5f));

                                                                for (int j = 0; j < mGuideBars.size(); j++) {
                                                                    CmLineContainer mBarItem = mGuideBars.get(j);
                                                                    if (mBarItem != null) {
                                                                        if ((mBarItem.StartId.equals(vCurrentVertical)
                                                                                && mBarItem.EndId.equals(vertical))
                                                                                || (mBarItem.StartId.equals(vertical)
                                                                                && mBarItem.EndId.equals(vCurrentVertical))) {
                                                                            mBarItem.setTxtRepeat(edge.mRepeat);
                                                                            edge.setTxtRepeat(edge.mRepeat);
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            vCurrentVertical = vertical;

                                                            sTick.play();

                                                        }
                                                    }

                                                    // Check Win Condition

                                                    if (mFinalBars.size() == vEdges.size()) {
                                                        boolean check = true;
                                                        for (int i1 = 0; i1 < vEdges.size(); i1++) {
                                                            if (vEdges.get(i1) != null) {
                                                                int repeat = vEdges.get(i1).mRepeat;
                                                                if (repeat > 0) {
                                                                    check = false;
                                                                }
                                                            }
                                                        }
                                                        if (check && !mCheckGameWin) {
                                                            // Win, counted once
                                                            mCheckGameWin = true;
                                                            for (int j = 0; j < vVertical.size(); j++) {
                                                                if (vVertical.get(j) != null) {
                                                                    // Each circle pulses to 1.5 over 0.5 s and back over
                                                                    // 0.5 s.
                                                                    vVertical.get(j).addAction(sequence(
                                                                            scaleTo(1.5f, 1.5f, 0.5f, Interpolation.sine),
                                                                            scaleTo(1.0f, 1.0f, 0.5f), run(new Runnable() {

                                                                                @Override
                                                                                public void run() {

                                                                                }
                                                                            })));
                                                                }
                                                            }

                                                            // java.util.Timer runs this task on its own
                                                            // background thread, so it hands checkGameWin to
                                                            // libGDX's render thread, which adds the popup.
                                                            // The 1000 ms delay equals the circles' 0.5 s grow
                                                            // plus 0.5 s shrink.
                                                            timerHandler.schedule(new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    Gdx.app.postRunnable(() -> checkGameWin());
                                                                }
                                                            }, 1000);

                                                            // The win sound plays at once; the popup comes from
                                                            // the delayed checkGameWin.
                                                            sWin.play();

                                                        }

                                                    }

                                                    // Stops scanning mFinalBars once the matching edge
                                                    // has been handled; a blocked locked edge does not
                                                    // break, but deduplication leaves no second match.
                                                    break;

                                                }

                                            }
                                        }

                                    }

                                }

                            }
                        }
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().state == GameState.PLAY) {

                        // Collapses the rubber band to zero length at the current vertex; with no
                        // current vertex both points are (0, 0).
                        Vector2 posStart = getPossitionEdge(vCurrentVertical);
                        Vector2 posEnd = getPossitionEdge(vCurrentVertical);
                        if (line != null)
                            line.setPosition(posStart.x, posStart.y, posEnd.x, posEnd.y);

                        // Check Swipe

                        float vABSX = Math.abs(x - vXBeginTouch);
                        // The swipe direction is only logged; it needs 100 px along the dominant
                        // axis, so a move of (150, 40) logs right, and equal distances go to the
                        // vertical branch.
                        float vABSY = Math.abs(y - vYBeginTouch);

                        if (vIsSwipe) {
                            if (vABSX > vABSY) {
                                if (x - vXBeginTouch > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Right");
                                } else if (vXBeginTouch - x > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Left");
                                }
                            } else {
                                if (y - vYBeginTouch > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Up");
                                } else if (vYBeginTouch - y > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Down");
                                }
                            }
                        }
                        // Clearing the flag means the next drag needs a new touchDown inside the
                        // band.
                        mCheckTouch = false;

                    }

                }

            });


            mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
            mHand.setScale(0.5f);
            // The hand is drawn at half scale and parked below the bottom edge until showHint
            // moves it.
            mHand.setZIndex(8);

            mHand.setOrigin(mHand.getWidth() / 2, mHand.getHeight() / 2);
            mHand.setPosition(mStage.getWidth() / 2 - mHand.getWidth() / 1.5f, -mHand.getHeight());
            mStage.addActor(mHand);

        } catch (Exception e) {

        }

    }

    public void showRewardedVideo() {
        // Ads are offered only below 6 hints, that is below 600 gold; otherwise a popup refuses.
        if (mHintCount < 6)
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        else {
            CmPopup mPopup = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more hints");
            mStage.addActor(mPopup);
        }
    }

    @Override
    public void showFinishRewardedVideo() {
        // Only shows the confirmation; the extra hint itself is added by updateHint.
        RewardedVideoFinishPopUp mPopup = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(), "You get +1 hint");
        mStage.addActor(mPopup);
    }

    @Override
    public void updateHint() {
        // Example: 450 gold becomes 550, giving 5 hints, and is saved; at 6 hints or more nothing
        // changes.
        if (mHintCount < 6) {
            vGold += 100;
            mHintCount = vGold / 100;
            txtHintCount.setTxtRepeat(mHintCount);

            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
    }

    /**
     * Moves the hand over the start vertex of each deduplicated edge in mFinalBars order, so a
     * vertex that starts several edges is visited several times.
     */
    public void showHint() {
        ArrayList<String> vMoveVertical = new ArrayList<String>();
        SequenceAction seq = new SequenceAction();

        int vCount = 1;
        for (int i = 0; i < mFinalBars.size(); i++) {
            if (mFinalBars.get(i) != null) {
                LineEdge mEdge = mFinalBars.get(i);
                String vNumber = mEdge.start;
                for (int j = 0; j < vVertical.size(); j++) {
                    if (vVertical.get(j) != null) {
                        CmCircle mCircle = vVertical.get(j);
                        if (mCircle.mId.equals(vNumber)) {
                            vMoveVertical.add(mCircle.mId);
                            Vector2 mPos = getPossitionEdge(mCircle.mId);
                            // The first move takes 0.1 s so the hand appears at once; each later
                            // move takes 1.5 s, with the hand offset by half its width and two
                            // thirds of its height.
                            if (vCount == 1)
                                seq.addAction(Actions.moveTo(mPos.x - mHand.getWidth() / 2, mPos.y - mHand.getHeight() / 1.5f, 0.1f,
                                        Interpolation.linear));
                            else
                                seq.addAction(Actions.moveTo(mPos.x - mHand.getWidth() / 2, mPos.y - mHand.getHeight() / 1.5f, 1.5f,
                                        Interpolation.linear));
                            vCount++;
                            break;
                        }
                    }
                }
            }

        }

        // The hand is placed on the first point before the sequence starts, and the final run
        // action parks it below the screen again; with no edges nothing is scheduled.
        if (vMoveVertical.size() > 0) {
            Vector2 mPos = getPossitionEdge(vMoveVertical.get(0));
            mHand.setPosition(mPos.x - mHand.getWidth() / 2, mPos.y - mHand.getHeight() / 1.5f);
            seq.addAction(run(new Runnable() {
                @Override
                public void run() {
                    mHand.setPosition(mStage.getWidth() / 2 - mHand.getWidth() / 1.5f, -mHand.getHeight());
                }
            }));
            mHand.addAction(seq);
        }

    }

    /**
     * Linear search by id; example: vertex (100, 200) maps to (150 + vX0, 300 + vY0). An unknown
     * or empty id returns (0, 0).
     */
    public Vector2 getPossitionEdge(String pEdge) {
        Vector2 vPos = new Vector2();
        for (int i = 0; i < mVerticesLength; i++) {
            LineVertic mElement = mVertices.get(i);
            if (mElement != null) {
                if (mElement.id.equals(pEdge)) {
                    vPos.x = mElement.x * vRateScale + vX0;
                    vPos.y = mElement.y * vRateScale + vY0;
                    break;
                }
            }

        }
        return vPos;
    }

    /**
     * Checks each vertex; if several lie within 70 px, the last one in mVertices wins. The current
     * vertex and a vertex whose center equals the touch point exactly are skipped, and the empty
     * string means no match.
     */
    String getPossitionVertical(Vector2 pVertical) {
        Vector2 vCheck = new Vector2();

        String vVerticalCheck = "";
        for (int i = 0; i < mVerticesLength; i++) {
            LineVertic mElement = mVertices.get(i);
            if (mElement != null) {
                float x = mElement.x * vRateScale + vX0;
                float y = mElement.y * vRateScale + vY0;
                Vector2 vPoint = new Vector2(x, y);
                if (checkPixelCollision(pVertical, vPoint)) {
                    if (vPoint.x != pVertical.x || vPoint.y != pVertical.y) {
                        if (!mElement.id.equals(vCurrentVertical)) {
                            vVerticalCheck = mElement.id;
                        }

                    }

                }
            }
        }

        return vVerticalCheck;
    }

    /**
     * Inclusive 70 px radius: an offset of (42, 56) has length 70 and counts, while (50, 50) is
     * about 70.7 and does not.
     */
    public boolean checkPixelCollision(Vector2 pPosition, Vector2 pCheck) {
        float vX = pPosition.x - pCheck.x;
        float vY = pPosition.y - pCheck.y;
        double length = Math.sqrt(vX * vX + vY * vY);

        if (length <= 70)
            return true;

        return false;
    }

    /**
     * Runs on the render thread through postRunnable, so adding the popup to mStage here is safe
     * from the timer thread.
     */
    public void checkGameWin() {
        mCheckGameWin = true;

        // Gold and unlocks are paid only when playing the highest unlocked level; replays of
        // earlier levels earn nothing.
        if (vCurrentLevel == vLevel) {
            vGold += 35;

            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
            // Example: stored stage 12 and playing stage 12 unlocks stage 13.
            if (vCurrentStage == vStage) {
                MainGame.getInstance().setLocalStorage("vstage", vCurrentStage + 1);
            }
            // Unlock the next level after stage 30
            if (vCurrentStage == 30) {
                // Example: finishing stage 30 of level 2 stores level 3, stage 1, replacing any
                // stage just saved.
                MainGame.getInstance().setLocalStorage("vlevel", vCurrentLevel + 1);
                MainGame.getInstance().setLocalStorage("vstage", 1);
            }
        }

        // The popup is always given 35 as the reward, even when nothing was paid.
        GameWinPopup mPopupWinGame = new GameWinPopup(mStage.getWidth(), mStage.getHeight(), 35, vCurrentLevel, vCurrentStage, 1);
        mStage.addActor(mPopupWinGame);

    }

    @Override
    public void showReviewPopup() {
        // Open when checkrating = 0
        if (MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0) {
            CmReviewPopup mPopupRating = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
            mStage.addActor(mPopupRating);
        }
    }

    private float normalizeAngle(float angle) {
        // Java's % keeps the sign, so -90 stays -90 and then becomes 270; 450 becomes 90.
        float normalizedAngle = angle % 360;
        if (normalizedAngle < 0) {
            normalizedAngle += 360;
        }
        return normalizedAngle;
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String getTextStage(int pStage) {
        String vStage = "0";
        if (pStage < 10)
            vStage = vStage + pStage;
        else
            vStage = "" + pStage;
        return vStage;
    }

    @Override
    public void dispose() {
        super.dispose();
        // A win still pending (it is reported 1000 ms after the last edge) runs first, so leaving
        // at once keeps it; then the timer's thread ends.
        timerHandler.schedule(new TimerTask() {
            @Override
            public void run() {
                timerHandler.cancel();
            }
        }, 1000);

        // Drops the raw edge list once the screen is gone.
        mBars = null;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

    }

}
