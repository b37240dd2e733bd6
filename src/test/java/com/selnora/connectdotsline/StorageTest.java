package com.selnora.connectdotsline;

import com.selnora.connectdotsline.utils.Settings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The storage and level numbering that every mode's progress rests on.
 */
public class StorageTest extends GameTestBase {

	/**
	 * Levels and stages read at least 1, other values at least 0, and each mode reads its own
	 * keys.
	 */
	@Test
	public void storageClampsAndPerModeKeys() {
		assertEquals(1, game.getLocalStorage("vlevel"));
		game.setLocalStorage("vstage", -3);
		assertEquals(1, game.getLocalStorage("vstage"));
		game.setLocalStorageFromZero("vgold", -5);
		assertEquals(0, game.getLocalStorageFromZero("vgold"));

		String[] modes = {"", "connect", "fill", "cut"};
		for (int type = 1; type <= 4; type++) {
			game.setLocalStorage("v" + modes[type - 1] + "level", 10 + type);
			game.setLocalStorage("v" + modes[type - 1] + "stage", 20 + type);
		}
		for (int type = 1; type <= 4; type++) {
			assertEquals(10 + type, game.getGameLevel(type));
			assertEquals(20 + type, game.getGameStage(type));
		}
		assertEquals(0, game.getGameLevel(5));
		assertEquals(0, game.getGameStage(0));
	}

	/**
	 * Stages are numbered in order across levels and cycle over the three level files.
	 */
	@Test
	public void stagesCycleOverTheLevelFiles() {
		Settings settings = new Settings();
		assertEquals(1, settings.getStageLevel(1, 1));
		assertEquals(3, settings.getStageLevel(1, 3));
		assertEquals(1, settings.getStageLevel(1, 4));
		assertEquals(3, settings.getStageLevel(1, 30));
		assertEquals(1, settings.getStageLevel(2, 1));
		assertEquals(2, settings.getStageLevel(15, 29));
		for (int level = 1; level <= 15; level++)
			for (int stage = 1; stage <= 30; stage++)
				for (String mode : new String[] {"stroke", "connect", "fill", "cut"})
					assertEquals(true, com.badlogic.gdx.Gdx.files.internal("levels/" + mode + "/lvl" + settings.getStageLevel(level, stage) + ".json").exists());
	}
}
