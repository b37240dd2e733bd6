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
 * Tells the reward that a watched video gave; OK closes it.
 */
public class RewardedVideoFinishPopUp extends Group {

	private Group root = this;
	private Image mBackground, mWindow;
	private Button btOk;
	private Label txtContent, txtHeader;
	private Sound sClick;

	public RewardedVideoFinishPopUp(float gw, float gh, String content) {
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		btOk = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));
		txtContent = new Label("" + content, CoreAssets.getInstance().getSkin(), "frank");
		txtHeader = new Label("REWARD", CoreAssets.getInstance().getSkin(), "frank");

		mBackground.setSize(gw, gh);
		mWindow.setPosition(gw / 2 - mWindow.getWidth() / 2, gh / 2 - mWindow.getHeight() / 2);
		btOk.setPosition(gw / 2 - btOk.getWidth() / 2, mWindow.getY() - btOk.getHeight() / 2);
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

		btOk.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sClick.play();
				root.remove();
			}
		});
	}
}
