package com.selnora.connectdotsline.corelib.enums;

/**
 * Sound identifiers: in-game sounds first, then the end-game sound.
 */
public enum SoundType {

    /** in game sounds */
    THEME,
    THEME_PLAY,
    BUTTON_CLICK,
    MOUSE,

    /** Sound endgame */
    ENDGAME
}
