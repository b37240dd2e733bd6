/*
 * Builds a full-screen pause overlay as a scene2d Group: a background sized to the screen, a
 * centred window, a header label and four buttons. Every button, on release, plays the click
 * sound, sets the shared MainGame state back to PLAY and removes the overlay from its parent. The
 * stage and home buttons then switch screen and ask the AppControl for a full-screen ad. Each
 * button also plays a short 1.2x scale pulse when pressed.
 */
package com.selnora.connectdotsline.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.enums.GameState;
import com.selnora.connectdotsline.main.MainGame;

/**
 * CmPausePopup - Pause Popup
 *
 */

public class CmPausePopup extends Group {

	/**
	 * Alias of this, so the anonymous listeners can remove the whole popup with root.remove().
	 */
	private Group root = this;
	private Image mBackground = null;
	private Image mWindow = null;
	private Label txtHeader = null;
	private Button btClose = null;
	private Sound sClick = null;
	private Button btResume = null;
	private Button btStage = null;
	private Button btHome = null;

	/**
	 * gw and gh are the width and height the overlay covers; every position below is derived from
	 * them.
	 */
	public CmPausePopup (float gw, float gh) {
		try {
			mBackground = new Image(CoreAssets.getInstance().getTexture("images/common/common_background.png"));
			mWindow = new Image(CoreAssets.getInstance().getTexture("images/common/play_pause_bg.png"));
			txtHeader = new Label("PAUSE", CoreAssets.getInstance().getSkin(), "frank");

			//Button Resume
			btResume = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_resume.png"))));
			//Button Stage
			btStage = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_stage.png"))));

			//Button Home
			btHome = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_home.png"))));

			//Button Close
			btClose = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/common/play_pause_close.png"))));
			mBackground.setSize(gw, gh);
			mBackground.setPosition(0, 0);

			mWindow.setPosition(gw / 2 - mWindow.getWidth() / 2, gh / 2 - mWindow.getHeight() / 2);

			// Resume sits with its bottom on the vertical centre, and each lower button sits 1.25
			// of its own height below the previous one; with 100px buttons and gh 800, the Y
			// values are 400, 275 and 150.
			btResume.setPosition(gw / 2 - btResume.getWidth() / 2,gh / 2);
			btStage.setPosition(gw / 2 - btStage.getWidth() / 2, btResume.getY() - 1.25f*btStage.getHeight());
			btHome.setPosition(gw / 2 - btHome.getWidth() / 2, btStage.getY() - 1.25f*btHome.getHeight());

			// Close is pinned to the window's top-right corner: its right and top edges line up
			// with the window's edges.
			btClose.setPosition(gw / 2 + mWindow.getWidth() / 2 - btClose.getWidth(), gh / 2 + mWindow.getHeight() / 2 - btClose.getHeight());

			txtHeader.setAlignment(Align.center);
			txtHeader.setFontScale(1.15f);
			txtHeader.setColor(Color.WHITE);
			// Y uses the label's width scaled by 1.25: gh 800, a window 400 high and a label 80
			// wide give 400 - 50 + 200 = 550.
			txtHeader.setPosition(gw / 2 - txtHeader.getWidth() / 2, gh / 2 - txtHeader.getWidth() / 2*1.25f + mWindow.getHeight() / 2);

			sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

			addActor(mBackground);
			addActor(mWindow);
			addActor(txtHeader);

			// Added after the window so they draw and take touches above it; close is added last,
			// so it is on top.
			addActor(btStage);
			addActor(btResume);
			addActor(btHome);
			addActor(btClose);

			setSize(gw, gh);

			// Transform is enabled so the scaleTo pulse actually scales the button around its
			// centre origin.
			btClose.setTransform(true);
			btClose.setOrigin(Align.center);
			btClose.addListener(new InputListener() {
									@Override
									public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
										sClick.play();
										// Close and resume behave the same way: they only clear
										// the pause and drop the overlay.
										MainGame.getInstance().state = GameState.PLAY;
										root.remove();
									}

									@Override
									public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
										// Returning true from touchDown is what lets this listener
										// receive the matching touchUp.
										btClose.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
										return true;
									}
								}
			);

			btResume.setTransform(true);
			btResume.setOrigin(Align.center);
			btResume.addListener(new InputListener() {
									 @Override
									 public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
										 sClick.play();
										 MainGame.getInstance().state = GameState.PLAY;
										 root.remove();
									 }

									 @Override
									 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
										 btResume.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
										 return true;
									 }
								 }
			);

			btStage.setTransform(true);
			btStage.setOrigin(Align.center);
			btStage.addListener(new InputListener() {
									@Override
									public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
										sClick.play();
										MainGame.getInstance().state = GameState.PLAY;
										root.remove();
										// The popup is removed and the state reset before
										// switching screens; this always opens the level screen
										// of game 1, then shows a full ad.
										MainGame.getInstance().goToLevel(1);
										// The ad request follows the screen switch, so it is made
										// with the level screen already set.
										MainGame.getInstance().getControl().showFullAdsRightNow();
									}

									@Override
									public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
										btStage.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
										return true;
									}
								}
			);

			btHome.setTransform(true);
			btHome.setOrigin(Align.center);
			btHome.addListener(new InputListener() {
									@Override
									public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
										sClick.play();
										MainGame.getInstance().state = GameState.PLAY;
										root.remove();
										// Works like the stage button but returns to the menu,
										// which disposes whatever screen was current.
										MainGame.getInstance().goToMenu();
										MainGame.getInstance().getControl().showFullAdsRightNow();
									}

									@Override
									public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
										btHome.addAction(sequence(scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), scaleTo(1.0f, 1.0f, 0.05f)));
										return true;
									}
								}
			);
		} catch (Exception e) {

		}
	}
}
