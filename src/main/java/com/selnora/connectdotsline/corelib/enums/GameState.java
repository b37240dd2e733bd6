/*
 * The three phases of a game: playing, paused, or over.
 */
package com.selnora.connectdotsline.corelib.enums;

public enum GameState {
    PLAY, PAUSE, GAMEOVER
}
