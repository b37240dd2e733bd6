/*
 * A grid cell actor built from two stacked images of the same size, with the cell sized to the
 * background image. The top image shows the fill texture or the background depending on mIsFill,
 * but only after reSetDrawable is called. Grid position, id and order are public fields set by the
 * caller.
 */
package com.selnora.connectdotsline.screens.fill;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class FillCell extends Group {
    private Image bgLayer, fillLayer;
    public boolean mIsFill = false;
    public boolean mMove = false;
    Texture fillTexture, bgTexture;
    public int mX, mY, mId;
    public boolean mIsCell;
    public int mOrder;

    public FillCell(Texture background, Texture fillTexture, boolean isCell) {
        mIsCell = isCell;
        mOrder = 0;
        bgLayer = new Image(background);
        // The top layer starts with the background texture, so a new cell looks unfilled until
        // reSetDrawable runs with mIsFill true.
        fillLayer = new Image(background);
        this.fillTexture = fillTexture;
        bgTexture = background;
        addActor(bgLayer);
        addActor(fillLayer);
        setSize(bgLayer.getWidth(), bgLayer.getHeight());
    }

    public void reSetDrawable() {
        if (mIsFill) {
            fillLayer.setDrawable(new TextureRegionDrawable(fillTexture));
        } else {
            fillLayer.setDrawable(new TextureRegionDrawable(bgTexture));
        }
    }
}
