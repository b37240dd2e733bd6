/*
 * Acts as the libGDX Game root and is reached by screens and popups through the static
 * getInstance. create() must run first: it stores the instance, opens the preferences, reads the
 * mute flag, resets CoreAssets and shows the loading screen. Each navigation method builds a new
 * screen, passes it to setScreen and then disposes the screen it replaces, so vCurrentScreen
 * always points at the live one afterwards. Per-game progress is kept in integer preferences
 * chosen by game type 1 to 4 and read back with a floor of 1.
 */
package com.selnora.connectdotsline.main;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.enums.GameState;
import com.selnora.connectdotsline.corelib.google.AppControl;
import com.selnora.connectdotsline.corelib.interfaces.MainGameCallBack;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.screens.LevelScreen;
import com.selnora.connectdotsline.screens.LoadingScreen;
import com.selnora.connectdotsline.screens.MenuScreen;
import com.selnora.connectdotsline.screens.StageScreen;
import com.selnora.connectdotsline.screens.connect.ConnectPlayScreen;
import com.selnora.connectdotsline.screens.connect.ConnectTutorialScreen;
import com.selnora.connectdotsline.screens.cut.CutPlayScreen;
import com.selnora.connectdotsline.screens.fill.FillPlayScreen;
import com.selnora.connectdotsline.screens.fill.FillTutorialScreen;
import com.selnora.connectdotsline.screens.stroke.StrokePlayScreen;
import com.selnora.connectdotsline.screens.stroke.StrokeTutorialScreen;
import com.selnora.connectdotsline.utils.Settings;

/**
 * MainGame - The Main Game of the Whole Game Application
 *
 */

public class MainGame extends Game implements MainGameCallBack {
	public int     vLevel          = 1;
	public int     vStage          = 0;
	public boolean vIsMoving       = false;
	public boolean vIsFirstPlay    = false;
	public boolean vPopupStatus    = false;
	public int     vCountPlaying   = 0;
	public int     vPlayMode       = 1;
	public int     vShowAdsCount   = 3;
	public boolean vUnityAdsReady  = false;
	public boolean vShowReview     = true;
	public boolean vIsRewardedPlay = false;
	public boolean vIsAddTubeRewardedPlay = false;
	public float   vSoundVolume    = 0.7f;
	/**
	 * Loaded from the "vismuted" preference in create(); checkSoundOnOff treats 1 as sound off and
	 * every other value as on.
	 */
	public int     vCheckSound     = 0;
	public Music   music           = null;
	/**
	 * The popups set this back to PLAY when they close.
	 */
	public GameState state   = GameState.PLAY;
	/**
	 * Opened in create(); every storage helper below reads or writes through it, so none of them
	 * may run before create().
	 */
	Preferences cmprefs;

	/**
	 * Assigned in create(), so getInstance returns null until the game has been created.
	 */
	private static MainGame  instance           = null;
	private        AppControl control          = null;
	/**
	 * The screen last passed to setScreen; most navigations skip disposing it when its mScreenType
	 * is 0.
	 */
	public         AbstractScreen vCurrentScreen = null;

	private Settings mSettings = null;

	public MainGame (AppControl control) {
		//Constructor
		this.control = control;
	}

	/**
	 * Reads an integer preference, treating a missing key as 0 and clamping negatives to 0, so a
	 * stored -5 reads as 0.
	 */
	public int getLocalStorageFromZero(String s) {
		int temp = cmprefs.getInteger(s, 0);
		if (temp < 0) temp = 0;
		return temp;
	}

	/**
	 * Flushes immediately so the value is written out before the call returns; n is returned
	 * unchanged.
	 */
	public int setLocalStorageFromZero(String s, int n) {
		cmprefs.putInteger(s, n);
		cmprefs.flush();
		return n;
	}

	/**
	 * Same read with a floor of 1: a missing key reads 0 and becomes 1, and a stored 0 or -2 also
	 * reads as 1, so level and stage numbers start at 1.
	 */
	public int getLocalStorage(String s) {
		int temp = cmprefs.getInteger(s, 0);
		if (temp < 1) temp = 1;
		return temp;
	}

	/**
	 * Same write-and-flush as setLocalStorageFromZero; the floor of 1 is applied only when reading
	 * back.
	 */
	public int setLocalStorage(String s, int n) {
		cmprefs.putInteger(s, n);
		cmprefs.flush();
		return n;
	}

	@Override
	public void goToGame(int gameType) {
		//Go to Game Level
		if (gameType != 0) {
			// A gameType of 0 is ignored, so no screen change happens for it.
			goToLevel(gameType);
		}
	}

	@Override
	public void goToGameOver() {
	}

	@Override
	public void goToIntro() {
	}

	@Override
	public void goToLevel(int gameType) {
		//Go To Level Screen
		LevelScreen currentScreen = new LevelScreen(this, gameType);
		// setScreen runs first, so Game calls hide() on the old screen before it is disposed
		// below.
		setScreen(currentScreen);
		// The mScreenType check leaves a type-0 screen undisposed on this path.
		if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
			vCurrentScreen.dispose();
			vCurrentScreen = null;
		}
		vCurrentScreen = currentScreen;
	}

	@Override
	public void goToMenu() {
		//Go to Menu
		MenuScreen currentScreen = new MenuScreen(this);
		setScreen(currentScreen);

		// The loading screen (mScreenType 0) is left only for here, so it is disposed here too.
		if (vCurrentScreen != null) {
			vCurrentScreen.dispose();
			vCurrentScreen = null;
		}
		this.vCurrentScreen = currentScreen;
	}

	@Override
	public void goToPlay(int gameType, int level, int stage) {
		//Go To Play Level Screen
		if (gameType == 1) {
			StrokePlayScreen currentScreen = new StrokePlayScreen(this, level, stage, 1);
			setScreen(currentScreen);

			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;
		} else if (gameType == 2) {
			ConnectPlayScreen currentScreen = new ConnectPlayScreen(this, level, stage, 2);
			setScreen(currentScreen);
			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;
		} else if (gameType == 3) {
			FillPlayScreen currentScreen = new FillPlayScreen(this, level, stage, 3);
			setScreen(currentScreen);

			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;

		} else if (gameType == 4) {
			CutPlayScreen currentScreen = new CutPlayScreen(this, level, stage, 4);
			setScreen(currentScreen);

			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;
		}
	}

	@Override
	public void goToSettings() {
	}

	@Override
	public void goToStage(int gameType, int level) {
		//Go to Stage Screen
		StageScreen currentScreen = new StageScreen(this, level, gameType);
		setScreen(currentScreen);

		if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
			vCurrentScreen.dispose();
			vCurrentScreen = null;
		}
		this.vCurrentScreen = currentScreen;
	}

	@Override
	public void goToTutorial(int gameType) {
		//Go To Tutorial Level
		if (gameType == 1) {
			StrokeTutorialScreen currentScreen = new StrokeTutorialScreen(this);

			setScreen(currentScreen);

			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;
		} else if (gameType == 2) {
			ConnectTutorialScreen currentScreen = new ConnectTutorialScreen(this, 0, 0);
			setScreen(currentScreen);
			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;

		} else if (gameType == 3) {
			FillTutorialScreen currentScreen = new FillTutorialScreen(this, 0, 0, gameType);
			setScreen(currentScreen);

			if (vCurrentScreen != null && vCurrentScreen.mScreenType != 0) {
				vCurrentScreen.dispose();
				vCurrentScreen = null;
			}
			this.vCurrentScreen = currentScreen;
		} else {
			// Types without a tutorial screen, such as 4, go straight to play at level 1, stage 1.
			goToPlay(gameType, 1, 1);
		}
	}

	@Override
	public void create () {
		instance = this;

		//Load the Shared Preference Resources
		cmprefs = Gdx.app.getPreferences("VLEVEL");
		// Uses the zero floor because 0 is the default here; a stored 1 marks sound as off.
		vCheckSound = getLocalStorageFromZero("vismuted");

		// Reset All Assets
		CoreAssets.reset();

		//Start Game By Load Screen
		final LoadingScreen screen = new LoadingScreen(this, CoreAssets.getInstance());
		// Kept in vCurrentScreen so the later goToMenu call can dispose it.
		setScreen(screen);
		vCurrentScreen = screen;

		//Init Default Settings
		mSettings = new Settings();
	}

	@Override
	public void settingsMusic(int flag) {
		// Does nothing until music has been assigned; flag 0 pauses, any other value resumes
		// playback.
		if (music != null) {
			if (flag == 0) {
				music.pause();
			} else {
				music.play();
			}
		}
	}

	@Override
	public boolean checkSoundOnOff() {
		// Returns true (sound on) for every vCheckSound value except 1.
		boolean result = false;
		try {
			if (vCheckSound != 1) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void render () {
		//Render Method
		super.render();
	}

	@Override
	public void pause() {
		//Pause Method
		super.pause();
	}

	@Override
	public void resume () {
		//Resume Method
		super.resume();
	}
	
	@Override
	public void resize (int width, int height) {
		//Resize Method
		super.resize(width, height);
	}
	
	@Override
	public void dispose () {
		//Dispose Method
		super.dispose();
	}

	public static MainGame getInstance () {
		//Get Instance of MainGame
		return instance;
	}

	public void setScreen (Screen screen) {
		//Set Screen to The Game
		super.setScreen(screen);
	}

	public AppControl getControl () {
		//Get App Control
		return this.control;
	}

	@Override
	public int getGameLevel(int gameType) {
		// Types 1 to 4 select vlevel, vconnectlevel, vfilllevel and vcutlevel; any other type
		// returns 0 without touching storage. Stored values pass through the floor of 1, so a
		// never-written level reports 1.
		return gameType == 1 ? getLocalStorage("vlevel") :
				(gameType == 2 ? getLocalStorage("vconnectlevel") :
						(gameType == 3 ? getLocalStorage("vfilllevel") :
								(gameType == 4 ? getLocalStorage("vcutlevel") : 0 )));
	}

	@Override
	public int getGameStage(int gameType) {
		// Same mapping for the stage keys; for example getGameStage(3) reads vfillstage and
		// returns 1 when it was never written.
		return gameType == 1 ? getLocalStorage("vstage") :
				(gameType == 2 ? getLocalStorage("vconnectstage") :
						(gameType == 3 ? getLocalStorage("vfillstage") :
								(gameType == 4 ? getLocalStorage("vcutstage") : 0 )));
	}
}
