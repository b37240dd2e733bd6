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
 * Says the tutorial is done; its button leads on to level 1 stage 1 of the mode, as SKIP does.
 * The Stroke tutorial builds it off the render thread, so it only fetches loaded assets.
 */
public class TutorialCompletePopup extends Group {

	private Group root = this;
	private Image mBackground, mWindow;
	private Button btPlay;
	private Label txtContent, txtHeader;
	private Sound sClick;

	public TutorialCompletePopup(float gw, float gh, final int gameId) {
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
		mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/common_popup_bg.png"));
		btPlay = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/common_popup_bt_ok.png"))));
		txtContent = new Label("Tutorial complete! Now play.", CoreAssets.getInstance().getSkin(), "frank");
		txtHeader = new Label("WELL DONE", CoreAssets.getInstance().getSkin(), "frank");

		mBackground.setSize(gw, gh);
		mWindow.setPosition(gw / 2 - mWindow.getWidth() / 2, gh / 2 - mWindow.getHeight() / 2);
		btPlay.setPosition(gw / 2 - btPlay.getWidth() / 2, mWindow.getY() - btPlay.getHeight() / 2);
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
		addActor(btPlay);
		setSize(gw, gh);

		btPlay.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sClick.play();
				root.remove();
				MainGame.getInstance().goToPlay(gameId, 1, 1);
			}
		});
	}
}
