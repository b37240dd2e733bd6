/*
 * A circular badge that shows a repeat count centered on an image and briefly pulses when touched.
 * setTxtRepeat replaces the number. setTxtRepeatZero sets the text and hides both the image and
 * the label, while the group itself stays in place.
 */
package com.selnora.connectdotsline.screens.stroke;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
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

public class CmRepeatLableItem extends Group {
    private Group root = this;
    private Image button;
    private Label txtRepeat;
    public int repeat;
    private Sound sClick;

    public CmRepeatLableItem(int repeat) {

        button = new Image(CoreAssets.getInstance().getTexture("images/play/play_circle.png"));
        txtRepeat = new Label("" + repeat, CoreAssets.getInstance().getSkin(), "default");
        txtRepeat.setColor(Color.BLACK);
        addActor(button);
        addActor(txtRepeat);
        // Centered using the label's size for the initial text; a new text of a different width
        // keeps this position, and the center alignment set next handles the text inside it.
        txtRepeat.setPosition(button.getWidth()/2-txtRepeat.getWidth()/2,button.getHeight()/2-txtRepeat.getHeight()/2);
        setSize(button.getWidth(), button.getHeight());
        txtRepeat.setAlignment(Align.center);
        // Transform must be on for the group's scale actions to affect how its children are drawn.
        setTransform(true);
        setOrigin(Align.center);
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Pulses to 1.2 over 0.05 s with sine easing, then back to 1 over 0.05 s, around
                // the centered origin.
                root.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                        scaleTo(1f, 1f, 0.05f),
                        Actions.run(new Runnable() {
                            public void run()

                            {
                            }
                        }))
                );
                // Returning true claims the touch, so this listener also receives the matching
                // touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }


        });
    }

    public void setTxtColor(Color a)
    {
        txtRepeat.setColor(a);
    }
    public void setBackgroundColor(Color a)
    {
        button.setColor(a);
    }


    public void setTxtRepeat(int a)
    {
        txtRepeat.setText(String.valueOf(a));
        // Lays the label out now so that its size matches the new text straight away, rather than
        // on the next frame.
        txtRepeat.layout();
        txtRepeat.validate();
    }
    public void setTxtRepeatZero(String a)
    {
        txtRepeat.setText(a);
        txtRepeat.layout();
        txtRepeat.validate();
        txtRepeat.setVisible(false);
        button.setVisible(false);
    }
}
