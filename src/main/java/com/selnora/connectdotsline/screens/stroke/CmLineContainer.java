/*
 * Builds the visuals for one edge as a group: a CmLine between the two points, plus a direction
 * arrow when the edge is locked and a repeat badge when repeat is above 1. Both extras are
 * centered on the segment's midpoint. mRepeat starts equal to mOrginRepeat, and the two
 * setTxtRepeat methods forward to the badge to change what it shows.
 */
package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

public class CmLineContainer extends Group {
    private Group root = this;
    float mX1, mY1, mX2, mY2;
    public String name;
    public float mLineWidth;
    public int mZIndex,mOrginRepeat;
    public boolean mLock;
    public int mRepeat;
    public String StartId, EndId;
    public CmLine mCmLine;
    private Image mArrow;
    private CmRepeatLableItem txtRepeat;

    public CmLineContainer(float x1, float y1, float x2, float y2, String name, boolean lock, int repeat, boolean setProjectionMatrixToGLCamera) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
        this.name = name;
        mLineWidth = 20;
        mZIndex = 1;
        mLock = lock;
        // Keeps the starting count while mRepeat is free to change.
        mOrginRepeat=repeat;
        mRepeat = repeat;
        mCmLine = new CmLine(x1,y1,x2,y2,name,setProjectionMatrixToGLCamera);
        // The line keeps itself first in this group, under the arrow and the badge.
        mCmLine.setmZIndex(0);
        mArrow=new Image(CoreAssets.getInstance().getTexture("images/play/play_arrow.png"));
        // Created even when it is not added, so setTxtRepeat and setTxtRepeatZero can always be
        // called safely on the container.
        txtRepeat=new CmRepeatLableItem(repeat);

        txtRepeat.setOrigin(Align.center);

        // Centers the badge on the midpoint: from (0, 0) to (100, 50) the midpoint is (50, 25), so
        // a 40-wide badge is placed at x = 30.
        txtRepeat.setPosition((mX1+mX2)/2-txtRepeat.getWidth()/2, (mY1+mY2)/2-txtRepeat.getHeight()/2);
        // line direction in degrees, in the range [0, 360)
        double angle = Math.atan2(y2 - y1, x2 - x1);
        angle = angle * 180 / Math.PI;
        if (angle < 0)
            angle = angle + 360;
        mArrow.setOrigin(Align.center);

        mArrow.setPosition((mX1+mX2)/2-mArrow.getWidth()/2, (mY1+mY2)/2-mArrow.getHeight()/2);
        mArrow.setRotation((float) angle);
        addActor(mCmLine);
        // A locked edge also marks its line as locked and is the only case in which the arrow is
        // shown.
        if (lock) {
            mCmLine.setLock(true);
            addActor(mArrow);
        }
        if(repeat>1)

        {
            addActor(txtRepeat);
        }
    }

    private Vector2 getMiddleOfLine(float x1, float y1, float x2, float y2) {
        Vector2 vMid = new Vector2();
        vMid.x = (x1 + x2) / 2;
        vMid.y = (y1 + y2) / 2;

        return vMid;
    }

    public void setTxtRepeat(int a)
    {
        txtRepeat.setTxtRepeat(a);
    }
    public void setTxtRepeatZero(String a)
    {
        txtRepeat.setTxtRepeatZero(a);
    }
}
