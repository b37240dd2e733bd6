/*
 * Runs an interactive tutorial for a one-stroke puzzle: the player drags from dot to dot, drawing
 * orange segments over faint guide lines until every edge is traced. The constructor reads the
 * tutorial level JSON into edge, vertex and graph models, then initGui builds the background,
 * labels, skip button, guide lines and dots, and starts a hand animation. getPossitionEdge turns
 * vertex coordinates into screen points, and getPossitionVertical finds the dot under a drag. The
 * stage's drag handler adds each new segment and moves the stroke end in vCurrentVertical. When
 * vEdges has as many entries as mFinalBars, the dots pulse and checkGameWin shows the completion
 * popup after a timer delay.
 */
package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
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
import com.selnora.connectdotsline.models.LineEdge;
import com.selnora.connectdotsline.models.LineGraph;
import com.selnora.connectdotsline.models.LineVertic;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class StrokeTutorialScreen extends AbstractScreen {
    /**
     * Every edge read from the JSON, in file order, including any edge listed twice or in both
     * directions.
     */
    ArrayList<LineEdge> mBars = new ArrayList<LineEdge>();
    /**
     * Edges left after initGui merges duplicates and reversed pairs; the drag handler and the win
     * count both compare against this list.
     */
    ArrayList<LineEdge> mFinalBars = new ArrayList<LineEdge>();
    ArrayList<LineVertic> mVertices = new ArrayList<LineVertic>();
    LineGraph vGraph = null;
    /**
     * Faint grey lines showing the edges still to be traced; they are used only when merging
     * duplicate edges.
     */
    ArrayList<CmLine> mGuideBars = new ArrayList<CmLine>();
    /**
     * Orange segments the player has drawn so far; their StartId/EndId pairs show which edges are
     * already traced.
     */
    ArrayList<CmLine> vEdges = new ArrayList<CmLine>();
    /**
     * Dot actors, kept so the win animation can pulse every one of them.
     */
    ArrayList<CmCircle> vVertical = new ArrayList<CmCircle>();
    /**
     * Latched on the first win so the pulse, the sound and the scheduled popup run only once.
     */
    boolean mCheckGameWin = false;
    int vStage = 1;
    int vIsMuted = 0;
    float vYBeginTouch, vXBeginTouch;
    float vYEndTouch, vXEndTouch;
    boolean vIsSwipe = false;
    float vHeight1 = 0, vWidth1 = 10, vHeight2 = 10, vWidth2 = 0;
    boolean mCheckTouch = false;
    float vLength;
    float vPlayerLength;
    int vRow;
    float vAnimationTime;
    ArrayList<String> vRectangleList;
    int vLevel, vCurrentLevel, vCurrentStage;;
    int vGold;
    private Image mBackground;
    private Music mBackgroundMusic;
    private Image mHand;
    private Button mSkip;
    private Label txtSkip, txtHeader, txtContent;
    private Sound sClick, sTick, sEnd, sWin;
    int mBarLength, mVerticesLength;
    float vLineWidth, vX0, vY0;
    boolean isGameover;
    private Image mFooter;
    Group mStrokeLayer = new Group();
    private CmLine line;
    /**
     * Id of the dot the stroke currently ends at; it is empty until the player first touches a
     * dot.
     */
    String vCurrentVertical = "";
    private int vGameId = 1;
    /**
     * Background java.util.Timer used to delay the completion popup; its callback runs off the
     * render thread.
     */
    Timer timerHandler = new Timer();
    private MainGameCallBack mainGame;

    public StrokeTutorialScreen(MainGameCallBack menuGame) {
        super();
        try {
            mScreenType = 4;
            MainGame.getInstance().state = GameState.PLAY;
            this.mainGame = menuGame;

            // vStage is the stored stage progress; checkGameWin compares it with vCurrentStage to
            // decide whether to advance it.
            vStage = MainGame.getInstance().getLocalStorage("vstage");
            vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
            MainGame.getInstance().vPlayMode = 1;

            vRectangleList = new ArrayList<String>();
            MainGame.getInstance().vIsFirstPlay = true;

            vLevel = MainGame.getInstance().getLocalStorage("vlevel");
            // The tutorial always counts as level 1, stage 1, whatever progress is stored.
            vCurrentLevel = 1;
            vCurrentStage = 1;
            vGold = MainGame.getInstance().getLocalStorage("vgold");
            MainGame.getInstance().vIsMoving = false;


            /* Parse Json file */
            JsonValue rootNode = parseJSONData(vCurrentStage);

            /* Edges */
            JsonValue edge = rootNode.get("edges").child;
            // Each edge needs start, end and id; a missing or mistyped field makes the inner catch
            // exit the app. "lock" defaults to false and "repeat" defaults to 1 when absent.
            while (edge != null) {
                try {
                    String start = edge.getString("start");
                    String end = edge.getString("end");
                    int id = edge.getInt("id");

                    boolean locked;
                    if (edge.has("lock")) {
                        locked = edge.getBoolean("lock");
                    } else {
                        locked = false;
                    }
                    int repeat = 1;
                    if (edge.has("repeat")) {
                        repeat = edge.getInt("repeat");
                    }
                    LineEdge bar = new LineEdge();
                    bar.start = start;
                    bar.end = end;
                    bar.id = id;
                    bar.lock = locked;
                    bar.repeat = repeat;
                    mBars.add(bar);

                } catch (Exception ex) {
                    System.exit(0);
                }
                edge = edge.next;
            }
            mBarLength = mBars.size();

            /* Parse Vertices */
            JsonValue vertices = rootNode.get("vertices").child;
            // Vertex x and y are raw level units, scaled by 1.5 and offset by vX0/vY0 when placed
            // on screen.
            while (vertices != null) {
                try {
                    int x = vertices.getInt("x");
                    int y = vertices.getInt("y");
                    String id = vertices.getString("id");
                    LineVertic vertex = new LineVertic();
                    vertex.id = id;
                    vertex.x = x;
                    vertex.y = y;
                    mVertices.add(vertex);
                } catch (Exception ex) {
                    System.exit(0);
                }
                vertices = vertices.next;
            }
            mVerticesLength = mVertices.size();

            /* Graph */
            JsonValue graph = rootNode.get("graph");
            vGraph = new LineGraph();
            vGraph.height = graph.getInt("height");
            vGraph.width = graph.getInt("width");


            /* Reset Level */
            vLineWidth = 10;
            vX0 = 135.0f;
            vY0 = 600.0f;
            // vLength is still its default 0 here, so vHeight1 and vWidth2 become 0.
            vHeight1 = vLength;
            vWidth1 = 10;
            vHeight2 = 10;
            vWidth2 = vLength;
            isGameover = false;

            /* Anim time */
            setupAnimationTime(vRow);

            /* init */
            initGui();
        } catch (Exception ex) {
            System.exit(0);
        }
    }

    /**
     * Chooses a per-step animation time that shrinks as the row count grows. For example, pRow 18
     * falls in the 16 to 20 band and gives 0.14 s. Zero, negative values and anything above 30 all
     * give 0.09 s.
     */
    public void setupAnimationTime(int pRow) {
        if (pRow > 0 && pRow <= 15)
            vAnimationTime = 0.15f;
        else if (pRow > 15 && pRow <= 20)
            vAnimationTime = 0.14f;
        else if (pRow > 20 && pRow <= 25)
            vAnimationTime = 0.12f;
        else if (pRow > 25 && pRow <= 30)
            vAnimationTime = 0.1f;
        else if (pRow > 30 && pRow <= 35)
            vAnimationTime = 0.09f;
        else
            vAnimationTime = 0.09f;
    }

    /* Json  */
    public JsonValue parseJSONData(int stage) {
        // The stage argument is not used, and the same tutorial file is always read; on any read
        // or parse error the stack trace is printed and null is returned.
        JsonValue rootNode = null;
        try {
            String filePath = "levels/stroke/tutorial.json";
            String jsonData = Gdx.files.internal(filePath).readString();
            Json json = new Json();
            JsonReader reader = new JsonReader();
            rootNode = reader.parse(jsonData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootNode;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void render(float delta) {
        try {
            // Clears to the grey set by glClearColor in initGui, advances actions by the stage's
            // own delta, then draws; any exception is swallowed so one bad frame does not crash
            // the loop.
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mStage.act();
            mStage.draw();
        } catch (Exception ex) {

        }
    }

    private void initGui() {
        // Sets the grey clear colour that render uses on every frame.
        Gdx.gl.glClearColor(41 / 255f, 41 / 255f, 41 / 255f, 1);
        isGameover = false;
        mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_bg.png"));
        mBackground.setPosition(0, 0);
        mBackground.setSize(mStage.getWidth(), mStage.getHeight());

        mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
        mFooter.setPosition(0, 0);
        mFooter.setWidth(mStage.getWidth());
        mFooter.setHeight(mFooter.getHeight() * 0.85f);

        txtHeader = new Label("HOW TO PLAY", CoreAssets.getInstance().getSkin(), "frank");
        txtHeader.setAlignment(Align.center);
        txtHeader.setColor(Color.BLACK);
        txtHeader.setFontScale(1);
        txtHeader.setPosition(mStage.getWidth() / 2 - txtHeader.getWidth() / 2, mStage.getHeight() - 50 - txtHeader.getHeight() / 2 * 1.5f);

        txtContent = new Label("Touch a dot then drag to connect all dots with 1 stroke.", CoreAssets.getInstance().getSkin(), "frank");
        txtContent.setAlignment(Align.center);
        txtContent.setWrap(true);
        txtContent.setWidth(mStage.getWidth() - 100);
        txtContent.setColor(Color.BLACK);
        txtContent.setFontScale(0.75f);
        txtContent.setPosition(mStage.getWidth() / 2 - txtContent.getWidth() / 2, txtHeader.getY() - 150);

        // Centres the graph horizontally using the graph width from the JSON. For example, with a
        // stage width of 720 and a graph width of 300, vX0 = 360 - 300/1.325 ≈ 133.6, so a vertex
        // with x=100 sits at about 283.6. This must run before any getPossitionEdge call, because
        // those positions depend on vX0.
        vX0 = mStage.getWidth() / 2 - vGraph.width / 1.325f;
        // Dots C, B and A are the waypoints of the hand demo; an id missing from the level
        // resolves to (0,0).
        Vector2 mPositionC = getPossitionEdge("C");
        Vector2 mPositionB = getPossitionEdge("B");
        Vector2 mPositionA = getPossitionEdge("A");
        mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
        mHand.setScale(0.5f);
        mHand.setZIndex(8);
        mHand.setPosition(mPositionC.x - mHand.getWidth() / 2, mPositionC.y - mHand.getHeight() / 1.5f);
        sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
        sTick = CoreAssets.getInstance().getSound("sounds/tick.mp3");
        sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
        sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
        // Releasing the skip button jumps straight to play mode 1, level 1, stage 1.
        mSkip = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/tutorial/tutorial_bt_skip.png"))));
        mSkip.setPosition(mStage.getWidth() / 2 - mSkip.getWidth() / 2, mFooter.getHeight() + mSkip.getHeight() / 8);
        mSkip.setTransform(true);
        mSkip.setOrigin(Align.center);
        mSkip.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                /* Animation */
                mSkip.addAction(sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    sClick.play();
                    mainGame.goToPlay(1,1,1);
                } catch (Exception ex) {

                }
            }
        });
        txtSkip = new Label("SKIP", CoreAssets.getInstance().getSkin(), "frank");
        txtSkip.setFontScale(1);
        txtSkip.setAlignment(Align.center);
        txtSkip.setColor(9f / 255f, 51f / 255f, 97f / 255f, 1f);
        txtSkip.setPosition(mStage.getWidth() / 2 - txtSkip.getWidth() / 2, mSkip.getY() + mSkip.getHeight() * 1.25f);

        // Add order sets the draw order: the stroke layer, which holds guide lines and drawn
        // segments, lies under the dots, the rubber-band line and the hand that are added later.
        mStage.addActor(mBackground);
        mStage.addActor(mFooter);
        mStage.addActor(mStrokeLayer);
        mStage.addActor(txtHeader);
        mStage.addActor(txtContent);
        mStage.addActor(mSkip);

        /* Init Edges */
        for (int i = 0; i < mBarLength; i++) {
            try {
                LineEdge mEdge = mBars.get(i);
                if (mEdge != null && mBars != null) {
                    String start = mEdge.start;
                    String end = mEdge.end;
                    String name1 = start + "-" + end;
                    String name2 = end + "-" + start;
                    boolean hasLine = false;
                    Iterator<CmLine> it = mGuideBars.iterator();
                    while (it.hasNext()) {
                        CmLine mLine = it.next();
                        if (mLine.name.contains(name1) || mLine.name.contains(name2)) {
                            hasLine = true;
                        }
                    }
                    if (!hasLine) {
                        Vector2 mPoint1 = getPossitionEdge(start);
                        Vector2 mPoint2 = getPossitionEdge(end);
                        CmLine edge;
                        edge = new CmLine(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y, name1, false);
                        edge.setZIndex(1);
                        edge.setColor(new Color(0.6f, 0.6f, 0.6f, 0.2f));
                        mStrokeLayer.addActor(edge);
                        mGuideBars.add(edge);
                        mFinalBars.add(mEdge);
                    }
                }

            } catch (Exception ex) {

            }
        }
        // From here on mBarLength counts only the merged edges, so the drag loop never reads past
        // the end of mFinalBars.
        mBarLength = mFinalBars.size();
        /* Init Vertical */
        for (int i = 0; i < mVerticesLength; i++) {
            try {
                LineVertic mElement = mVertices.get(i);
                if (mElement != null) {
                    int x = mElement.x;
                    int y = mElement.y;
                    String id = mElement.id;
                    // Each dot's centre uses the same vX0 + 1.5x, vY0 + 1.5y mapping as
                    // getPossitionEdge, so the drawn segments end exactly on the dots.
                    CmCircle circle = new CmCircle(vX0 + (x * 1.5f), vY0 + (y * 1.5f), 90, false);
                    circle.mId = id;
                    circle.setZIndex(4);
                    circle.addListener(new InputListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if (MainGame.getInstance().state == GameState.PLAY) {
                                // Only the first dot touched picks the starting point; touching
                                // another dot later does not move the stroke end. The touch also
                                // bubbles to the stage listener, which then handles the drag.
                                if (vCurrentVertical.isEmpty()) {
                                    vCurrentVertical = mElement.id;
                                }
                                /* Animation */
                                circle.addAction(sequence(
                                        Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                                        Actions.scaleTo(1f, 1f, 0.2f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        })
                                ));
                            }
                            return true;
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            /* Ignore */
                        }
                    });
                    mStage.addActor(circle);
                    vVertical.add(circle);
                }
            } catch (Exception ex) {

            }
        }

        // The rubber-band line from the current dot to the finger; it is added after the dots so
        // it draws over them.
        line = new CmLine(0, 0, 0, 0, "", false);
        line.setColor(Color.ORANGE);
        mStage.addActor(line);
        mStage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MainGame.getInstance().state == GameState.PLAY) {
                    Vector2 mPoint1 = getPossitionEdge(vCurrentVertical);
                    Vector2 mPoint2 = new Vector2(x, y);
                    // mCheckTouch marks a touch that began in PLAY state; drags are ignored
                    // without it. vIsSwipe is cleared so touchUp can tell a drag from a tap.
                    mCheckTouch = true;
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
                        // Nothing is drawn until a dot has been touched, because without it there
                        // is no stroke end to stretch from.
                        if (!vCurrentVertical.isEmpty()) {
                            Vector2 mCurrentPoint = getPossitionEdge(vCurrentVertical);
                            Vector2 mTouchPoint = new Vector2(x, y);
                            line.setPosition(mCurrentPoint.x, mCurrentPoint.y, mTouchPoint.x, mTouchPoint.y);
                            // The id is empty unless the finger is within 70 px of a dot other
                            // than the current one.
                            String id = getPossitionVertical(mTouchPoint);
                            if (!id.isEmpty()) {
                                boolean isDrawn = false;
                                // Looks for a graph edge joining the current dot and the touched
                                // dot in either direction. A move between dots with no edge
                                // between them is ignored.
                                for (int i = 0; i < mBarLength; i++) {
                                    LineEdge mEdge = mFinalBars.get(i);
                                    if (mEdge != null) {
                                        String mStart = mEdge.start;
                                        String mEnd = mEdge.end;
                                        if ((mStart.equals(vCurrentVertical) && mEnd.equals(id)) || (mStart.equals(id) && mEnd.equals(vCurrentVertical))) {
                                            // An edge already traced in either direction is not
                                            // drawn again, and in that case vCurrentVertical stays
                                            // put, so the player cannot retrace an edge to
                                            // reposition.
                                            for (int j = 0; j < vEdges.size(); j++) {
                                                CmLine mObj = vEdges.get(j);
                                                if (mObj.EndId.equals(vCurrentVertical) && mObj.StartId.equals(id)) {
                                                    isDrawn = true;
                                                    break;
                                                } else if (mObj.StartId.equals(vCurrentVertical) && mObj.EndId.equals(id)) {
                                                    isDrawn = true;
                                                    break;
                                                }
                                            }
                                            if (!isDrawn) {
                                                Vector2 startPoint = getPossitionEdge(vCurrentVertical);
                                                Vector2 endPoint = getPossitionEdge(id);
                                                CmLine obj = new CmLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, "", false);
                                                obj.setColor(Color.ORANGE);
                                                obj.StartId = vCurrentVertical;
                                                obj.EndId = id;
                                                obj.name = vCurrentVertical;
                                                mStrokeLayer.addActor(obj);
                                                vEdges.add(obj);
                                                // Moving the stroke end to the reached dot lets the
                                                // next drag segment start there and prevents the
                                                // same dot from matching again right away.
                                                vCurrentVertical = id;
                                                sTick.play();
                                            }
                                            // Each drawn segment matches one merged edge, so equal
                                            // counts mean every edge is traced. For example, a
                                            // triangle A-B, B-C, C-A wins on the third segment.
                                            if (mFinalBars.size() == vEdges.size() && !mCheckGameWin) {
                                                mCheckGameWin = true;
                                                for (int j = 0; j < vVertical.size(); j++) {
                                                    CmCircle circle = vVertical.get(j);
                                                    if (circle != null) {
                                                        /* Animation */
                                                        circle.addAction(sequence(
                                                                Actions.scaleTo(1.5f, 1.5f, 0.5f, Interpolation.sine),
                                                                Actions.scaleTo(1f, 1f, 0.5f),
                                                                Actions.run(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                    }
                                                                })
                                                        ));
                                                    }
                                                }
                                                // Shows the completion popup 1000 ms later, after
                                                // the 1 s pulse on the dots has finished, on the
                                                // render thread.
                                                timerHandler.schedule(new TimerTask() {
                                                    @Override
                                                    public void run() {
                                                        Gdx.app.postRunnable(() -> checkGameWin());
                                                    }
                                                }, 1000);
                                                sWin.play();
                                            }
                                            // Stops after the first matching edge, so a single
                                            // drag event adds at most one segment.
                                            break;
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
                    // Both points are the current dot, so the rubber-band line collapses to zero
                    // length and disappears when the finger lifts.
                    Vector2 mPoint1 = getPossitionEdge(vCurrentVertical);
                    Vector2 mPoint2 = getPossitionEdge(vCurrentVertical);
                    if (line != null) {
                        line.setPosition(mPoint1.x, mPoint1.y, mPoint2.x, mPoint2.y);
                    }
                    // Classifies a drag by its dominant axis with a 100 px threshold, and only
                    // logs the result. For example, a drag from (100,200) to (250,230) has eX=150
                    // and eY=30, so it logs Swipe Right. Stage y grows upward, so a positive y
                    // change logs Swipe Up.
                    float eX = Math.abs(x - vXBeginTouch);
                    float eY = Math.abs(y - vYBeginTouch);
                    if (vIsSwipe) {
                        if (eX > eY) {
                            if (x - vXBeginTouch > 100) {
                                Gdx.app.log("CHECKCM", "Swipe Right");
                            } else {
                                if (vXBeginTouch - x > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Left");
                                }
                            }
                        } else {
                            if (y - vYBeginTouch > 100) {
                                Gdx.app.log("CHECKCM", "Swipe Up");
                            } else {
                                if (vYBeginTouch - y > 100) {
                                    Gdx.app.log("CHECKCM", "Swipe Down");
                                }
                            }
                        }
                    }
                    mCheckTouch = false;
                }
            }
        });
        mStage.addActor(mHand);
        mHand.setOrigin(mHand.getWidth() / 2, mHand.getHeight() / 2);
        // The hand demo takes four 1.5 s moves (6 s in all). The first move targets the hand's
        // starting spot at C, so it acts as a pause before tracing C to B to A and back to C.
        mHand.addAction(sequence(
                moveTo(mPositionC.x - mHand.getWidth() / 2, mPositionC.y - mHand.getHeight() / 1.5f, 1.5f, Interpolation.linear),
                moveTo(mPositionB.x - mHand.getWidth() / 2, mPositionB.y - mHand.getHeight() / 1.5f, 1.5f, Interpolation.linear),
                moveTo(mPositionA.x - mHand.getWidth() / 2, mPositionA.y - mHand.getHeight() / 1.5f, 1.5f, Interpolation.linear),
                moveTo(mPositionC.x - mHand.getWidth() / 2, mPositionC.y - mHand.getHeight() / 1.5f, 1.5f, Interpolation.linear),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // After the demo, the hand stays at C's x with its y set to its own
                        // height.
                        mHand.setPosition(mPositionC.x - mHand.getWidth() / 2, mHand.getHeight());
                    }
                })
        ));
    }

    /**
     * Maps a vertex id to its screen centre using the first vertex with that id. An unknown or
     * empty id leaves the vector at (0,0).
     */
    public Vector2 getPossitionEdge(String id) {
        Vector2 mPoint = new Vector2();
        for (int k = 0; k < mVerticesLength; k++) {
            LineVertic mObj = mVertices.get(k);
            if (mObj != null) {
                if (mObj.id.equals(id)) {
                    mPoint.x = vX0 + (mObj.x * 1.5f);
                    mPoint.y = vY0 + (mObj.y * 1.5f);
                    break;
                }
            }
        }
        return mPoint;
    }

    /**
     * Scans every vertex and keeps the last one within collision range. It skips the current
     * stroke end and any dot whose centre equals the touch point exactly, and returns an empty
     * string when none qualifies.
     */
    String getPossitionVertical(Vector2 mTouch) {
        Vector2 mPoint = new Vector2();
        String mId = "";
        for (int k = 0; k < mVerticesLength; k++) {
            LineVertic mObj = mVertices.get(k);
            if (mObj != null) {
                float centerX = vX0 + ((mObj.x * 1.5f));
                float centerY = vY0 + ((mObj.y * 1.5f));
                mPoint = new Vector2(centerX, centerY);
                if (checkPixelCollision(mTouch, mPoint)) {
                    if (mPoint.x != mTouch.x || mPoint.y != mTouch.y) {
                        if (!mObj.id.equals(vCurrentVertical)) {
                            mId = mObj.id;
                        }
                    }
                }
            }
        }
        return mId;
    }

    // Check pixel pixel collision
    public boolean checkPixelCollision(Vector2 a, Vector2 b) {
        float deltaX = a.x - b.x;
        float deltaY = a.y - b.y;
        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        if (distance <= 70) {
            return true;
        }
        return false;
    }

    public void checkGameWin() {
        try {
            // Setting this again here also covers calls that arrive outside the drag handler.
            mCheckGameWin = true;
            TutorialCompletePopup mTutorialCompletePopup = new TutorialCompletePopup(mStage.getWidth(), mStage.getHeight(), vGameId);
            /* Add Popup */
            mStage.addActor(mTutorialCompletePopup);

            // With vCurrentStage fixed at 1, stored progress of 1 becomes 2 when the tutorial is
            // finished, and higher progress is left alone.
            if (vCurrentStage == vStage) {
                MainGame.getInstance().setLocalStorage("vstage", vStage + 1);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // A completion still pending (it is reported 1000 ms after the last edge) runs first, so
        // leaving at once keeps it; then the timer's thread ends.
        timerHandler.schedule(new TimerTask() {
            @Override
            public void run() {
                timerHandler.cancel();
            }
        }, 1000);
        // Clearing mBars after super.dispose means later access to it fails, so this screen must
        // not be reused after disposal.
        mBars = null;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    private void backToMenu() {

    }

    /**
     * Wraps any angle into [0, 360). For example, -30 gives 330 and 725 gives 5.
     */
    private float normalizeAngle(float angle) {
        float newAngle = angle % 360;
        newAngle = newAngle < 0 ? newAngle + 360 : newAngle;
        return newAngle;
    }

    private void resetLevel() {

    }

    private void setUpLevel() {

    }

    public void startGame() {

    }
}
