/*
 * Plain cell record with a show flag, id, number and integer x/y position.
 */
package com.selnora.connectdotsline.screens.connect;

public class NumPoss {
    public boolean show;
    public int id;
    public int num;
    public int x;
    public int y;
}
