package com.selnora.connectdotsline.utils;

/**
 * Settings - maps a level and stage to the level file that the play screens load.
 */
public class Settings {
	/**
	 * Level files shipped for every mode: levels/<mode>/lvl1.json to lvl<LEVEL_FILES>.json.
	 */
	private static final int LEVEL_FILES = 3;

	/**
	 * Stages are numbered in order, (level - 1) * 30 + stage, and cycle over the level files, so
	 * level 1 stage 4 loads lvl1 again.
	 */
	public int getStageLevel(int level, int stage) {
		int number = (level - 1) * 30 + stage;
		return (number - 1) % LEVEL_FILES + 1;
	}
}
