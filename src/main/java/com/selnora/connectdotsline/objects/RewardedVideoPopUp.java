package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.main.MainGame;

/**
 * Asks whether to watch a video for more hints. Watch closes it and asks the platform for the
 * rewarded video; close, in the window's top-right corner, only closes it.
 */
public class RewardedVideoPopUp extends RewardedVideoFinishPopUp {
	private Button btClose;

	public RewardedVideoPopUp(float gw, float gh, String content) {
		super(gw, gh, "VIDEO", content, "images/play/play_bt_video.png");
		btClose = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_close.png"))));
		btClose.setPosition(mWindow.getX() + mWindow.getWidth() - btClose.getWidth(), mWindow.getY() + mWindow.getHeight() - btClose.getHeight());
		addActor(btClose);
		btClose.addListener(closing(false));
	}

	@Override
	protected void onOk() {
		MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
	}
}
