/*
 * Plain data for one position: an id and integer x and y, all zero by default.
 */
package com.selnora.connectdotsline.screens.fill;

public class FillModelPossition {
    public int id = 0;
    public int x = 0;
    public int y = 0;
}
