/*
 * Draws one segment between (mX1, mY1) and (mX2, mY2) by ending the stage's batch, drawing with
 * its own ShapeRenderer under GL line width and alpha blending, then restarting the batch and
 * restoring GL state. Callers change the endpoints, color, width and z index through setters, and
 * these take effect on the next draw. The lock, repeat and end ids are stored only for other code
 * to read.
 */
package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable actor that draws a single segment with its own ShapeRenderer, in the batch's
 * coordinates. The ShapeRenderer is disposed when the line leaves the stage (its own removal, its
 * group's or the stage's dispose); no line is put back on a stage after that.
 */
public class CmLine extends Actor implements Pool.Poolable {
    public String name;
    public float mLineWidth;
    public int mZIndex;
    public boolean mLock;
    public int mRepeat;
    Color mColor;
    public float mX1, mY1, mX2, mY2;
    /**
     * Static, so every CmLine shares the value passed by the most recent constructor.
     */
    private static boolean projectionMatrixSet;
    public String StartId, EndId;
    private ShapeRenderer shapeRenderer;

    public CmLine(float x1, float y1, float x2, float y2, String name, boolean setProjectionMatrixToGLCamera) {
        // A failure while building is swallowed, leaving the remaining fields at their Java
        // defaults.
        try {
            // The default color has alpha 0.5, which the blending enabled in draw renders as
            // translucent.
            mColor = new Color(1f, 0.96862745f, 0.6f, 0.5f);
            shapeRenderer = new ShapeRenderer();
            projectionMatrixSet = setProjectionMatrixToGLCamera;
            mX1 = x1;
            mY1 = y1;
            mX2 = x2;
            mY2 = y2;
            this.name = name;
            mLineWidth = 20;
            mZIndex = 1;
            mLock = false;
            mRepeat = 1;
            shapeRenderer.setAutoShapeType(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        try {
            // The batch must be ended before the ShapeRenderer begins, because only one of them
            // can be drawing at a time; it is begun again below.
            batch.end();
            // The GL line width only applies to Line-type shapes; it is put back to 1 after
            // drawing so that later lines are not affected.
            Gdx.gl.glLineWidth(mLineWidth);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            if (!projectionMatrixSet) {
                shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            }
            // Copied on every draw whatever the flag, so the segment is always drawn in the
            // batch's current camera coordinates.
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(mColor);
            shapeRenderer.line(mX1, mY1, mX2, mY2);
            shapeRenderer.end();
            // Moves the actor to mZIndex among its siblings on every frame; with 0, as
            // CmLineContainer sets, the line stays first and is drawn under the arrow and badge.
            setZIndex(mZIndex);
            batch.begin();
            Gdx.gl.glLineWidth(1);
            Gdx.gl.glDisable(GL20.GL_BLEND);
        } catch (Exception e) {
        }
    }

    @Override
    public void setColor(Color color) {
        mColor = color;
    }

    public void setPosition(float x, float y, float x1, float y1) {
        mX1 = x;
        mY1 = y;
        mX2 = x1;
        mY2 = y1;
    }

    @Override
    protected void setStage(Stage stage) {
        // Disposes only when the line is leaving a stage it was on, so setStage(null) on a line
        // that was never staged does nothing.
        if (stage == null && getStage() != null)
            shapeRenderer.dispose();
        super.setStage(stage);
    }

    public void setmZIndex(int index) {
        mZIndex = index;
    }

    public void setLock(boolean lock) {
        this.mLock = lock;
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    public void setLineWidth(float width) {
        this.mLineWidth = width;
    }

    @Override
    public void reset() {
        // Group-less Actor.clear drops actions and listeners; the alpha action then returns the
        // line to full opacity.
        clear();
        this.addAction(Actions.alpha(1));
        setRotation(0f);
    }
}
