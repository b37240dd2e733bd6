package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

/**
 * One level row: its number and how many of its 30 stages are done, open (locked 0) or locked
 * (locked 1). Its size is the background's, whatever the state.
 */
public class LevelUnlockedItem extends Group {
	public int levelNumber;
	private Image mBackground, mProgress;
	private Label txtLevel, txtStages;

	public LevelUnlockedItem(int levelNumber, int stagesDone, int locked) {
		this.levelNumber = levelNumber;
		// The rows take the three backgrounds in turn.
		int vStyle = (levelNumber - 1) % 3 + 1;
		String vState = locked == 1 ? "locked" : "unlock";
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/level/level_ic_" + vState + vStyle + ".png"));
		setSize(mBackground.getWidth(), mBackground.getHeight());
		addActor(mBackground);

		txtLevel = new Label(String.format("LEVEL %02d", levelNumber), CoreAssets.getInstance().getSkin(), "default");
		txtLevel.setFontScale(1.2f);
		txtLevel.setColor(Color.WHITE);
		txtLevel.setAlignment(Align.left);
		txtLevel.setBounds(getWidth() / 12, getHeight() / 3, getWidth() / 2, getHeight() / 3);
		addActor(txtLevel);

		if (locked != 1) {
			// The badge shows a quarter step for every 10 stages done: 0, 10, 20 and all 30.
			mProgress = new Image(CoreAssets.getInstance().getTexture("images/level/level_ic_lv" + (stagesDone / 10) + ".png"));
			mProgress.setPosition(getWidth() - mProgress.getWidth() - getWidth() / 12, getHeight() / 2);
			txtStages = new Label(stagesDone + "/30", CoreAssets.getInstance().getSkin(), "frank");
			txtStages.setColor(Color.WHITE);
			txtStages.setAlignment(Align.center);
			txtStages.setBounds(mProgress.getX(), getHeight() / 2 - mProgress.getHeight(), mProgress.getWidth(), mProgress.getHeight());
			addActor(mProgress);
			addActor(txtStages);
		}
	}
}
