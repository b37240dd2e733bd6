/*
 * Plain mutable point record: a string id plus integer x and y coordinates.
 */
package com.selnora.connectdotsline.models;

public class LineVertic {
    public String id;
    public int x;
    public int y;
}
