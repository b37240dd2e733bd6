/*
 * Builds a full-screen review prompt as a scene2d Group: a backdrop, a centred window, a fixed
 * header, the caller's message and two buttons, all laid out once in the constructor from the
 * viewport size and the textures' natural sizes. Either button plays a click, detaches the whole
 * popup from its parent and sets MainGame's vPopupStatus flag to false. The rate button then also
 * asks the platform control to open the rating page.
 */
package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.main.MainGame;

public class CmReviewPopup extends Group {
    private Image mBackground;
    private Image mWindow;
    private Label txtHeader, txtContent;
    private Button btNotNow, btRate;

    private Sound sClick;

    private Group root;

    public CmReviewPopup(final float viewportWidth, final float viewportHeight, final String vContent) {
        // Gives the anonymous listeners below a handle on the popup itself so they can remove it.
        root = this;
        mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
        mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_review_bg.png"));
        btNotNow = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_review_notnow.png"))));
        btRate = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_review_rate.png"))));

        // Concatenating with an empty string turns a null vContent into the text "null" instead of
        // handing null to Label.
        txtContent = new Label("" + vContent, CoreAssets.getInstance().getSkin(), "frank");
        txtHeader = new Label("REVIEW", CoreAssets.getInstance().getSkin(), "frank");

        // Stretching the backdrop over the whole viewport gives the popup a full-screen hit area,
        // so touches outside the buttons reach this group rather than actors behind it.
        mBackground.setSize(viewportWidth, viewportHeight);
        mBackground.setPosition(0, 0);

        mWindow.setPosition(viewportWidth / 2 - mWindow.getWidth() / 2, viewportHeight / 2 - mWindow.getHeight() / 2);
        btNotNow.setScale(0.9f);
        // Both buttons are centred on the window's bottom edge, 200 units left and right of the
        // viewport centre; the 0.9 scale takes effect about the centre origin set below.
        btNotNow.setPosition(viewportWidth / 2 - btNotNow.getWidth() / 2 - 200, viewportHeight / 2 - mWindow.getHeight() / 2 - btNotNow.getHeight() / 2);
        btRate.setScale(0.9f);
        btRate.setPosition(viewportWidth / 2 - btRate.getWidth() / 2 + 200, viewportHeight / 2 - mWindow.getHeight() / 2 - btRate.getHeight() / 2);
        txtContent.setAlignment(Align.center);
        txtContent.setFontScale(0.7f);
        txtContent.setColor(Color.BLACK);
        // The message sits above the window's bottom by a fraction of its height, e.g. a
        // 450-unit-tall window puts it 100 units up.
        txtContent.setPosition(viewportWidth / 2 - txtContent.getWidth() / 2, mWindow.getY() + mWindow.getHeight() / 4.5f);

        txtHeader.setAlignment(Align.center);
        txtHeader.setFontScale(1.15f);
        txtHeader.setColor(Color.WHITE);
        // Centre plus half the window height is the window's top edge, and subtracting 1.5 label
        // heights drops the header just inside it.
        txtHeader.setPosition(viewportWidth / 2 - txtHeader.getWidth() / 2, viewportHeight / 2 - txtHeader.getHeight() * 1.5f + mWindow.getHeight() / 2);

        sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

        addActor(mBackground);
        addActor(mWindow);
        addActor(txtHeader);
        addActor(txtContent);
        addActor(btNotNow);
        addActor(btRate);
        setSize(viewportWidth, viewportHeight);

        // Transform must be on for the button's scale to be drawn, and the centre origin makes the
        // 0.9 scale shrink it toward its middle.
        btNotNow.setTransform(true);
        btNotNow.setOrigin(Align.center);
        btNotNow.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sClick.play();
                root.remove();
                MainGame.getInstance().vPopupStatus = false;
            }
        });

        btRate.setTransform(true);
        btRate.setOrigin(Align.center);
        btRate.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                sClick.play();
                root.remove();
                MainGame.getInstance().vPopupStatus = false;
                MainGame.getInstance().getControl().openAppToRate();
            }
        });

    }

}
