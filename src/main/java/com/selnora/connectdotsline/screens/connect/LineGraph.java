/*
 * Plain holder of a graph's integer width and height; it has no behaviour.
 */
package com.selnora.connectdotsline.screens.connect;

public class LineGraph {
    public int width;
    public int height;
}
