/*
 * A horizontal progress bar from 0 to 100 in steps of 1, styled from two texture files: a tiled
 * background and a tiled fill drawn before the knob position. The static style factory loads both
 * textures and records the background size, which the constructor applies and the width and height
 * getters report. dispose frees both textures.
 */
package com.selnora.connectdotsline.corelib.guimodels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class LoadingBar extends ProgressBar {
    /**
     * Shared by every instance: each createProgressbarStyle call overwrites them, so all bars
     * report the background size of the most recently built style; they stay 1 by 1 only until the
     * first style is built.
     */
    private static float width = 1.0f, height = 1.0f;

    public LoadingBar(String barbg, String barknob) {
        super(0, 100, 1, false, LoadingBar.createProgressbarStyle(barbg, barknob));
        this.setSize(width, height);
    }

    public static ProgressBarStyle createProgressbarStyle(String barbg, String barknob) {
        ProgressBarStyle progressbarStyle = new ProgressBarStyle();
        TextureRegion backGroundPic = new TextureRegion(new Texture(barbg));
        TiledDrawable tiledbg = new TiledDrawable(backGroundPic);
        // A zero minimum width keeps each tiled drawable from forcing the width of one tile when
        // the bar is empty or narrow.
        tiledbg.setMinWidth(0);
        progressbarStyle.background = tiledbg;

        TiledDrawable tiledknob = new TiledDrawable(new TextureRegion(new Texture(barknob)));
        tiledknob.setMinWidth(0);
        progressbarStyle.knobBefore = tiledknob;

        // the bar takes the size of the background texture
        width = backGroundPic.getRegionWidth();
        height = backGroundPic.getRegionHeight();
        return progressbarStyle;
    }

    /**
     * Frees the two textures the style was made from; the screen that built the bar calls this in
     * its dispose().
     */
    public void dispose() {
        ((TiledDrawable) getStyle().background).getRegion().getTexture().dispose();
        ((TiledDrawable) getStyle().knobBefore).getRegion().getTexture().dispose();
    }

    /**
     * Returns the shared static width, not the actor's own, so setSize on a bar does not change
     * the width layout reads.
     */
    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
