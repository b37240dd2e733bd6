package com.selnora.connectdotsline.models;

/**
 * LineGraph - Class for LineGraph Models
 *
 */

public class LineGraph {
	/**
	 * Both sizes stay 0 until assigned; there is no constructor.
	 */
	public int width;
	public int height;
}
