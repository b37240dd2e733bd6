package com.selnora.connectdotsline.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.selnora.connectdotsline.main.MainGame;

/**
 * Desktop start: the game in a 9:16 window. The process ends with the window, since a play
 * screen still open at close keeps its java.util.Timer thread.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Puzzle");
		config.setWindowedMode(540, 960);
		new Lwjgl3Application(new MainGame(new DesktopAppControl()), config);
		System.exit(0);
	}
}
