/*
 * Builds a full-screen warning popup with a fixed two-line text, an OK button and a demo that
 * plays once: a hand image glides across three dots and restyles the two lines between them as it
 * passes. The constructor creates and positions every actor from the given width and height. It
 * then adds them in the order they should be drawn. Releasing OK plays a click, detaches the popup
 * and sets the game's popup flag to false.
 */
package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.main.MainGame;

public class CmWarningRepeatPopup extends Group {

    private Group root;
    private Image mWindow, mBackground;
    private Button btOk;
    private Label txtContent, txtHeader;
    private Sound sClick;

    public CmWarningRepeatPopup(float width, float height, String message) {
        // root is the popup itself, so the anonymous button listener below can remove the whole
        // group through it.
        this.root = this;

        mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
        mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));

        btOk = new Button(new TextureRegionDrawable(
                new TextureRegion(CoreAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));

        txtContent = new Label("Repeat connection with numbers", CoreAssets.getInstance().getSkin(), "default");
        txtHeader = new Label("Warning", CoreAssets.getInstance().getSkin(), "default");

        mBackground.setSize(width, height);
        mBackground.setPosition(0, 0);

        mWindow.setPosition(width / 2 - mWindow.getWidth() / 2, height / 2 - mWindow.getHeight() / 2);
        // Button y is the window's bottom edge minus 1.5 button heights. With height 1000, window
        // height 600 and button height 100, the button spans 50 to 150, which leaves a gap of half
        // a button below the window bottom at 200.
        btOk.setPosition(width / 2 - btOk.getWidth() / 2, height / 2 - mWindow.getHeight() / 2 - btOk.getHeight() * 1.5f);

        txtContent.setAlignment(Align.center);
        txtContent.setFontScale(1.2f);
        txtContent.setColor(Color.BLACK);
        txtContent.setPosition(width / 2 - txtContent.getWidth() / 2, height / 2 + mWindow.getHeight() / 16);

        txtHeader.setAlignment(Align.center);
        txtHeader.setFontScale(1.5f);
        txtHeader.setColor(Color.BLACK);
        // The header's bottom sits two label heights below the window top, so one label height of
        // space stays above it.
        txtHeader.setPosition(width / 2 - txtHeader.getWidth() / 2, height / 2 - txtHeader.getHeight() * 2 + mWindow.getHeight() / 2);

        // The three dots share a row 50 units below the centre and are spaced 350 apart.
        final CmCircle circle1 = new CmCircle(width / 2 - 350, height / 2 - 50, 70, false);
        final CmCircle circle2 = new CmCircle(width / 2, height / 2 - 50, 70, false);
        final CmCircle circle3 = new CmCircle(width / 2 + 350, height / 2 - 50, 70, false);
        final CmLineContainer mInnerCmLine1 = new CmLineContainer(circle1.getX() + circle1.getWidth() / 2, circle1.getY() + circle1.getHeight() / 2,
                circle2.getX() + circle2.getWidth() / 2, circle2.getY() + circle2.getHeight() / 2, "", false, 1,false);
        final CmLineContainer mInnerCmLine2 = new CmLineContainer(circle2.getX() + circle2.getWidth() / 2, circle2.getY() + circle2.getHeight() / 2,
                circle3.getX() + circle3.getWidth() / 2, circle3.getY() + circle3.getHeight() / 2 , "", false, 2,false);

        final Image hand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
        hand.setScale(0.5f);
        hand.setZIndex(8);
        hand.setOrigin(hand.getWidth() / 2, hand.getHeight() / 2);
        // The origin is the image centre, so the 0.5 scale keeps the drawn hand centred where the
        // unscaled one would be. This puts the hand's middle over circle1's horizontal centre and
        // on its bottom edge, and the moveTo targets below use the same formula.
        hand.setPosition(circle1.getX() + circle1.getWidth() / 2 - hand.getWidth() / 2, circle1.getY() - hand.getHeight() / 2);
        // The script runs once: a 1 s pause, then three 0.8 s linear moves, 3.4 s in all. After
        // each move a run step restyles a line.
        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(Actions.delay(1));
        sequenceAction.addAction(Actions.moveTo(circle2.getX() + circle2.getWidth() / 2 - hand.getWidth() / 2, circle2.getY() - hand.getHeight() / 2, 0.8f, Interpolation.linear));
        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                //Change current line color and width
                mInnerCmLine1.mCmLine.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1));
                mInnerCmLine1.mCmLine.setLineWidth(60);
            }
        }));
        sequenceAction.addAction(Actions.moveTo(circle3.getX() + circle3.getWidth() / 2 - hand.getWidth() / 2, circle3.getY() - hand.getHeight() / 2, 0.8f, Interpolation.linear));
        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                //Change current line color and width
                mInnerCmLine2.mCmLine.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 0.5f));
                mInnerCmLine2.mCmLine.setLineWidth(10);
                mInnerCmLine2.setTxtRepeat(1);
            }
        }));
        sequenceAction.addAction(Actions.moveTo(circle2.getX() + circle2.getWidth() / 2 - hand.getWidth() / 2, circle2.getY() - hand.getHeight() / 2, 0.8f, Interpolation.linear));
        sequenceAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                //Change current line color and width
                mInnerCmLine2.mCmLine.setColor(new Color(0.9529412f, 0.3882353f, 0.023529412f, 1));
                mInnerCmLine2.mCmLine.setLineWidth(60);
                mInnerCmLine2.setTxtRepeatZero("");
            }
        }));

        hand.addAction(sequenceAction);
        sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

        // Children draw in insertion order. The lines go under the dots, the hand goes above the
        // dots, and the button is drawn last.
        addActor(mBackground);
        addActor(mWindow);
        addActor(txtHeader);
        addActor(txtContent);
        addActor(mInnerCmLine1);
        addActor(mInnerCmLine2);
        addActor(circle1);
        addActor(circle3);
        addActor(circle2);
        addActor(hand);
        addActor(btOk);

        root.setSize(width, height);

        btOk.setTransform(true);
        btOk.setOrigin(Align.center);
        btOk.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so the matching touchUp is delivered to this
                // listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                sClick.play();
                // Detaches the whole popup, including the demo and the button, before MainGame's
                // vPopupStatus is cleared.
                root.remove();
                MainGame.getInstance().vPopupStatus = false;
            }
        });
    }
}
