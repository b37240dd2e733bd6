/*
 * Two-value life status for a game object: alive or dead.
 */
package com.selnora.connectdotsline.corelib.enums;

public enum GameObjectStatus {
    ALIVE, DEAD
}
