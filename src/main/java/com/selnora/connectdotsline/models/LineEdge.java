/*
 * Plain mutable edge record: an id, string start and end, a lock flag and a repeat value.
 */
package com.selnora.connectdotsline.models;

public class LineEdge {
    public int id;
    public String start;
    public String end;
    public boolean lock;
    public int repeat;
}
