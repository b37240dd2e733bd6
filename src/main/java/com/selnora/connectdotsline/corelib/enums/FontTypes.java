/*
 * Names the one font type, bold, as an enum constant.
 */
package com.selnora.connectdotsline.corelib.enums;

public enum FontTypes {
    FONT_BOLD
}
