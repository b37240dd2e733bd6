/*
 * Groups one CmLine with a repeat-count label at the segment's midpoint, passing the endpoints,
 * projection flag and shared renderer straight to the line and forwarding the lock flag. The label
 * is always created but only added as a child when the repeat count is above 1, so the setters
 * below update it either way. mOrginRepeat keeps the starting count, while mRepeat starts equal to
 * it for callers to change.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.screens.stroke.CmRepeatLableItem;

public class CmLineContainer extends Group {
    float mX1,mY1, mX2,mY2;
    public String StartId,EndId;
    public String name;
    public float mLineWidth;
    public int mZIndex;
    public boolean mLock;
    public int mOrginRepeat;
    public int mRepeat;
    Color mColor = new Color(1,247f/255f,153f/255f,0.2f);
    private Group root = this;
    private CmRepeatLableItem txtRepeat;
    public CmLine mCmLine;

    public CmLineContainer(float x1,float y1, float x2,float y2,String name, boolean isLock,int repeat, boolean projectionMatrixSet, ShapeRenderer shapeRenderer){
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;

        this.name = name;
        mLineWidth =20;
        mZIndex =1;
        mLock =isLock;
        mOrginRepeat = repeat;
        mRepeat = mOrginRepeat;

        // The line gets the same coordinates unchanged, so label and line share one absolute
        // space.
        mCmLine = new CmLine(x1,y1,x2,y2,name,projectionMatrixSet,shapeRenderer);

        txtRepeat = new CmRepeatLableItem(mOrginRepeat);
        txtRepeat.setOrigin(Align.center);
        // Centres the label on the midpoint: endpoints (0,0) and (100,40) put its centre at
        // (50,20).
        txtRepeat.setPosition((x1 + x2) / 2 - txtRepeat.getWidth() / 2, (y1 + y2) / 2 - txtRepeat.getHeight() / 2);
        double gradient = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        int centaXBase = 1;
        if (gradient < 0)
            centaXBase = -1;
        else if (gradient == 0)
            centaXBase = 0;

        addActor(mCmLine);

        if (isLock){
            mCmLine.setLock(true);
        }
        // A count of 1 or less shows no label at all.
        if (repeat > 1) {
            addActor(txtRepeat);
        }
    }

    private Vector2 getMiddleOfLine(float x1,float y1, float x2,float y2){
        Vector2 mv=new Vector2();
        mv.x=(x1+x2)/2;
        mv.y=(y1+y2)/2;
        return mv;
    }

    /**
     * Passes the count to the label; when the label was never added (repeat ≤ 1), nothing visible
     * changes.
     */
    public void setTxtRepeat(int x){
        txtRepeat.setTxtRepeat(x);
    }
    public void setTxtRepeatZero(String text){
        txtRepeat.setTxtRepeatZero(text);
    }

}
