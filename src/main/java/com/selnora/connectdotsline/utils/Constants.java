package com.selnora.connectdotsline.utils;

import com.badlogic.gdx.graphics.Color;

/**
 * Constants - values shared by the Slash It screen.
 */
public class Constants {
	/**
	 * Stars left to collect in the current Slash It level.
	 */
	public static int NO_OF_STARS = 0;

	// Fill colours of the body categories: cuttable, fixed, moving and the two object kinds.
	public static final Color SHAPE_COLOR = new Color(0.95f, 0.39f, 0.02f, 1f);
	public static final Color FIX_COLOR = new Color(0.55f, 0.58f, 0.62f, 1f);
	public static final Color MOTO_COLOR = new Color(0.18f, 0.72f, 0.35f, 1f);
	public static final Color OBJECT_COLOR2 = new Color(0.16f, 0.5f, 0.9f, 1f);
	public static final Color OBJECT_COLOR3 = new Color(0.75f, 0.3f, 0.85f, 1f);
}
