/*
 * Holds an anchor point plus a list of vertex vectors. The no-argument constructor creates both
 * empty, while the anchor constructor stores the caller's vector itself.
 */
package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class CutBodyData {

    public Vector2 mAnchor;
    public Array<Vector2> mTriangles;  //tam giac

    public CutBodyData() {
        mAnchor = new Vector2();
        mTriangles = new Array<Vector2>();
    }

    public CutBodyData(Vector2 anchor) {
        mAnchor = anchor;
    }

    public Vector2 getAnchor() {
        return mAnchor;
    }
}
