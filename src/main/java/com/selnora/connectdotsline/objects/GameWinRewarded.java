package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

/**
 * The reward badge on the win popup: a background with the reward text. GameWinPopup attaches
 * its click.
 */
public class GameWinRewarded extends Group {
	private Image mBackground;
	private Label mRewardLbl;

	public GameWinRewarded(String vRewardText) {
		// Any exception during setup is swallowed, so the win popup still gets its buttons.
		try {
			mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_rewarded_bg.png"));
			addActor(mBackground);
			setSize(mBackground.getWidth(), mBackground.getHeight());

			mRewardLbl = new Label(vRewardText, CoreAssets.getInstance().getSkin(), "default");
			mRewardLbl.setColor(Color.WHITE);
			mRewardLbl.setAlignment(Align.center);
			mRewardLbl.setBounds(0, 0, getWidth(), getHeight());
			addActor(mRewardLbl);
		} catch (Exception ex) {

		}
	}
}
