package com.selnora.connectdotsline.objects;

import com.selnora.connectdotsline.main.MainGame;

/**
 * Says the tutorial is done; its button leads on to level 1 stage 1 of the mode, as SKIP does.
 */
public class TutorialCompletePopup extends RewardedVideoFinishPopUp {
	private int gameId;

	public TutorialCompletePopup(float gw, float gh, int gameId) {
		super(gw, gh, "WELL DONE", "Tutorial complete! Now play.", "images/common/common_popup_bt_ok.png");
		this.gameId = gameId;
	}

	@Override
	protected void onOk() {
		MainGame.getInstance().goToPlay(gameId, 1, 1);
	}
}
