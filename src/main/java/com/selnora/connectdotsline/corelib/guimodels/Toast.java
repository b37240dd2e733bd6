/*
 * A label that, when shown, centres itself on the stage, fades in over one second, fades out over
 * one second, then removes itself.
 */
package com.selnora.connectdotsline.corelib.guimodels;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Toast extends Label {

    private Stage target;
    private Toast root;

    public Toast(String text, Skin skin, Stage target) {
        super(text, skin);
        this.target = target;
    }

    public Toast(String text, Skin skin, String fontName, Stage target) {
        super(text, skin, fontName);
        this.target = target;
    }

    public Toast(String text, LabelStyle style, Stage target) {
        super(text, style);
        this.target = target;
    }

    public void show () {
        root = this;
        // 540 by 960 is the centre of the 1080 by 1920 world that AbstractScreen sets up.
        root.setPosition(540.0f - root.getWidth()/2, 960.0f - root.getHeight()/2);

        target.addActor(root);

        // Sets alpha to zero on the first frame so the fade in starts from fully transparent.
        root.addAction(Actions.alpha(0));
        root.addAction(Actions.sequence(
                Actions.alpha(1f, 1.0f),
                Actions.alpha(0f, 1.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        root.remove();
                    }
                })));
    }
}
