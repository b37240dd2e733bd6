package com.selnora.connectdotsline;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.desktop.DesktopAppControl;
import com.selnora.connectdotsline.main.MainGame;
import com.selnora.connectdotsline.objects.RewardedVideoPopUp;
import com.selnora.connectdotsline.screens.MenuScreen;

import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Runs the real MainGame, with the stubs/ AppControl and the real assets and level files, on
 * libGDX's headless backend. The headless backend has no GL, so a GL20 that does nothing stands
 * in for it; frames advance by a fixed 1/30 s. Preferences live apart from a player's.
 */
public abstract class GameTestBase {
	protected static final float FRAME = 1 / 30f;
	protected static HeadlessApplication app;
	protected static MainGame game;
	protected static Preferences prefs;

	@BeforeClass
	public static void startGame() {
		if (game != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs/connectdotsline-test/";
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
				(proxy, method, args) -> {
					String name = method.getName();
					// Shaders compile and programs link; no uniforms or attributes are reported.
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) return name.equals("glGetError") ? 0 : 1;
					if (type == boolean.class) return false;
					if (type == float.class) return 0f;
					if (type == String.class) return "";
					return null;
				});
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				return FRAME;
			}
		};
		prefs = Gdx.app.getPreferences("VLEVEL");
		prefs.clear();
		prefs.flush();
		game = new MainGame(new DesktopAppControl());
		game.create();
		loadToMenu();
		assertTrue("the loading screen leads to the menu", game.getScreen() instanceof MenuScreen);
	}

	/**
	 * Renders until the loading screen has handed over to the menu; the assets load on another
	 * thread, so this waits in real time.
	 */
	protected static void loadToMenu() {
		long end = System.currentTimeMillis() + 60000;
		while (!(game.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) frames(1);
	}

	/**
	 * Each test starts from a fresh save (first launch already counted) on the menu.
	 */
	@Before
	public void freshSave() {
		prefs.clear();
		prefs.putInteger("vcountplay", 1);
		prefs.flush();
		game.vCheckSound = 0;
		game.vPopupStatus = false;
		game.goToMenu();
	}

	/**
	 * Renders n frames, running what other threads posted to the render thread first.
	 */
	protected static void frames(int n) {
		for (int i = 0; i < n; i++) {
			app.executeRunnables();
			game.render();
		}
	}

	protected static void seconds(float s) {
		frames((int) Math.ceil(s / FRAME));
	}

	protected static AbstractScreen screen() {
		return game.vCurrentScreen;
	}

	protected static Stage stage() {
		Stage stage = get(screen(), "mStage");
		// The headless screen has no size; a 1080x1920 one maps screen points 1:1 onto the world.
		stage.getViewport().update(1080, 1920, true);
		return stage;
	}

	protected static Vector2 toScreen(float x, float y) {
		return stage().stageToScreenCoordinates(new Vector2(x, y));
	}

	protected static void touchDown(float x, float y) {
		Vector2 p = toScreen(x, y);
		stage().touchDown((int) p.x, (int) p.y, 0, 0);
	}

	protected static void touchDragged(float x, float y) {
		Vector2 p = toScreen(x, y);
		stage().touchDragged((int) p.x, (int) p.y, 0);
	}

	protected static void touchUp(float x, float y) {
		Vector2 p = toScreen(x, y);
		stage().touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/**
	 * Presses and releases the middle of an actor, as a player's tap does, then renders a frame.
	 */
	protected static void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		touchDown(p.x, p.y);
		touchUp(p.x, p.y);
		frames(1);
	}

	/**
	 * The actors of the given class in a group, in drawing order, searched through inner groups.
	 */
	protected static <T extends Actor> List<T> all(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			else if (actor instanceof Group) found.addAll(all((Group) actor, type));
		}
		return found;
	}

	protected static <T extends Actor> List<T> all(Class<T> type) {
		return all(stage().getRoot(), type);
	}

	/**
	 * The last actor of the given class on the current stage, searched through groups.
	 */
	protected static <T extends Actor> T find(Class<T> type) {
		return find(stage().getRoot(), type);
	}

	protected static <T extends Actor> T find(Group group, Class<T> type) {
		List<T> found = all(group, type);
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	/**
	 * On an open play screen with 150 gold: a hint costs 100 gold and moves the hand; once the
	 * hand has finished (handSeconds), with 50 gold left, the button offers a video instead.
	 */
	protected static void checkHintCostThenVideo(float handSeconds) {
		Actor hint = get(screen(), "mHint");
		Actor hand = get(screen(), "mHand");
		tap(hint);
		assertTrue(hand.hasActions());
		assertEquals(50, prefs.getInteger("vgold"));
		assertNull(find(RewardedVideoPopUp.class));

		seconds(handSeconds);
		tap(hint);
		assertFalse(hand.hasActions());
		assertNotNull(find(RewardedVideoPopUp.class));
		assertEquals(50, prefs.getInteger("vgold"));
	}

	/**
	 * A stopped java.util.Timer takes no more tasks.
	 */
	protected static void assertStopped(Timer timer) {
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	/**
	 * Reads a field of the game's own classes, whatever its access.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T get(Object object, String name) {
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
