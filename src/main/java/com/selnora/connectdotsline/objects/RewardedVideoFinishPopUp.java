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

/**
 * Tells the reward that a watched video gave; OK closes it. The other popups with a header, a
 * text and one button build on it.
 */
public class RewardedVideoFinishPopUp extends Group {

	protected Group root = this;
	protected Image mBackground, mWindow;
	protected Button btOk;
	protected Label txtContent, txtHeader;
	protected Sound sClick;

	public RewardedVideoFinishPopUp(float gw, float gh, String content) {
		this(gw, gh, "REWARD", content, "images/common/common_popup_bt_ok.png");
	}

	protected RewardedVideoFinishPopUp(float gw, float gh, String header, String content, String button) {
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		btOk = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture(button))));
		txtContent = new Label("" + content, CoreAssets.getInstance().getSkin(), "frank");
		txtHeader = new Label(header, CoreAssets.getInstance().getSkin(), "frank");

		mBackground.setSize(gw, gh);
		mWindow.setPosition(gw / 2 - mWindow.getWidth() / 2, gh / 2 - mWindow.getHeight() / 2);
		// The button hangs half below the window's bottom edge.
		btOk.setPosition(gw / 2 - btOk.getWidth() / 2, mWindow.getY() - btOk.getHeight() / 2);
		txtContent.setFontScale(0.75f);
		txtContent.setColor(Color.BLACK);
		txtContent.setAlignment(Align.center);
		txtContent.setBounds(mWindow.getX(), gh / 2 - txtContent.getHeight() / 2, mWindow.getWidth(), txtContent.getHeight());
		txtHeader.setFontScale(1.15f);
		txtHeader.setColor(Color.WHITE);
		txtHeader.setAlignment(Align.center);
		txtHeader.setBounds(mWindow.getX(), mWindow.getY() + mWindow.getHeight() - txtHeader.getHeight() * 2, mWindow.getWidth(), txtHeader.getHeight());

		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
		addActor(mBackground);
		addActor(mWindow);
		addActor(txtHeader);
		addActor(txtContent);
		addActor(btOk);
		setSize(gw, gh);

		btOk.addListener(closing(true));
	}

	/**
	 * A button's listener that closes the popup, and then, for ok, does what onOk() does.
	 */
	protected InputListener closing(final boolean ok) {
		return new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sClick.play();
				root.remove();
				if (ok) onOk();
			}
		};
	}

	/**
	 * What the button does once the popup is closed; here nothing more.
	 */
	protected void onOk() {
	}
}
