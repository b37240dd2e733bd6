/*
 * Shows a banner image with a centred white label, sized to the image, that plays a short
 * grow-and-shrink pulse each time it is touched; setText later replaces the label with a number.
 */
package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

public class GameWinFlag extends Group {
    private Image mBackground;
    private Label mScoreLbl;
    private Group root;

    public GameWinFlag(String vScoreText) {
        try {
            root = this;
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_flag_bg.png"));

            addActor(mBackground);
            // The group takes the image's size so the label can be centred on it and the centre
            // origin below falls at the image's middle.
            setSize(mBackground.getWidth(), mBackground.getHeight());

            mScoreLbl = new Label(vScoreText, CoreAssets.getInstance().getSkin(), "default");
            mScoreLbl.setAlignment(Align.center);
            mScoreLbl.setFontScale(1.5f);
            mScoreLbl.setColor(Color.WHITE);
            // Centred horizontally; the label's bottom, not its middle, sits at half the height.
            mScoreLbl.setPosition(getWidth() / 2 - mScoreLbl.getWidth() / 2, getHeight() / 2);
            addActor(mScoreLbl);

            // Without transform on, the scale actions below would not be applied to the children
            // when drawing.
            setTransform(true);
            setOrigin(Align.center);

            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Scales to 1.2 over 0.05 s then back to 1 over 0.05 s, a 0.1 s pulse per
                    // touch.
                    root.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                }
                            })));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                }
            });

        } catch (Exception ex) {

        }

    }

    public void setText(int vScore) {
        // Replaces the text with the decimal form of vScore; the label keeps the position computed
        // in the constructor.
        mScoreLbl.setText("" + vScore);
    }
}
