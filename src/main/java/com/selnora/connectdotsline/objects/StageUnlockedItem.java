/*
 * Picks one of three backgrounds from the locked and current flags and sizes the cell to it. Any
 * cell that is not locked gets its stage number laid over the whole cell.
 */
package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;

/**
 * One stage cell: locked (locked 1), open, or the current one (current 1).
 */
public class StageUnlockedItem extends Group {
	/**
	 * The stage number; StageScreen passes it to goToPlay as the stage.
	 */
	public int stageNumber;
	private Image mBackground;
	private Label txtStage;

	public StageUnlockedItem(int stageNumber, int locked, int current) {
		this.stageNumber = stageNumber;
		String vTexture = "images/stage/stage_ic_unlock.png";
		// Locked wins over current, so locked 1 with current 1 still shows the locked texture; any
		// value other than 1 counts as unset.
		if (locked == 1)
			vTexture = "images/stage/stage_ic_locked.png";
		else if (current == 1)
			vTexture = "images/stage/stage_ic_playing.png";
		mBackground = new Image(CoreAssets.getInstance().getTexture(vTexture));
		// The size must be set before the label, whose bounds are read from getWidth and
		// getHeight.
		setSize(mBackground.getWidth(), mBackground.getHeight());
		addActor(mBackground);

		if (locked != 1) {
			// %02d pads to two digits: stage 7 shows 07, stage 30 shows 30.
			txtStage = new Label(String.format("%02d", stageNumber), CoreAssets.getInstance().getSkin(), "default");
			txtStage.setFontScale(1.5f);
			txtStage.setColor(Color.WHITE);
			txtStage.setAlignment(Align.center);
			txtStage.setBounds(0, 0, getWidth(), getHeight());
			addActor(txtStage);
		}
	}
}
