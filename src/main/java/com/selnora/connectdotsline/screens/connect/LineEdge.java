/*
 * Plain record of an edge between two endpoint strings, with its repeat count and lock flag.
 */
package com.selnora.connectdotsline.screens.connect;

public class LineEdge {
    public int id;
    public String start;
    public String end;
    public int repeat;
    public boolean lock;
}
