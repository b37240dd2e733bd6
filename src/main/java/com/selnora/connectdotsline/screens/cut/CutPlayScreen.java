/*
 * Runs one stage of the cutting game. The constructor reads a JSON level into body, star and joint
 * models, show() turns them into Box2D bodies sized from one tenth of the stage width, and
 * render() steps the world, redraws each polygon fixture from cached triangles and checks for the
 * win. A swipe becomes two opposite ray casts that share the affectedByLaser and entryPoints
 * lists, so the second pass can split each cuttable body it crosses into two dynamic slices and
 * hand any joint to the slice that holds its anchor. Stage units map to Box2D meters by dividing
 * by 32. Header buttons restart, leave, spend gold on a skip or request a rewarded video, and the
 * hint count is always gold divided by 100.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.Transform;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ShortArray;
import com.badlogic.gdx.utils.viewport.Viewport;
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
import com.selnora.connectdotsline.utils.Constants;
import com.selnora.connectdotsline.utils.Settings;

import java.util.Random;

/**
 * Acts as both the screen and an InputProcessor; show() places it behind mStage in an
 * InputMultiplexer, so UI widgets receive touches first.
 */
public class CutPlayScreen extends AbstractScreen implements InputProcessor {

    //------------------------------ FIELDS --------------------------------

    private Image mBackground, mHeaderBg, mHeader, mBar1, mBar2, mBar3, mBar4,
            mFooter, mBackgroundFrame;
    private Button mHome, mReset, mHint, mPrevious;
    private Sound sClick, sWin, sEnd, sSlide, sHit;
    private Label txtStageHeader, txtStage;
    /**
     * Gold read from storage; the hint count on the hint button is derived from it in whole
     * hundreds.
     */
    int vGold = 0, vIsMuted = 0, vWidth = 0, vHeight = 0;
    /**
     * Stage units per level cell: a tenth of the stage width, set in show() before any body is
     * built. With a 720-wide stage it is 72, so a model x of 5 lands at 360 stage units, or 11.25
     * Box2D meters after the divide by 32.
     */
    float mCellUnit = 0;
    Settings mSettings = new Settings();
    private CmRepeatLableItem txtHintCount;
    /**
     * Every assignment sets this to vGold / 100, rounded down, so 350 gold gives 3.
     */
    private int mHintCount = 0;
    private Image mHand;
    Group mGridLayer = new Group();
    /**
     * Game identifier passed to navigation and the win popup so they return to the cutting game.
     */
    int vGameId = 4;
    /**
     * Models parsed from the level JSON in the constructor; show() reads them to build the physics
     * world.
     */
    private CutMap mSlashMap = new CutMap();
    /**
     * Bodies given a nonzero start velocity by createCustomPolygon. render() reverses their
     * velocity whenever they leave the stage bounds, and a cut removes the cut body from this
     * list.
     */
    private Array<Body> mMotoBodies = null;

    InputMultiplexer multiplexer;

    private MainGameCallBack mainGame;
    private Music mBackgroundMusic;
    /**
     * vLevel and vStage are the furthest unlocked level and stage from storage; vCurrentLevel and
     * vCurrentStage are the ones being played. Progress is written only when the two levels match.
     */
    int vLevel, vStage, vCurrentLevel, vCurrentStage;

    private OrthographicCamera camera;
    private Viewport viewport;
    private ShapeRenderer renderer;
    private SpriteBatch batch;
    /**
     * drawing is true from touchDown to touchUp and makes render() draw the dashed cut line.
     */
    private boolean drawing, rayEnters, rayLeaves;

    private World world;
    private Box2DDebugRenderer b2dr;

    /**
     * Swipe start in stage units, set on touchDown.
     */
    private Vector2 startPoint;
    /**
     * Swipe end in stage units, updated on every drag so the dashed line follows the finger.
     */
    private Vector2 endPoint;

    /**
     * Entry point, exit point and midpoint of the most recent cut, in meters; set inside
     * laserFired.
     */
    private Vector2 enterPoint;
    private Vector2 exitPoint;
    private Vector2 centerPoint;

    /**
     * Parallel lists for one swipe: the body at index i was first hit at entryPoints[i]. Both are
     * filled by the forward ray and read by the backward one, and touchUp clears them after both
     * casts.
     */
    private Array<Body> affectedByLaser;
    private Array<Vector2> entryPoints;
    /**
     * World-space vertices sorted to each side of the cut line during a swipe; touchDown clears
     * them.
     */
    private Array<Vector2> firstSlice;
    private Array<Vector2> secondSlice;

    /**
     * Reused each frame; world.getFixtures refills it with every fixture in the world.
     */
    private Array<Fixture> fixtures;
    private EarClippingTriangulator triangulator;

    /**
     * Ray cast callback built in show(); it records where bodies are entered and performs the
     * cuts.
     */
    private RayCastCallback laserFired;

    private WorldContactListener wcl;

    /**
     * Star sprites still in play; render() removes each one once it is taken and its animation
     * flag is set.
     */
    private Array<StarSprite> stars;
    /**
     * Each body built by createBox, createCircle, createShapePolygon, createCustomPolygon and
     * createSlice, in creation order. Joints in show() look up level bodies here at index id minus
     * one, so the body with id N must be the Nth one built.
     */
    private Array<Body> mBodyList;
    /**
     * Particle effects created by showContactEffect, kept so dispose() can free them.
     */
    private Array<ParticleEffect> mEffects = new Array<ParticleEffect>();

    float vX0, vY0, vAnimationTime;
    boolean isGameover;

    //-------------------------- CONSTRUCTORS ------------------------------

    public CutPlayScreen(MainGameCallBack mainGame, int vCurrentLevel, int vCurrentStage, int vMode) {
        // A failure outside the per-body and per-star handlers, including a level file that fails
        // to load, is logged and ends the process through System.exit(0).
        try {
            // Set type screen
            mScreenType = 3;
            MainGame.getInstance().state = GameState.PLAY;
            this.mainGame = mainGame;
            // Furthest unlocked level and stage. render() and showHint() compare them with the
            // level and stage being played to decide whether to unlock the next stage.
            vLevel = MainGame.getInstance().getLocalStorage("vcutlevel");
            vStage = MainGame.getInstance().getLocalStorage("vcutstage");
            vGold = MainGame.getInstance().getLocalStorageFromZero("vgold");
            vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
            // One hint per 100 gold, rounded down: 250 gold gives 2.
            mHintCount = vGold / 100;
            // Mode play
            MainGame.getInstance().vPlayMode = 1;
            // Is First Play
            MainGame.getInstance().vIsFirstPlay = true;
            this.vCurrentLevel = vCurrentLevel;
            this.vCurrentStage = vCurrentStage;
            MainGame.getInstance().vIsMoving = false;

            // The physics drawing shares the stage camera and viewport, so shapes and UI use the
            // same stage units.
            camera = (OrthographicCamera) mStage.getCamera();
            viewport = mStage.getViewport();
            renderer = new ShapeRenderer();
            batch = new SpriteBatch();

            // Gravity points down at 10 meters per second squared, and sleeping bodies are
            // allowed. Each builder also sets gravity scale 10 on its bodies.
            world = new World(new Vector2(0.f, -10f), true);
            b2dr = new Box2DDebugRenderer();

            startPoint = new Vector2();
            endPoint = new Vector2();

            enterPoint = new Vector2();
            exitPoint = new Vector2();
            centerPoint = new Vector2();

            affectedByLaser = new Array<Body>();
            entryPoints = new Array<Vector2>();

            firstSlice = new Array<Vector2>();
            secondSlice = new Array<Vector2>();

            fixtures = new Array<Fixture>();
            triangulator = new EarClippingTriangulator();

            // The contact listener gets this screen now, but it is attached to the world only at
            // the end of show().
            wcl = new WorldContactListener(this);

            stars = new Array<StarSprite>();
            mBodyList = new Array<Body>();
            mMotoBodies = new Array<Body>();

            vX0 = 135; vY0 = 600; vAnimationTime = 0.08f;
            isGameover = false;

            // The settings choose the level file number for this level and stage. A null root from
            // parseJSONData makes the next line throw, and the outer handler turns that into an
            // exit.
            JsonValue root = parseJSONData(mSettings.getStageLevel(this.vCurrentLevel, this.vCurrentStage));
            JsonValue body = root.get("bodies").child;
            // Each body entry must carry every field read below. A missing field throws, the entry
            // is logged and skipped, and the loop still moves on because body.next is read after
            // the catch.
            while (body != null) {
                try {
                    int id = body.getInt("id");
                    float x = body.getFloat("x");
                    float y = body.getFloat("y");
                    float width = body.getFloat("width");
                    float height = body.getFloat("height");
                    float size = body.getFloat("size");
                    float radius = body.getFloat("radius");
                    float rotation = body.getFloat("rotation");
                    float friction = body.getFloat("friction");

                    int bodytype = body.getInt("bodytype");
                    int shapetype = body.getInt("shapetype");
                    int polygontype = body.getInt("polygontype");
                    short bit = body.getShort("bit");
                    boolean isSensor = body.getBoolean("issensor");

                    // Body type codes: 1 static, 2 kinematic, 3 dynamic; any other code keeps
                    // static.
                    BodyDef.BodyType _bodytype = BodyDef.BodyType.StaticBody;
                    if (bodytype == 1) {
                        _bodytype = BodyDef.BodyType.StaticBody;
                    } else if (bodytype == 2 ) {
                        _bodytype = BodyDef.BodyType.KinematicBody;
                    } else if (bodytype == 3) {
                        _bodytype = BodyDef.BodyType.DynamicBody;
                    }

                    // Shape type codes: 1 circle, 2 edge, 3 polygon; any other code keeps polygon.
                    // show() builds bodies only for the polygon and circle types.
                    Shape.Type _shapetype = Shape.Type.Polygon;
                    if (shapetype == 1) {
                        _shapetype = Shape.Type.Circle;
                    } else if (shapetype == 2 ) {
                        _shapetype = Shape.Type.Edge;
                    } else if (shapetype == 3 ) {
                        _shapetype = Shape.Type.Polygon;
                    }
                    // Starting velocity in meters per second; a nonzero value makes
                    // createCustomPolygon add the body to mMotoBodies.
                    JsonValue actionvector = body.get("actionvector");
                    float actionVectorX = actionvector.getFloat("x");
                    float actionVectorY = actionvector.getFloat("y");

                    JsonValue jsonVertices = body.get("vertices");
                    // Vertices are in level cells relative to the body position;
                    // createCustomPolygon scales them by mCellUnit / 32 to reach meters.
                    Vector2[] _vertices = new Vector2[jsonVertices.size];
                    int index = 0;
                    JsonValue vertexNode = jsonVertices.child;
                    while (vertexNode != null) {
                        float vertexX = vertexNode.getFloat("x");
                        float vertexY = vertexNode.getFloat("y");
                        _vertices[index] = new Vector2(vertexX, vertexY);
                        vertexNode = vertexNode.next;
                        index++;
                    }

                    CutBodyModel s = new CutBodyModel(id, x, y, width, height, radius, _bodytype, _shapetype, "#555452", bit, polygontype, isSensor, size);
                    s.mFriction = friction;
                    s.mRotation = rotation;
                    s.mActionVector = new Vector2(actionVectorX, actionVectorY);
                    s.mVertices = _vertices;
                    // Adds the cut body to the list:
                    mSlashMap.mBodies.add(s);
                } catch (Exception ex) {
                    Gdx.app.log("VSLASH",ex.getMessage());
                }
                body = body.next;
            }

            // Only id, position and bit come from the file; the other constructor arguments are
            // fixed for every star. The bit later chooses the star image.
            JsonValue star = root.get("stars").child;
            while (star != null) {
                try {
                    int id = star.getInt("id");
                    float x = star.getFloat("x");
                    float y = star.getFloat("y");
                    short bit = star.getShort("bit");

                    CutStarBodyModel s = new CutStarBodyModel(
                            id, x, y, 0.5f, 0.5f, 0.0f,
                            BodyDef.BodyType.StaticBody, Shape.Type.Polygon, "#fed611", bit, 2, true);
                    // Adds the star to the list:
                    mSlashMap.mStars.add(s);
                } catch (Exception ex) {
                    Gdx.app.log("VSLASH",ex.getMessage());
                }
                star = star.next;
            }

            // Joint entries refer to bodies by id. Unlike bodies and stars, any failure here ends
            // the process, and jointNode.next is read inside the try, so the loop only advances
            // past an entry that parsed.
            JsonValue jointNode = root.get("joints").child;
            while (jointNode != null) {
                try {
                    // The id value is discarded, but a missing id still throws here.
                    jointNode.getInt("id");
                    int type = jointNode.getInt("type");
                    int bodyA = jointNode.getInt("bodya");
                    int bodyB = jointNode.getInt("bodyb");

                    float lowerAngle = jointNode.getFloat("lowerangle");
                    float upperAngle = jointNode.getFloat("upperangle");
                    float motorSpeed = jointNode.getFloat("motorspeed");
                    float angularImpulseA = jointNode.getFloat("angularimpulsea");
                    float angularImpulseB = jointNode.getFloat("angularimpulseb");
                    float maxMotorTorque = jointNode.getFloat("maxmotortorque");

                    boolean collideConnected = jointNode.getBoolean("collideconnected");
                    boolean enableMotor = jointNode.getBoolean("enablemotor");

                    boolean enableLimit = jointNode.getBoolean("enablelimit");
                    JsonValue anchorA = jointNode.get("anchora");
                    float anchorAX = anchorA.getFloat("x");
                    float anchorAY = anchorA.getFloat("y");
                    JsonValue anchorB = jointNode.get("anchorb");
                    float anchorBX = anchorB.getFloat("x");
                    float anchorBY = anchorB.getFloat("y");

                    CutJointModel joint = new CutJointModel();
                    joint.mType = type;
                    joint.mCollideConnected = collideConnected;
                    joint.mEnableMotor = enableMotor;
                    joint.mEnableLimit = enableLimit;
                    joint.mMotorSpeed = motorSpeed;
                    joint.mMaxMotorTorque = maxMotorTorque;
                    joint.mAngularImpulseA = angularImpulseA;
                    joint.mAngularImpulseB = angularImpulseB;
                    joint.mLowerAngle = lowerAngle;
                    joint.mUpperAngle = upperAngle;
                    // Body models are matched by id. An unknown id leaves null, and show() then
                    // throws when it reads that model's Id.
                    joint.mBodyA = getBodyModelById(bodyA);
                    joint.mBodyB = getBodyModelById(bodyB);
                    joint.mAnchorA = new Vector2(anchorAX, anchorAY);
                    joint.mAnchorB = new Vector2(anchorBX, anchorBY);

                    mSlashMap.mJoints.add(joint);

                    jointNode = jointNode.next;
                } catch (Exception ex) {
                    Gdx.app.log("VSLASH",ex.getMessage());
                    System.exit(0);
                }
            }
            initGui();

            MainGame.getInstance().getControl().showHideBanner(true);
            // Show Review Popup
            if(vCurrentLevel == 1 && vCurrentStage == 3 && MainGame.getInstance().vShowReview) {
                showReviewPopup();
            }

        } catch (Exception ex) {
            Gdx.app.log("VSLASH",ex.getMessage());
            System.exit(0);
        }
    }

    /**
     * Linear search over the parsed bodies; returns the first model with the given id, or null if
     * there is none.
     */
    private CutBodyModel getBodyModelById(int id) {
        CutBodyModel _tempModel = null;
        for(CutBodyModel s : mSlashMap.mBodies) {
            if (s.Id == id) {
                _tempModel = s;
                break;
            }
        }
        return _tempModel;
    }

    /**
     * Loads levels/cut/lvl<id>.json from internal assets; on a read or parse error it prints the
     * stack trace and returns null.
     */
    public JsonValue parseJSONData(int vId) {
        JsonValue root = null;
        try {
            String data = Gdx.files.internal("levels/cut/lvl" + vId + ".json").readString();
            JsonReader jsonReader = new JsonReader();
            root = jsonReader.parse(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return root;
    }

    //-------------------------- METHODS ---------------------------------

    /**
     * Sets up input and builds the level's bodies, stars and joints.
     */
    @Override
    public void show() {
        // A failure while building the world is logged; bodies built before the failure stay in
        // the world.
        try {
            super.show();
            // The stage is asked first, so a touch that a button handles is consumed there and
            // does not start a cut line.
            multiplexer = new InputMultiplexer();
            multiplexer.addProcessor(mStage);
            multiplexer.addProcessor(this);
            Gdx.input.setInputProcessor(multiplexer);

            // Must be set before the loop, because createCustomPolygon reads mCellUnit directly to
            // scale vertices.
            mCellUnit = mStage.getWidth() / 10;
            // Positions and sizes are converted here from cells to stage units, and each builder
            // divides by 32 again to reach meters. Polygon type 1 makes a box, 2 an octagon, and
            // any other value a custom polygon from the file's vertices.
            for (CutBodyModel s : mSlashMap.mBodies) {
                if (s.mShapeType == Shape.Type.Polygon) {
                    if (s.mPolygonType == 1) {
                        createBox(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth, mCellUnit * s.mHeight, s.mBodyType, s.mBit);
                    } else if (s.mPolygonType == 2) {
                        createShapePolygon(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth, mCellUnit * s.mHeight, s.mBodyType, s.mBit);
                    } else if (s.mPolygonType == 3) {
                        createCustomPolygon(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth,
                                mCellUnit * s.mHeight, mCellUnit * s.mSize, s.mVertices, s.mBodyType, s.mBit, s.mRotation, s.mActionVector, s.mFriction);
                    } else {
                        createCustomPolygon(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth,
                                mCellUnit * s.mHeight, mCellUnit * s.mSize, s.mVertices, s.mBodyType, s.mBit, s.mRotation, s.mActionVector, s.mFriction);
                    }
                }
                else if (s.mShapeType == Shape.Type.Circle) {
                    // Circles with polygon type 3 also get a DotSprite actor bound to the new
                    // body.
                    if (s.mPolygonType == 3) {
                        // Creates the Circle Body:
                        Body mBody = createCircle(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth, mCellUnit * s.mHeight, s.mBodyType, s.mBit, s.mIsSensor);
                        DotSprite mDotSprite = new DotSprite(world, mBody, mCellUnit * s.mX, mCellUnit * s.mY);
                        mStage.addActor(mDotSprite);
                    } else {
                        createCircle(mCellUnit * s.mX, mCellUnit * s.mY, mCellUnit * s.mWidth, mCellUnit * s.mHeight, s.mBodyType, s.mBit, s.mIsSensor);
                    }
                }
            }

            // Bits 14 and 16 pick the second and third star images; 8 and any other bit use the
            // first.
            for (CutStarBodyModel s : mSlashMap.mStars) {
                String vStarPath = "images/cut/cut_star1.png";
                if (s.mBit == 8) {
                    vStarPath = "images/cut/cut_star1.png";
                } else if (s.mBit == 14) {
                    vStarPath = "images/cut/cut_star2.png";
                } else if (s.mBit == 16) {
                    vStarPath = "images/cut/cut_star3.png";
                }
                StarSprite mStarSprite = new StarSprite(world, mCellUnit * s.mX, mCellUnit * s.mY, vStarPath, s.mBit);
                stars.add(mStarSprite);
                mStage.addActor(mStarSprite);
            }

            // Joint type 1 makes a revolute joint and 2 a weld joint; other types are skipped.
            // Bodies are found by index in mBodyList, so this loop must run after all bodies above
            // are built.
            for (CutJointModel s : mSlashMap.mJoints) {
                if(s.mType == 1) {
                    Body mBodyA = getBodytoJoint(s.mBodyA.Id);
                    Body mBodyB = getBodytoJoint(s.mBodyB.Id);
                    RevoluteJointDef jointDef = new RevoluteJointDef();
                    jointDef.bodyA = mBodyA;
                    jointDef.bodyB = mBodyB;
                    jointDef.collideConnected = s.mCollideConnected;
                    jointDef.enableMotor = s.mEnableMotor;
                    jointDef.enableLimit = s.mEnableLimit;
                    jointDef.motorSpeed = s.mMotorSpeed;
                    // Angles come in degrees. A zero keeps the definition's default of zero
                    // radians.
                    if (s.mLowerAngle != 0) {
                        jointDef.lowerAngle = s.mLowerAngle * MathUtils.degreesToRadians;
                    }
                    if (s.mUpperAngle != 0) {
                        jointDef.upperAngle = s.mUpperAngle * MathUtils.degreesToRadians;
                    }

                    // The impulse is applied straight to body B before the joint exists, and it
                    // wakes the body.
                    if (s.mAngularImpulseB != 0) {
                        mBodyB.applyAngularImpulse(s.mAngularImpulseB, true);
                    }
                    jointDef.maxMotorTorque = s.mMaxMotorTorque;
                    // Anchors are in level cells; multiplying by mCellUnit and dividing by 32
                    // gives meters in each body's local frame. With mCellUnit 72, an anchor x of 1
                    // becomes 2.25.
                    jointDef.localAnchorA.set(s.mAnchorA.x * mCellUnit / 32, s.mAnchorA.y * mCellUnit / 32);
                    jointDef.localAnchorB.set(s.mAnchorB.x * mCellUnit / 32, s.mAnchorB.y * mCellUnit / 32);
                    world.createJoint(jointDef);
                } else if (s.mType == 2) {
                    Body mBodyA = getBodytoJoint(s.mBodyA.Id);
                    Body mBodyB = getBodytoJoint(s.mBodyB.Id);
                    WeldJointDef jointDef = new WeldJointDef();
                    jointDef.bodyA = mBodyA;
                    jointDef.bodyB = mBodyB;
                    jointDef.collideConnected = s.mCollideConnected;
                    jointDef.localAnchorA.set(s.mAnchorA.x * mCellUnit / 32, s.mAnchorA.y * mCellUnit / 32);
                    jointDef.localAnchorB.set(s.mAnchorB.x * mCellUnit / 32, s.mAnchorB.y * mCellUnit / 32);
                    world.createJoint(jointDef);
                }
            }

            // Each swipe casts two rays over the same segment, forward and then backward, and both
            // feed this callback. Box2D reports each fixture once per cast. Fixtures with category
            // 4 or 12 are handled and the callback returns 1 so the ray carries on past them;
            // every other fixture gets -1 and is ignored.
            laserFired = new RayCastCallback() {
                @Override
                public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                    if (fixture.getFilterData().categoryBits == 4 || fixture.getFilterData().categoryBits == 12) { // Cutable Type

                        short vCategoryBits = fixture.getFilterData().categoryBits;
                        Body affectedBody = fixture.getBody();
                        PolygonShape shape = (PolygonShape) fixture.getShape();
                        // Identity search. On the forward cast the body is not found and its entry
                        // point is stored. On the backward cast it is found, and its hit point
                        // becomes the exit on the far side.
                        int bodyIndex = affectedByLaser.indexOf(affectedBody, true);
                        if (bodyIndex == -1) {
                            // The laser hit a shape for the first time.
                            affectedByLaser.add(affectedBody);
                            // The point is copied because the callback's vector is reused for
                            // later reports.
                            entryPoints.add(new Vector2(point));
                            rayEnters = true;
                        } else {
                            // We're cutting a shape.
                            enterPoint.set(entryPoints.get(bodyIndex));
                            exitPoint.set(point);

                            // This local has the same name as the field, so the field is written
                            // through CutPlayScreen.this.
                            Vector2 centerPoint = new Vector2((point.x + entryPoints.get(bodyIndex).x) / 2, (point.y + entryPoints.get(bodyIndex).y) / 2);
                            CutPlayScreen.this.centerPoint.set(centerPoint);

                            // Angle of the line from exit to entry. Each vertex is then measured
                            // from the cut midpoint relative to this angle. For example, entry
                            // (0,0) and exit (2,0) give π, so vertex (1,1) gets -π/2 and goes to
                            // B, while vertex (1,-1) gets -3π/2, is wrapped to π/2 and goes to A.
                            float cutLineAngle = (float) Math.atan2(entryPoints.get(bodyIndex).y - point.y,
                                    entryPoints.get(bodyIndex).x - point.x);

                            // Vertices in the fixture's local frame; the loop below converts them
                            // to world space.
                            Array<Vector2> vertices = new Array<Vector2>();
                            for (int i = 0; i < shape.getVertexCount(); i++) {
                                Vector2 vertex = new Vector2();
                                shape.getVertex(i, vertex);
                                vertices.add(vertex);
                            }

                            // Both new polygons start at the entry point and end at the exit
                            // point, so each one includes the cut edge.
                            Array<Vector2> pointsA = new Array<Vector2>(); // First new polygon's points.
                            Array<Vector2> pointsB = new Array<Vector2>(); // Second new polygon's points.
                            pointsA.add(entryPoints.get(bodyIndex));
                            pointsB.add(entryPoints.get(bodyIndex));

                            for (int i = 0; i < vertices.size; i++) {
                                // Transform our local coordinates to world coordinates so we
                                // can work with them:
                                Vector2 worldPoint = new Vector2(affectedBody.getWorldPoint(vertices.get(i)));

                                float angleToCenter = (float) Math.atan2(worldPoint.y - centerPoint.y,
                                        worldPoint.x - centerPoint.x) - cutLineAngle;

                                // The atan2 result minus the cut angle falls in (-2π, 2π). Only
                                // values below -π are wrapped, which moves them into (0, π).
                                if (angleToCenter < -Math.PI) {
                                    angleToCenter += Math.PI * 2;
                                }

                                // Vertices whose angle lies in (0, π] go to the first polygon and
                                // all others to the second; a vertex at angle exactly 0 counts for
                                // the second.
                                if (angleToCenter > 0 && angleToCenter <= Math.PI) {
                                    pointsA.add(worldPoint);
                                    firstSlice.add(worldPoint);
                                } else {
                                    pointsB.add(worldPoint);
                                    secondSlice.add(worldPoint);
                                }
                            }

                            pointsA.add(exitPoint);
                            pointsB.add(exitPoint);

                            // Only the first joint on the cut body is carried over to a slice.
                            Joint affectedJoint = null;

                            if (affectedBody.getJointList().size > 0) {
                                affectedJoint = affectedBody.getJointList().first().joint;
                            }

                            // Both slices are built while the cut body still exists, because
                            // createSlice reads the cut body and its joint. The body is removed
                            // from mBodyList and mMotoBodies and destroyed only afterwards.
                            // Destroying it also destroys any joints still attached to it. A joint
                            // that the first slice took over is already destroyed, so the second
                            // slice then gets none.
                            Body firstPiece = createSlice(pointsA, affectedJoint, affectedBody, vCategoryBits);
                            createSlice(pointsB, firstPiece.getJointList().size > 0 ? null : affectedJoint, affectedBody, vCategoryBits);

                            mBodyList.removeValue(affectedBody, true);
                            mMotoBodies.removeValue(affectedBody, true);
                            world.destroyBody(affectedBody);
                            // Played once per cut body, so a swipe through two shapes plays the
                            // sound twice.
                            if (MainGame.getInstance().checkSoundOnOff()) {
                                sSlide.play(MainGame.getInstance().vSoundVolume);
                            }
                        }
                        return 1;
                    }
                    // Ignore fixtures that can't be cut
                    return -1;
                }
            };
            // The win counter starts at the number of star sprites built, and render() decrements
            // it as stars are taken.
            Constants.NO_OF_STARS = stars.size;
            // Contacts are reported only from now on, after every body and star exists.
            world.setContactListener(wcl);
        } catch (Exception ex) {
            Gdx.app.log("SLASH: ", ex.getMessage());
        }
    }

    /**
     * Called when the screen should render itself.
     *
     * @param delta The time in seconds since the last render.
     */
    @Override
    public void render(float delta) {
        // Each frame clears the screen. In PLAY state it also checks for the win, removes taken
        // stars, bounces moving bodies, and re-triangulates and draws the physics shapes. The
        // stage is then drawn and the world stepped.
        try {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            if (MainGame.getInstance().state == GameState.PLAY) {
                // Reaching zero stars switches the state to GAMEOVER at once, so this block and
                // the shape drawing below do not run on later frames.
                if (Constants.NO_OF_STARS == 0) {
                    MainGame.getInstance().state = GameState.GAMEOVER;
                    // Progress is saved only when the played level is the furthest unlocked one.
                    // At stage 30 both writes run in this order, so a saved stage 31 is replaced
                    // by stage 1 of the next level.
                    if (vCurrentLevel == vLevel) {
                        if (vCurrentStage == vStage) {
                            MainGame.getInstance().setLocalStorage("vcutstage", vCurrentStage + 1);
                        }
                        if (vCurrentStage == 30) {
                            MainGame.getInstance().setLocalStorage("vcutlevel", vCurrentLevel + 1);
                            MainGame.getInstance().setLocalStorage("vcutstage", 1);
                        }
                        vGold += 0;
                        MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
                    }
                    // The win popup receives 35 points here; showHint passes 0.
                    showGameWin(35);
                }
                // A star is removed only once it is taken and its animation flag is set, and its
                // body is destroyed with it.
                for (StarSprite mStar : stars) {
                    if(mStar.taken && mStar.mIsAnimation) {
                        world.destroyBody(mStar.getBodyFromSprite());
                        stars.removeValue(mStar, true);
                        Constants.NO_OF_STARS -= 1;
                    }
                }

                // The bounds are the stage size in meters, for example width / 32. A body past any
                // edge has its whole velocity reversed, not just the axis that crossed: velocity
                // (3, 1) leaving on the right becomes (-3, -1).
                if (mMotoBodies.size > 0) {
                    for(Body b : mMotoBodies) {
                        if((b.getPosition().x < 0) ||
                                (b.getPosition().x > mStage.getWidth()/32) ||
                                (b.getPosition().y < 0) ||
                                (b.getPosition().y > mStage.getHeight()/32)) {
                            Vector2 vTempVector = b.getLinearVelocity();
                            b.setLinearVelocity(-vTempVector.x, -vTempVector.y);
                        }
                    }
                }

                // Each polygon fixture's world-space outline is triangulated every frame and
                // cached in its user data for the drawing pass below.
                world.getFixtures(fixtures);
                for (Fixture fixture : fixtures) {
                    if (fixture.getShape().getType() == Shape.Type.Polygon) {
                        PolygonShape shape = (PolygonShape) fixture.getShape();
                        Transform transform = fixture.getBody().getTransform();

                        float[] vertices = new float[shape.getVertexCount() * 2];
                        Array<Vector2> mVector2 = new Array<Vector2>();

                        // transform.mul turns the local vertex into world coordinates, which are
                        // then scaled by 32 to stage units for drawing.
                        for (int i = 0; i < shape.getVertexCount(); i++) {
                            Vector2 vertex = new Vector2();
                            shape.getVertex(i, vertex);
                            fixture.getBody().getWorldPoint(vertex);
                            transform.mul(vertex);
                            vertices[i * 2] = vertex.x * 32;
                            vertices[i * 2 + 1] = vertex.y * 32;
                            mVector2.add(new Vector2(vertex.x * 32, vertex.y * 32));
                        }
                        // Computes the triangles of the created shape.
                        ShortArray mShortArray = new ShortArray();
                        // The result holds three vertex indices per triangle, each pointing into
                        // mVector2; a square gives six indices that form two triangles.
                        mShortArray.addAll(triangulator.computeTriangles(vertices));
                        Array<Vector2> mTriangles = new Array<Vector2>();
                        for (int i = 0; i < mShortArray.size; i++) {
                            mTriangles.add(mVector2.get(mShortArray.get(i)));
                        }

                        // User data is created here for slices and any other fixtures that have
                        // none, because the drawing pass reads it from every drawn polygon
                        // fixture.
                        CutBodyData mUserData = (CutBodyData)fixture.getUserData();
                        if(mUserData != null) {
                            mUserData.mTriangles = mTriangles;
                        } else {
                            mUserData = new CutBodyData();
                            mUserData.mTriangles = mTriangles;
                        }
                        fixture.setUserData(mUserData);
                    }
                }

                renderer.setProjectionMatrix(camera.combined);
                // One filled batch covers all shapes and the cut line. It ends before the stage
                // draws, so the UI lands on top.
                renderer.begin(ShapeRenderer.ShapeType.Filled);

                // Fill color follows the fixture's category bits; categories not listed use
                // FIX_COLOR.
                for (Fixture fixture : fixtures) {
                    if (fixture.getFilterData().categoryBits == 4) { // Cutable Type

                        renderer.setColor(Constants.SHAPE_COLOR);
                    }
                    else if (fixture.getFilterData().categoryBits == 2) { // Fixing Type

                        renderer.setColor(Constants.FIX_COLOR);
                    }
                    else if(fixture.getFilterData().categoryBits == 6) { // Moto

                        renderer.setColor(Constants.MOTO_COLOR);
                    }
                    else if(fixture.getFilterData().categoryBits == 10) {

                        renderer.setColor(Constants.OBJECT_COLOR2);
                    }
                    else if(fixture.getFilterData().categoryBits == 12) {

                        renderer.setColor(Constants.OBJECT_COLOR3);
                    }
                    else if(fixture.getFilterData().categoryBits == 8) { // Star bodies are drawn by their sprites

                        renderer.setColor(Constants.SHAPE_COLOR);
                        continue;
                    }
                    else if(fixture.getFilterData().categoryBits == 14) { // Star bodies are drawn by their sprites

                        renderer.setColor(Constants.SHAPE_COLOR);
                        continue;
                    }
                    else if(fixture.getFilterData().categoryBits == 16) { // Star bodies are drawn by their sprites

                        renderer.setColor(Constants.SHAPE_COLOR);
                        continue;
                    }
                    else {

                        renderer.setColor(Constants.FIX_COLOR);
                    }

                    Shape.Type s = fixture.getShape().getType();
                    if (s == Shape.Type.Polygon) {

                        // Reads the triangles cached by the loop above; each three consecutive
                        // entries form one triangle.
                        Array<Vector2> mTriangles = ((CutBodyData) fixture.getUserData()).mTriangles;
                        for (int i = 0; i < mTriangles.size; i += 3) {
                            renderer.triangle(mTriangles.get(i).x, mTriangles.get(i).y, mTriangles.get(i + 1).x, mTriangles.get(i + 1).y,
                                    mTriangles.get(i + 2).x, mTriangles.get(i + 2).y);
                        }
                    }
                   else if (s == Shape.Type.Circle) {
                        Transform transform = fixture.getBody().getTransform();
                        // Circle centers are taken from the body position, and the radius is
                        // scaled by 32 to stage units.
                        renderer.circle(transform.getPosition().x * 32, transform.getPosition().y * 32, fixture.getShape().getRadius() * 32);
                    }
                }
                if (drawing) {
                    // Dashed cut line: 10 units long dashes every 15 units
                    float distanceX = endPoint.x - startPoint.x;
                    float distanceY = endPoint.y - startPoint.y;
                    float distance = Vector2.len(distanceX, distanceY);
                    float directionX = distanceX / distance;
                    float directionY = distanceY / distance;

                    // A 40-unit swipe gives dashes starting at 0, 15 and 30, and the last one ends
                    // at 40.
                    for (float i = 0; i <= distance; i += 15) {
                        float a = startPoint.x + directionX * i;
                        float b = startPoint.y + directionY * i;
                        renderer.rectLine(a, b, a + directionX * 10, b + 10 * directionY, 2f, Color.DARK_GRAY, Color.DARK_GRAY);
                    }
                }
                renderer.end();
            }

            // The stage acts and draws in every state, so popups keep working after the win. The
            // world steps a fixed 1/60 second whatever delta is.
            mStage.act();
            mStage.draw();
            // 6, 2 is the recommended value for quality of physics simulation
            // (max number of "velocity iterations" and "position iterations")
            world.step(1 / 60f, 6, 2);
        } catch (Exception ex) {
            Gdx.app.log("SLASH: ", ex.getMessage());
        }
    }

    //-------------------------- HELPER METHODS ---------------------------------

    /**
     * Inits the screen's stage with every needed item.
     */
    private void initGui () {
        // Errors while building the GUI are caught and ignored.
        try {
            // render() clears to this light color each frame, so it shows behind the shapes.
            Gdx.gl.glClearColor(0.9647059f, 0.9490196f, 0.8745098f, 1);
            isGameover = false;
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_bg.png"));
            mBackground.setPosition(0,0);
            mBackground.setSize(mStage.getWidth(), mStage.getHeight());
            mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mStage.getWidth());
            // The footer spans the full stage width but keeps 85 percent of its texture height.
            mFooter.setHeight(mFooter.getHeight()*0.85f);

            mHeaderBg = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_bg.png"))));
            // The header is centered at the top. The circle is centered on it, and the four bars
            // step outward from the circle on both sides by fractions of its width.
            mHeaderBg.setPosition(mStage.getWidth()/2 - mHeaderBg.getWidth()/2, mStage.getHeight() - mHeaderBg.getHeight());

            mHeader = new Image(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_header_circle.png"))));
            mHeader.setPosition(mStage.getWidth()/2 - mHeader.getWidth()/2, mHeaderBg.getY());

            mBar1 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar2 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar3 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar4 = new Image(CoreAssets.getInstance().getTexture("images/connect/connect_bar.png"));
            mBar1.setPosition(mHeader.getX()- (mHeader.getWidth()/4f), mHeaderBg.getY() + mHeaderBg.getHeight()/2);
            mBar2.setPosition(mHeader.getX() + mHeader.getWidth() + (mHeader.getWidth()/4f), mHeaderBg.getY() + mHeaderBg.getHeight()/2);
            mBar3.setPosition(mBar1.getX() - mHeader.getWidth()/1.5f, mHeaderBg.getY() + mHeaderBg.getHeight()/2);
            mBar4.setPosition(mBar2.getX() + mHeader.getWidth()/1.5f, mHeaderBg.getY() + mHeaderBg.getHeight()/2);
            mHome = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_home.png"))));
            // Home sits left of bar 3, back left of bar 1, hint right of bar 2 and replay right of
            // bar 4. All of them share mHome's height, centered on bar 1's middle.
            mHome.setPosition(mBar3.getX() - (mHeader.getWidth()/3f) - mHome.getWidth()/2, mBar1.getY() + mBar1.getHeight()/2f - mHome.getHeight()/2f);

            mHint = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_hint.png"))));
            mHint.setPosition(mBar2.getX() + (mHeader.getWidth()/3f) - mHint.getWidth()/2, mHome.getY());

            mReset = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_replay.png"))));
            mReset.setPosition(mBar4.getX() + (mHeader.getWidth()/3f) - mReset.getWidth()/2, mHome.getY());

            mPrevious = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/connect/connect_bt_back.png"))));
            mPrevious.setPosition(mBar1.getX() - (mHeader.getWidth()/3f) - mPrevious.getWidth()/2, mHome.getY());

            txtStageHeader = new Label("STAGE", CoreAssets.getInstance().getSkin(), "frank");
            txtStageHeader.setFontScale(0.75f);
            txtStageHeader.setAlignment(Align.center);
            txtStageHeader.setColor(Color.WHITE);
            // Both labels are centered on the header circle: STAGE in its upper half and the
            // two-digit number a quarter of its height lower.
            txtStageHeader.setPosition(mHeader.getX() + mHeader.getWidth()/2 - txtStageHeader.getWidth()/2, mHeader.getY() + mHeader.getHeight()/2);

            txtStage = new Label(getTextStage(vCurrentStage), CoreAssets.getInstance().getSkin(), "frank");
            txtStage.setFontScale(0.75f);
            txtStage.setAlignment(Align.center);
            txtStage.setColor(Color.WHITE);
            txtStage.setPosition(mHeader.getX() + mHeader.getWidth()/2 - txtStage.getWidth()/2, mHeader.getY() + mHeader.getHeight()/2 - mHeader.getHeight()/4f);

            // Sound
            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            sSlide = CoreAssets.getInstance().getSound("sounds/slash.mp3");
            sHit = CoreAssets.getInstance().getSound("sounds/tick.mp3");



            // Each button scales around its center. touchDown plays a quick 1.2 pulse and returns
            // true so that the matching touchUp reaches this listener.
            mHome.setTransform(true);
            mHome.setOrigin(Align.center);
            mHome.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHome.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // Leaves for the stage selection of this game and level, then requests a
                    // full-screen ad.
                    mainGame.goToStage(vGameId, vCurrentLevel);
                    MainGame.getInstance().getControl().showFullAdsRightNow();
                }
            });

            mHint.setTransform(true);
            mHint.setOrigin(Align.center);
            mHint.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mHint.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // With at least one hint, the stage is marked solved and 100 gold is spent and
                    // saved: 250 gold becomes 150 and the badge shows 1. With none, a rewarded
                    // video offer is shown instead.
                    if (mHintCount > 0) {
                        showHint();
                        MainGame.getInstance().setLocalStorageFromZero("vgold", vGold - 100);
                        vGold = vGold - 100;
                        mHintCount = vGold / 100;
                        txtHintCount.setTxtRepeat(mHintCount);
                    }else {
                        RewardedVideoPopUp mRewardedVideo = new RewardedVideoPopUp(mStage.getWidth(), mStage.getHeight(), "View video to get more skips ?");
                        mStage.addActor(mRewardedVideo);
                    }
                }
            });

            // The badge sits at the hint button's top right, centered on the point 90 percent
            // across and 90 percent up.
            txtHintCount = new CmRepeatLableItem(mHintCount);
            txtHintCount.setOrigin(Align.center);
            txtHintCount.setPosition(mHint.getX() + mHint.getWidth()*0.9f - txtHintCount.getWidth()/2, mHint.getY() + mHint.getHeight()*0.9f - txtHintCount.getHeight()/2);

            mReset.setTransform(true);
            mReset.setOrigin(Align.center);
            mReset.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mReset.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    try {
                        if (MainGame.getInstance().checkSoundOnOff()) {
                            sClick.play(MainGame.getInstance().vSoundVolume);
                        }
                        // Restarting navigates to this same level and stage; any failure is
                        // ignored.
                        mainGame.goToPlay(vGameId,vCurrentLevel, vCurrentStage);
                    } catch (Exception ex) {

                    }
                }
            });
            mPrevious.setTransform(true);
            mPrevious.setOrigin(Align.center);
            mPrevious.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mPrevious.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1.0f, 1.0f, 0.05f)));
                    return true;
                }
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (MainGame.getInstance().checkSoundOnOff()) {
                        sClick.play(MainGame.getInstance().vSoundVolume);
                    }
                    // The back button does not navigate; it flags a rewarded play and asks for a
                    // rewarded video.
                    MainGame.getInstance().vIsRewardedPlay = true;
                    showRewardedVideo();
                }
            });
            // Actors are added in drawing order, so the hint badge lands above the hint button.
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
            mStage.addActor(mReset);
            mStage.addActor(txtHintCount);

            // The swipe tutorial plays only on level 1, stage 1.
            if (vCurrentStage == 1 && vCurrentLevel == 1) {
                showTutorial();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Shows a half-scale hand that waits a second, slides from the left to just right of center
     * over 1.5 seconds, waits again, jumps back and slides once more, then is parked off screen at
     * negative coordinates. Target positions are computed when the action is built, using the
     * hand's starting y.
     */
    private void showTutorial() {
        mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
        mHand.setScale(0.5f);
        mHand.setZIndex(8);
        mHand.setPosition(mHand.getWidth()/2, mStage.getHeight()/2 - mHand.getHeight()/2);
        mStage.addActor(mHand);
        mHand.addAction(Actions.sequence(Actions.delay(1.0f),
                Actions.moveTo(mStage.getWidth()/2 + mHand.getWidth()/2, mHand.getY(), 1.5f, Interpolation.linear),
                Actions.delay(1.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mHand.setPosition(mHand.getWidth()/2f, mHand.getY());
                    }
                }),
                Actions.moveTo(mStage.getWidth()/2 + mHand.getWidth()/2, mHand.getY(), 1.5f, Interpolation.linear),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mHand.setPosition(-mHand.getWidth(),-mHand.getHeight());
                    }
                })
        ));
    }

    /**
     * Pads stage numbers below 10 to two digits: 7 gives 07 and 12 gives 12.
     */
    private String getTextStage(int vStageId) {
        String vStrStage = "0" + vStageId;
        if (vStageId < 10) {
            vStrStage = "0"+vStageId;
        } else {
            vStrStage = ""+vStageId;
        }
        return vStrStage;
    }

    private void backToMenu() {
    }

    private void checkGameWin() {
    }

    /**
     * Wraps degrees into [0, 360): -30 gives 330 and 725 gives 5.
     */
    private float normalizeAngle(float degrees) {
        float normalizedAngle = degrees % 360;
        if(normalizedAngle < 0)
            normalizedAngle += 360;
        return normalizedAngle;
    }

    /**
     * Vibrates for 10 milliseconds, then plays the slash sound if sound is on.
     */
    private void playSoundSlide() {
        Gdx.input.vibrate(10);
        if (MainGame.getInstance().checkSoundOnOff()) {
            sSlide.play(MainGame.getInstance().vSoundVolume);
        }
    }

    public void playHit() {
        if (MainGame.getInstance().checkSoundOnOff()) {
            sHit.play(MainGame.getInstance().vSoundVolume);
        }
    }

    private void resetLevel() {
    }

    private void setUpLevel() {
    }

    /**
     * Builds a filled rounded rectangle from four corner circles plus two overlapping rectangles,
     * one inset horizontally and one vertically by the radius. The pixmap is disposed once its
     * pixels are in the texture, and the caller owns the texture. For 100 by 40 with radius 10,
     * the circles sit at (10,10), (90,10), (90,30) and (10,30).
     */
    public static Texture createPixmapRoundCornerRect(Color color, int width, int height, int radius) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // draw 4 round
        pixmap.fillCircle(radius, radius, radius);
        pixmap.fillCircle(width - radius, radius, radius);
        pixmap.fillCircle(width - radius, height - radius, radius);
        pixmap.fillCircle(radius, height - radius, radius);
        // draw 2 rect
        pixmap.fillRectangle(0, radius, width, height - 2 * radius);
        pixmap.fillRectangle(radius, 0, width - 2 * radius, height);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * Adds the win popup on top of the stage with the given points and the current level, stage
     * and game.
     */
    public void showGameWin(int vPoint) {
        GameWinPopup mGamePointPopup = new GameWinPopup(mStage.getWidth(), mStage.getHeight(), vPoint, vCurrentLevel, vCurrentStage, vGameId);
        mStage.addActor(mGamePointPopup);
    }

    /**
     * Offers a rewarded video only while fewer than 6 hints are held; at 6 or more, a popup says
     * no more skips can be earned.
     */
    public void showRewardedVideo() {
        if(mHintCount < 6) {
            MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
        } else {
            CmPopup vCmPopup = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more skips");
            mStage.addActor(vCmPopup);
        }
    }

    @Override
    public void showFinishRewardedVideo() {
        // Only shows the reward message; updateHint adds the gold itself.
        RewardedVideoFinishPopUp mRewardedVideoFinish = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(), "+100 Gold");
        mStage.addActor(mRewardedVideoFinish);
    }

    /**
     * Adds 100 gold and refreshes the badge only while fewer than 6 hints are held, so rewards
     * stop at 6. For example, 550 gold (5 hints) becomes 650 (6), and a further call does nothing.
     */
    @Override
    public void updateHint() {
        if(mHintCount < 6) {
            vGold += 100;
            mHintCount = vGold / 100;
            txtHintCount.setTxtRepeat(mHintCount);
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
    }

    /**
     * Returns a value in [min, max], both ends included: min 1 and max 6 give nextInt(6) + 1, so 1
     * to 6. A new Random is created on every call.
     */
    private int getRamdomNumber(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * True when the points are at most 70 units apart; (0,0) and (42,56) are exactly 70 apart and
     * count as colliding.
     */
    public boolean checkPixelCollision(Vector2 vCoordinate1, Vector2 vCoordinate2) {
        float distanceX = vCoordinate1.x - vCoordinate2.x;
        float distanceY = vCoordinate1.y - vCoordinate2.y;
        double distance = Math.sqrt((distanceX * distanceX) + (distanceY * distanceY));
        if (distance <= 70) {
            // Collision occurred
            return true;
        } else {
            return false;
        }
    }

    /**
     * A skip counts as solving the stage. Progress advances exactly as on a real win, with the
     * same stage-30 rollover, and the win popup shows 0 points.
     */
    public void showHint() {
        if(vCurrentLevel == vLevel) {
            if(vCurrentStage == vStage) {
                MainGame.getInstance().setLocalStorage("vcutstage", vCurrentStage + 1);
            }
            if (vCurrentStage == 30) {
                MainGame.getInstance().setLocalStorage("vcutlevel", vCurrentLevel + 1);
                MainGame.getInstance().setLocalStorage("vcutstage", 1);
            }
            vGold += 0;
            MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
        }
        showGameWin(0);
    }


    public void startGame() {

    }

    @Override
    public void showReviewPopup() {
        // The rating prompt appears only while the stored vcheckrating value is 0.
        if(MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0) {
            CmReviewPopup mCmReviewPopup = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
            mStage.addActor(mCmReviewPopup);
        }
    }
    //-------------------------- OVERRIDDEN METHODS ---------------------------------

    @Override
    public void dispose() {
        // Frees what this screen created: the stage, renderers, batch, Box2D world and the
        // textures of the contact effects.
        super.dispose();
        renderer.dispose();
        batch.dispose();
        world.dispose();
        b2dr.dispose();
        for (ParticleEffect effect : mEffects) effect.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // Updating with centerCamera true recenters the stage camera, which the shape renderer
        // also uses.
        super.resize(width, height);
        viewport.update(width, height, true);
    }

    /**
     * Key events are not used; returning false leaves them unhandled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A new swipe clears the flags and slice lists from the last one and starts the line as a
        // single point.
        rayEnters = false;
        rayLeaves = false;
        drawing = true;
        firstSlice.clear();
        secondSlice.clear();
        // Converts from screen pixels to stage units through the viewport, flipping y.
        Vector2 touch = viewport.unproject(new Vector2(screenX, screenY));
        startPoint.set(touch);
        endPoint.set(touch);
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 touch = viewport.unproject(new Vector2(screenX, screenY));
        endPoint.set(touch);
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        drawing = false;

        // The swipe ends are converted to meters for the ray cast.
        Vector2 a = new Vector2((startPoint.x / 32), startPoint.y / 32);
        Vector2 b = new Vector2((endPoint.x / 32), endPoint.y / 32);

        // A tap without movement casts no ray. Otherwise the forward cast records where each
        // cuttable body is entered, and the backward cast crosses the same bodies from the far end
        // and cuts them.
        if (a.x != b.x || a.y != b.y) {
            world.rayCast(laserFired, a, b);
            world.rayCast(laserFired, b, a);
        }

        // Cleared after both casts so the next swipe starts with no recorded entries.
        affectedByLaser.clear();
        entryPoints.clear();
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Body id N maps to index N - 1, the Nth body built in show(); the lookup depends on that
     * order.
     */
    private Body getBodytoJoint(int vId) {
        return mBodyList.get(vId - 1);
    }

    /**
     * Builds a box centered at (vX, vY) in stage units. setAsBox takes half extents, so dividing
     * by 64 gives half the size in meters: vW 144 gives 2.25, a 4.5-meter box drawn 144 units
     * wide. With mask 14 (binary 1110) it collides only with fixtures whose category shares a bit
     * with 14 and whose own mask includes its category. The body is appended to mBodyList.
     */
    public Body createBox(float vX, float vY, float vW, float vH, BodyDef.BodyType vType, short vBit) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = vType;
        bodyDef.position.set(vX / 32f, vY / 32f);
        Body body = world.createBody(bodyDef);
        {
            body.setGravityScale(10);
        }
        PolygonShape polygonShape = new PolygonShape();
        {
            float vWidth = vW/64f;
            float vHeight = vH/64f;
            polygonShape.setAsBox(vWidth, vHeight);
        }
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1f;
        {
            fixtureDef.filter.categoryBits = vBit;
            fixtureDef.filter.maskBits = 14;
        }
        body.createFixture(fixtureDef);
        polygonShape.dispose();
        mBodyList.add(body);
        return body;
    }

    /**
     * Builds a circle of diameter vW stage units, with radius vW / 64 meters, at (vX, vY). It may
     * be a sensor, which reports contacts without colliding. It uses mask 14 like boxes, and the
     * body is appended to mBodyList.
     */
    public Body createCircle(float vX, float vY, float vW, float vH, BodyDef.BodyType vType, short vBit, boolean vIsSensor) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = vType;
        bodyDef.position.set(vX/32f,vY/32f);
        Body body = world.createBody(bodyDef);
        {
            body.setGravityScale(10);
        }
        CircleShape circleShape = new CircleShape();
        {
            float vRadius = vW/64f;
            circleShape.setRadius(vRadius);
        }

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1f;
        {
            fixtureDef.isSensor = vIsSensor;
            fixtureDef.filter.categoryBits = vBit;
            fixtureDef.filter.maskBits = 14;
        }
        body.createFixture(fixtureDef);
        circleShape.dispose();
        mBodyList.add(body);
        return body;
    }

    /**
     * Builds a regular octagon whose corners lie vW / 2 stage units from the center, starting on
     * the positive x axis and stepping 45 degrees. Its mask 30 (binary 11110) covers one more bit
     * than the mask of boxes and circles. On failure it logs, returns null and adds nothing to
     * mBodyList.
     */
    public Body createShapePolygon(float vX, float vY, float vW, float vH, BodyDef.BodyType vType, short vBit) {
        Body body = null;


        try {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = vType;
            bodyDef.position.set(vX/32f,vY/32f);
            body = world.createBody(bodyDef);
            {
                body.setGravityScale(10);
            }
            // Regular octagon of radius vW / 2
            Vector2[] _tmpVector = new Vector2[8];
            float _radius = vW/64f;
            for (int i = 0; i < 8; i++) {
                double angle = 2 * Math.PI / 8 * i;
                float xx = (float) (_radius * Math.cos(angle));
                float yy = (float) (_radius * Math.sin(angle));
                _tmpVector[i] = new Vector2(xx,yy);
            }
            PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(_tmpVector);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1f;
            {
                fixtureDef.filter.categoryBits = vBit;
                fixtureDef.filter.maskBits = 30;
            }
            body.createFixture(fixtureDef);
            polygonShape.dispose();
            mBodyList.add(body);
        } catch (Exception ex) {
            Gdx.app.log("SLASHBUG", ex.getMessage());
            return null;
        }
        return body;
    }

    /**
     * Builds a polygon from level vertices scaled by mCellUnit / 32 to meters, placed at (vX, vY)
     * stage units and rotated by vRotation degrees. A zero friction keeps the fixture default. A
     * nonzero action vector becomes the starting velocity and puts the body in mMotoBodies. On
     * failure it logs, returns null and adds nothing to mBodyList.
     */
    public Body createCustomPolygon(float vX, float vY, float vW, float vH, float vS, Vector2[] vVertices, BodyDef.BodyType vType, short vBit, float vRotation, Vector2 vActionVector, float vFriction) {
        Body vBody = null;
        try {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = vType;
            bodyDef.position.set(vX/32f,vY/32f);
            bodyDef.angle = vRotation * MathUtils.degreesToRadians;
            vBody = world.createBody(bodyDef);
            {
                vBody.setGravityScale(10);
            }
            Vector2[] _tmpVector = new Vector2[vVertices.length];
            float correctScale = mCellUnit/32f;
            for (int i = 0; i < vVertices.length; i++) {
                _tmpVector[i] = new Vector2(vVertices[i].x * correctScale, vVertices[i].y * correctScale);
            }
            PolygonShape polygonShape = new PolygonShape();
            polygonShape.set(_tmpVector);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = polygonShape;
            fixtureDef.density = 1.f;
            if (vFriction != 0) {
                fixtureDef.friction = vFriction;
            }
            {
                fixtureDef.filter.categoryBits = vBit;
                fixtureDef.filter.maskBits = 30;
            }
            vBody.createFixture(fixtureDef);
            polygonShape.dispose();
            if (vActionVector.x != 0 || vActionVector.y != 0) {
                vBody.setLinearVelocity(vActionVector);
                mMotoBodies.add(vBody);
            }
            mBodyList.add(vBody);
        } catch (Exception ex) {
            Gdx.app.log("SLASHBUG", ex.getMessage());
            return null;
        }

        return vBody;
    }

    /**
     * Builds one slice from world-space points. The body stays at the origin with no rotation, so
     * its local vertices equal the world points and the joint anchor's world position can serve
     * directly as its local anchor. Each slice it returns is dynamic. If the given joint's anchor
     * lies inside the slice, that joint is destroyed and a new revolute or weld joint links the
     * joint's other body, anchored at its origin, to this slice, copying motor and limit settings.
     * Otherwise the slice falls free. On error it logs and returns the body made so far, or null.
     */
    public Body createSlice(Array<Vector2> vertices, Joint joint, Body body, short vCategoryBits) {
        Body newBody = null;
        try {
            // The vertices to be passed into the final polygon shape:
            float[] finalVertices = new float[vertices.size * 2];
            for (int i = 0; i < vertices.size; i++) {
                finalVertices[i * 2] = vertices.get(i).x;
                finalVertices[i * 2 + 1] = vertices.get(i).y;
            }

            BodyDef def = new BodyDef();
            newBody = world.createBody(def);
            newBody.setGravityScale(10);

            PolygonShape shape = new PolygonShape();
            shape.set(finalVertices);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = shape;
            fixtureDef.density = 1;
            {
                fixtureDef.filter.categoryBits = vCategoryBits;
                fixtureDef.filter.maskBits = 30;
            }
            Fixture newFixture = newBody.createFixture(fixtureDef);

            if (joint == null) {
                Gdx.app.log("VSLASH", "JOINT: NULL");
                newBody.setType(BodyDef.BodyType.DynamicBody);
            } else {

                Vector2 affectedJointAnchor = joint.getAnchorB();
                Body otherJointBody;
                // The other body is whichever end of the joint is not the cut body.
                if (body == joint.getBodyB()) {
                    otherJointBody = joint.getBodyA();
                } else {
                    otherJointBody = joint.getBodyB();
                }

                // testPoint takes a world point, and getAnchorB returns the anchor in world space.
                if (newFixture.testPoint(affectedJointAnchor)) {
                    newBody.setType(BodyDef.BodyType.DynamicBody);
                    JointDef.JointType jointType = joint.getType();
                    if (jointType == JointDef.JointType.RevoluteJoint) {
                        boolean motorEnabled = ((RevoluteJoint) joint).isMotorEnabled();
                        boolean limitEnabled = ((RevoluteJoint) joint).isLimitEnabled();
                        float motorSpeed = ((RevoluteJoint) joint).getMotorSpeed();
                        float maxMotorTorque = ((RevoluteJoint) joint).getMaxMotorTorque();
                        float lowerLimit = ((RevoluteJoint) joint).getLowerLimit();
                        float upperLimit = ((RevoluteJoint) joint).getUpperLimit();
                        world.destroyJoint(joint);
                        RevoluteJointDef jointDef = new RevoluteJointDef();
                        jointDef.bodyA = otherJointBody;
                        jointDef.bodyB = newBody;
                        // The new joint never lets the two bodies collide, whatever the old
                        // joint's setting was.
                        jointDef.collideConnected = false;
                        jointDef.enableMotor = motorEnabled;
                        jointDef.enableLimit = limitEnabled;
                        jointDef.motorSpeed = motorSpeed;
                        jointDef.lowerAngle = lowerLimit;
                        jointDef.upperAngle = upperLimit;
                        jointDef.maxMotorTorque = maxMotorTorque;
                        jointDef.localAnchorA.set(0, 0);
                        jointDef.localAnchorB.set(affectedJointAnchor);
                        world.createJoint(jointDef);
                    } else if (jointType == JointDef.JointType.WeldJoint) {
                        world.destroyJoint(joint);
                        WeldJointDef jointDef = new WeldJointDef();
                        jointDef.bodyA = otherJointBody;
                        jointDef.bodyB = newBody;
                        jointDef.collideConnected = false;
                        jointDef.localAnchorA.set(0, 0);
                        jointDef.localAnchorB.set(affectedJointAnchor);
                        world.createJoint(jointDef);
                    }
                } else {
                    // The slice doesn't hold the joint anchor, so it falls freely:
                    newBody.setType(BodyDef.BodyType.DynamicBody);
                }
            }
            // Slices are appended after the level bodies, so ids from the file still map to the
            // first entries of mBodyList.
            mBodyList.add(newBody);
            shape.dispose();
        } catch (Exception ex) {
            Gdx.app.log("VSLASH", ex.getMessage());
        }
        return newBody;
    }

    //-------------------------- GETTERS/SETTERS ---------------------------------

    public World getWorld() {
        return world;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * The particle file is loaded again on every call. Its images are read from the "img" folder.
     * Each effect is kept so that dispose() frees the textures it loaded.
     */
    public void showContactEffect(float vX, float vY) {
        ParticleEffect mParticle = new ParticleEffect();
        mParticle.load(Gdx.files.internal("particles/particle.p"), Gdx.files.internal("img"));
        mParticle.start();
        mEffects.add(mParticle);
        ParticleEffectActor mParticleEffectActor = new ParticleEffectActor(mParticle);
        mParticleEffectActor.setPosition(vX,vY);
        mStage.addActor(mParticleEffectActor);
    }
}
