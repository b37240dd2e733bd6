/*
 * Grid description: column and row counts plus a list of cells, which starts empty.
 */
package com.selnora.connectdotsline.screens.connect;

import java.util.ArrayList;

public class NumMap {
    public int col = 0;
    public int row = 0;
    public ArrayList<NumPoss> grid = new ArrayList<>();
}
