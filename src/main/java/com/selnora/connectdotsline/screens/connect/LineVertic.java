/*
 * Plain holder of a vertex's string id and integer x/y position.
 */
package com.selnora.connectdotsline.screens.connect;

public class LineVertic {
    public String id;
    public int x;
    public  int y;
}
