/*
 * Builds a full-screen warning overlay: a background sized to the screen, a centred window with a
 * WARNING header, the given content text and an OK button on the window's bottom edge. Releasing
 * OK plays the click sound, removes the overlay and clears MainGame's vPopupStatus flag.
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

/**
 * CmPopup - Common Popup
 *
 */

public class CmPopup extends Group {

	private Group root = this;
	private Image mBackground = null;
	private Image mWindow = null;
	private Button btOk = null;
	private Label txtContent = null;
	private Label txtHeader = null;
	private Sound sClick = null;

	public CmPopup (float gw, float gh, String content) {
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		btOk = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));
		// Because content is concatenated, a null argument is shown as the text null rather than
		// throwing.
		txtContent = new Label("" + content, CoreAssets.getInstance().getSkin(), "frank");
		txtHeader = new Label("WARNING", CoreAssets.getInstance().getSkin(), "frank");

		mBackground.setSize(gw, gh);
		mBackground.setPosition(0, 0);
		mWindow.setPosition(gw/2 - mWindow.getWidth()/2,gh/2 - mWindow.getHeight()/2);
		// OK is centred on the window's bottom edge: its Y is the window bottom minus half its own
		// height, so half of it hangs below the window.
		btOk.setPosition(gw/2 - btOk.getWidth()/2,gh/2 - mWindow.getHeight()/2 -btOk.getHeight()/2);
		txtContent.setAlignment(Align.center);
		txtContent.setFontScale(0.75f);
		txtContent.setColor(Color.BLACK);
		// The content text starts at the vertical centre and is centred horizontally using its
		// measured width.
		txtContent.setPosition(gw/2 - txtContent.getWidth()/2,gh/2);
		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(1.15f);
		txtHeader.setColor(Color.WHITE);
		// The header sits 1.5 label heights below the window's top; a window 400 high at gh 800
		// with a label 40 high gives Y = 400 - 60 + 200 = 540.
		txtHeader.setPosition(gw/2 - txtHeader.getWidth()/2,gh/2- txtHeader.getHeight()*1.5f  + mWindow.getHeight()/2);

		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
		addActor(mBackground);
		addActor(mWindow);
		addActor(txtHeader);
		addActor(txtContent);
		addActor(btOk);

		setSize(gw, gh);
		btOk.setTransform(true);
		btOk.setOrigin(Align.center);
		btOk.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sClick.play();
				root.remove();
				MainGame.getInstance().vPopupStatus = false;
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true claims the touch so touchUp fires on release; unlike the pause
				// popup's buttons, this one has no press animation.
				return true;
			}
		});
	}


}
