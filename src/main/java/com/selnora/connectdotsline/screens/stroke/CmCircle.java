/*
 * A poolable node actor whose background image fills a square of side 2 × radius, with a hint
 * label drawn over it. The constructor places the group so that the given point is its center.
 * setHint changes the text and moves the label again. reset puts both children back after a clear,
 * so a pooled node can be reused.
 */
package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.selnora.connectdotsline.assets.CoreAssets;

public class CmCircle extends Group implements Pool.Poolable {
    public String mId;
public int mX1,mY1,mX2,mY2,mX3,mY3,mX4,mY4;
public int mType;
    float mX, mY, mRadius;
    Label txtHint;
    Image mBackground;

    /**
     * Static, so it is shared by every circle and holds the value passed to the last constructor.
     */
    private static boolean projectionMatrixSet;
    private ShapeRenderer shapeRenderer;

    public CmCircle(float x, float y, float radius, boolean setProjectionMatrixToGLCamera) {
        projectionMatrixSet = setProjectionMatrixToGLCamera;
        mX = x;
        mY = y;
        mRadius = radius;
        mBackground=new Image(CoreAssets.getInstance().getTexture("images/play/play_dragon.png"));
        // The image spans the full diameter; a radius of 40 gives an 80 × 80 background.
        mBackground.setSize(mRadius*2,mRadius*2);
        mBackground.setPosition(0,0);
        txtHint=new Label("  ", CoreAssets.getInstance().getSkin(), "default");
        txtHint.setAlignment(Align.center);
        txtHint.setFontScale(1.5f);
        txtHint.setColor(0,3f/255f,6f/255f,1);
        // The position depends on the label's current width and height, so setHint repeats this
        // calculation after the text, and therefore the size, changes.
        txtHint.setPosition(mBackground.getX()+mBackground.getWidth()/4+txtHint.getWidth()*1.5f, mBackground.getY()+txtHint.getHeight()*1.5f);
        // Shifted by the radius so that (x, y) is the center: x = 200 and radius 40 give left 160
        // and right 240.
        setBounds( x-radius,y-radius, radius*2, radius*2);
        this.setSize(radius*2, radius*2);
        // Rotation and scaling then pivot on the circle's center.
        setOrigin(Align.center);
        addActor(mBackground);
        addActor(txtHint);
    }

    public void setHint(String hint)
    {
        txtHint.setText(hint);
        txtHint.setPosition(mBackground.getX()+mBackground.getWidth()/4+txtHint.getWidth()*1.5f, mBackground.getY()+txtHint.getHeight()*1.5f);
    }
    Color[] vPlayerColors = {
            new Color(225f/255f, 39f/255f, 92f/255f, 1),
            new Color(47f/255f, 59f/255f, 215f/255f, 1),
            new Color(247f/255f, 249f/255f, 10f/255f, 1),
            new Color(43f/255f, 232f/255f, 18f/255f, 1),
            new Color(10f/255f, 246f/255f, 238f/255f, 1),
   };

    /**
     * Group.clear removes the children, actions and listeners, so the background and label are
     * added back for reuse. The alpha action restores full opacity.
     */
    @Override
    public void reset() {
        clear();
        addActor(mBackground);
        addActor(txtHint);
        this.addAction(Actions.alpha(1));
        setRotation(0f);
    }
}
