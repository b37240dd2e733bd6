/*
 * Draws one straight segment as a scene2d actor by pausing the stage's Batch and stroking the
 * segment with a shared ShapeRenderer. Endpoints, colour, width and z-index live in fields that
 * callers change through setters, and each draw reads them afresh. Lock and repeat values are only
 * stored here for other code to read. As a Pool.Poolable, reset clears actions and restores
 * opacity and rotation.
 */
package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

public class CmLine extends Actor implements Pool.Poolable {
    public String StartId,EndId;
    public String name;
    public float mX1,mY1, mX2,mY2;
    public float mLineWidth;
    public int mZIndex;
    public boolean mLock;
    public int mRepeat;
    /**
     * Default opaque stroke colour, given as 0–255 channel values divided by 255 into libGDX's 0–1
     * range.
     */
    Color mColor = new Color(113f/255f,141f/255f,191f/255f,1);
    private ShapeRenderer shapeRenderer;
    /**
     * Static, so each constructor call overwrites the one flag that all lines share; the last line
     * built decides it.
     */
    private static boolean projectionMatrixSet;

    public CmLine(float x1,float y1, float x2,float y2,String name, boolean projectionMatrixSet, ShapeRenderer shapeRenderer){
        try{
            this.shapeRenderer= shapeRenderer;
            CmLine.projectionMatrixSet=projectionMatrixSet;

            this.mX1 = x1;
            this.mY1 = y1;
            this.mX2 = x2;
            this.mY2 = y2;

            this.name = name;

            mLineWidth =20;
            mZIndex =1;
            mLock =false;

            mRepeat=1;

            // Lets the shared renderer begin without a shape type, though draw still passes Line.
            shapeRenderer.setAutoShapeType(true);
        }
        catch(Exception ex){
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try{
            // The Batch has to end before the ShapeRenderer begins because both drive GL state; it
            // is restarted below so later actors still draw.
            batch.end();
            Gdx.gl.glLineWidth(mLineWidth);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // Standard alpha blending, so a translucent mColor mixes with whatever is behind it.
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
            if (!projectionMatrixSet)  shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            // Copying the batch projection puts the endpoints in the stage's space; the actor's
            // own position and any parent transform are not applied, so mX1..mY2 are absolute.
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(mColor);
            shapeRenderer.line(mX1, mY1, mX2, mY2);
            shapeRenderer.end();
            // Reapplies the stored z-index each frame, reordering this actor among its parent's
            // children.
            CmLine.this.setZIndex(mZIndex);
            batch.begin();
            // After the batch restarts, line width goes back to 1 and blending is turned off for
            // the draws that follow.
            Gdx.gl.glLineWidth(1);
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
        catch(Exception ex){}
    }

    @Override
    public void setColor(Color color) {
        // Keeps the caller's Color object itself, so later changes to it alter this line; the
        // Actor's own colour is left as it was.
        this.mColor = color;
    }

    /**
     * Moves only the endpoints; the actor's x, y and size stay put, so its bounds do not follow
     * the segment.
     */
    public void setPosition(float x1,float y1, float x2,float y2){
        this.mX1 = x1;
        this.mY1 = y1;
        this.mX2 = x2;
        this.mY2 = y2;
    }

    public void setmZIndex(int zindex){
        this.mZIndex=zindex;
    }
    public void setLock(boolean isLock){
        mLock = isLock;
    }
    public void setRepeat(int repeat){
        mRepeat = repeat;
    }
    public void setLineWidth(float lineWidth){
        mLineWidth = lineWidth;
    }

    @Override
    public void reset() {
        clear();
        addAction(Actions.alpha(1));
        setRotation(0);
    }
}
