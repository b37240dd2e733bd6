/*
 * Plain holder for one game entry's id, name, texture string, level and stage; the constructor
 * takes level before stage.
 */
package com.selnora.connectdotsline.models;

public class GameDef {
	public int      gameId;
	public String   name;
	public String   texture;
	public int      stage;
	public int      level;

	public GameDef(int gameId, String name, int level, int stage, String texture) {
		this.gameId = gameId;
		this.name = name;
		this.texture = texture;
		this.level = level;
		this.stage = stage;
	}
}
