package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

/**
 * One menu row: the mode's icon and name with its saved level and stage. MenuScreen adds the
 * click.
 */
public class MenuItem extends Group {
	public int gameId;
	private Image mBackground, mIconBg, mIcon, mPlay;
	private Label txtName, txtProgress;

	public MenuItem(int gameId, String name, int level, int stage, String texture, int index) {
		this.gameId = gameId;
		// The rows take the three backgrounds and play buttons in turn.
		int vStyle = (index - 1) % 3 + 1;
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_item_bg" + vStyle + ".png"));
		mIconBg = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_icon_bg.png"));
		mIcon = new Image(CoreAssets.getInstance().getTexture(texture));
		mPlay = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_item_play" + vStyle + ".png"));
		txtName = new Label(name, CoreAssets.getInstance().getSkin(), "default");
		txtProgress = new Label(String.format("LEVEL %02d  STAGE %02d", level, stage), CoreAssets.getInstance().getSkin(), "frank");

		// The row takes the background's size; the lists lay it out and scroll by it.
		setSize(mBackground.getWidth(), mBackground.getHeight());

		mIconBg.setPosition(getHeight() / 2 - mIconBg.getHeight() / 2, getHeight() / 2 - mIconBg.getHeight() / 2);
		mIcon.setPosition(mIconBg.getX() + mIconBg.getWidth() / 2 - mIcon.getWidth() / 2, getHeight() / 2 - mIcon.getHeight() / 2);
		mPlay.setPosition(getWidth() - getHeight() / 2 - mPlay.getWidth() / 2, getHeight() / 2 - mPlay.getHeight() / 2);

		// Name and progress fill the space between the icon and the play button.
		float vTextX = mIconBg.getX() + mIconBg.getWidth();
		float vTextWidth = mPlay.getX() - vTextX;
		txtName.setFontScale(1.2f);
		txtName.setColor(Color.WHITE);
		txtName.setAlignment(Align.center);
		txtName.setBounds(vTextX, getHeight() / 2, vTextWidth, getHeight() / 3);
		txtProgress.setFontScale(0.8f);
		txtProgress.setColor(Color.WHITE);
		txtProgress.setAlignment(Align.center);
		txtProgress.setBounds(vTextX, getHeight() / 6, vTextWidth, getHeight() / 3);

		addActor(mBackground);
		addActor(mIconBg);
		addActor(mIcon);
		addActor(txtName);
		addActor(txtProgress);
		addActor(mPlay);
	}
}
