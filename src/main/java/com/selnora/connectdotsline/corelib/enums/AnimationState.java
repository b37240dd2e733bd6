/*
 * Keys under which MultiActorAnimation stores and switches its per-state animations.
 */
package com.selnora.connectdotsline.corelib.enums;

public enum  AnimationState {
    RUNNING, IDLE, DEATH
}
