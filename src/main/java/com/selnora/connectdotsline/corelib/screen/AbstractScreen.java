/*
 * Base for the game's screens: it builds a Stage on an ExtendViewport with a 1080 by 1920 world,
 * makes that stage the input processor and fades it in when shown, keeps the viewport in step with
 * the window size, and disposes the stage. Render, pause, resume, hide and the popup, reward and
 * hint hooks do nothing here, so subclasses override only what they need.
 */
package com.selnora.connectdotsline.corelib.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class AbstractScreen implements Screen {
    protected Stage mStage;
    protected boolean DEBUG = false;

    public int mScreenType;

    public AbstractScreen() {
        try {
            float w = 1080.0f;
            float h = 1920.0f;
            mStage = new Stage(new ExtendViewport(w, h));
        }catch (Exception e) {

        }
    }

    @Override
    public void render(float v) {

    }

    @Override
    public void resize(int width, int height) {
        mStage.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        mStage.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(mStage);
        // Drops alpha to zero before the 0.2 second fade, so each show starts invisible even if
        // the stage was left visible.
        mStage.addAction(Actions.alpha(0));
        mStage.addAction(Actions.fadeIn(0.2f));
    }

    public void showReviewPopup() {

    }

    protected void setDebug(boolean b) {
        DEBUG = b;
    }

    protected void log(String s) {
        // Prints only after setDebug(true); debug output is off by default.
        if (DEBUG) {
            System.out.println(s);
        }
    }

    public void showFinishRewardedVideo() {

    }

    public void updateHint() {

    }
}
