/*
 * Builds a level-select screen for one game. The constructor reads the saved level and stage for
 * the game id, then initGui lays out the background, header, back and pause buttons, footer and a
 * scrolling column of level items. Reached levels open their stage through MainGame and later ones
 * show a locked popup, while both buttons return to the menu, pause also showing a full-screen ad.
 * All layout happens once in the constructor; render only clears, acts and draws the stage.
 */
package com.selnora.connectdotsline.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.interfaces.MainGameCallBack;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.main.MainGame;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.LevelUnlockedItem;

public class LevelScreen extends AbstractScreen {
	private Button mBack, mPause;
	private Image mBackground;
	private Image mHeaderBg;

	private Image mFooter;
	private Image mHeaderFlag;
	private Label txtHeader;

	Table tblList = new Table();
	ScrollPane scpList = null;

	/**
	 * Highest level reached for vGameId; it bounds which items are unlocked and how far the list
	 * scrolls.
	 */
	int vLevel = 1;
	int vStage = 1;
	int vGameId = 0;
	int vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");

	private Music mBackgroundMusic;
	private Sound sClick;

	private MainGameCallBack mainGame;

	public void startGame() {
	}

	public LevelScreen(MainGameCallBack mainGame, int gameId) {
		// Set screen type
		mScreenType = 2;

		this.mainGame = mainGame;
		this.vGameId = gameId;
		// Both values must be read before initGui, which builds the whole list from them.
		this.vLevel = MainGame.getInstance().getGameLevel(vGameId);
		this.vStage = MainGame.getInstance().getGameStage(vGameId);

		// Init gui
		initGui();

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting before drawing lets button pulses and popups advance before the frame is drawn.
		mStage.act();
		mStage.draw();
	}

	// Initialize GUI
	private void initGui() {
		// Set color
		Gdx.gl.glClearColor(41.0f / 255.0f, 41.0f / 255.0f, 41.0f / 255.0f,
				1.0f);

		// BACKGROUND
		mBackground = new Image(CoreAssets.getInstance().getTexture(
				"images/menu/menu_bg.png"));
		mBackground.setPosition(0, 0);
		mBackground.setSize(mStage.getWidth(), mStage.getHeight());

		// FOOTER
		this.mFooter = new Image(CoreAssets.getInstance().getTexture(
				"images/menu/footer_bg.png"));
		mFooter.setPosition(0, 0);
		mFooter.setWidth(mStage.getWidth());
		// Footer spans the stage width but keeps 85% of its texture height.
		mFooter.setHeight(mFooter.getHeight() * 0.85f);

		// HEADER
		mHeaderBg = new Image(CoreAssets.getInstance().getTexture(
				"images/menu/menu_header_bg.png"));
		// Subtracting its own height pins the header to the top edge.
		mHeaderBg.setPosition(0, mStage.getHeight() - mHeaderBg.getHeight());
		mHeaderBg.setWidth(mStage.getWidth());
		mHeaderFlag = new Image(CoreAssets.getInstance().getTexture(
				"images/menu/menu_header_flag.png"));
		mHeaderFlag.setPosition(mStage.getWidth() / 2 - mHeaderFlag.getWidth()
				/ 2, mStage.getHeight() - mHeaderFlag.getHeight());

		txtHeader = new Label("LEVEL", CoreAssets.getInstance().getSkin(),
				"default");
		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(0.95f);
		txtHeader.setColor(Color.WHITE);
		// Dividing by 2.5 instead of 2 puts the label slightly above the flag's vertical middle.
		txtHeader.setPosition(mStage.getWidth() / 2 - txtHeader.getWidth() / 2,
				mHeaderFlag.getY() + mHeaderFlag.getHeight() / 2
						- txtHeader.getHeight() / 2.5f);

		// BUTTONS
		mBack = new Button(new TextureRegionDrawable(new TextureRegion(
				CoreAssets.getInstance().getTexture(
						"images/level/level_bt_back.png"))));
		// Back spans center minus 3.5 to 2.5 widths and pause starts at center plus 2.5 widths, so
		// equal-width buttons sit symmetrically.
		mBack.setPosition(mStage.getWidth() / 2 - mBack.getWidth() * 3.5f,
				mStage.getHeight() - mBack.getHeight() * 1.25f);

		mPause = new Button(new TextureRegionDrawable(new TextureRegion(
				CoreAssets.getInstance().getTexture(
						"images/level/level_bt_pause.png"))));
		mPause.setPosition(mStage.getWidth() / 2 + mPause.getWidth() * 2.5f,
				mStage.getHeight() - mPause.getHeight() * 1.25f);

		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

		// Transform with a centered origin makes the scale pulse grow around the button's middle
		// instead of its corner.
		mBack.setTransform(true);
		mBack.setOrigin(Align.center);
		mBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Pulses to 1.2x over 0.05s, then back to 1x over 0.05s.
				mBack.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
						Actions.scaleTo(1f, 1f, 0.05f)));

				// Returning true claims the touch, so touchUp is delivered for this pointer.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				showGuiComponent(false);
				sClick.play();
				// back to menu
				mainGame.goToMenu();
			}
		});

		mPause.setTransform(true);
		mPause.setOrigin(Align.center);
		mPause.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				mPause.addAction(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
						Actions.scaleTo(1f, 1f, 0.05f)));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				showGuiComponent(false);
				sClick.play();
				// back to menu
				mainGame.goToMenu();
				// The full-screen ad is requested after switching to the menu.
				MainGame.getInstance().getControl().showFullAdsRightNow();
			}
		});

		// Item 1
		LevelUnlockedItem lItem = new LevelUnlockedItem(1, 1, vLevel);
		// Add to list table
		tblList.padTop(mHeaderBg.getHeight() * 0.45f);
		// Padding keeps the first and last rows clear of the header and footer drawn over the
		// list.
		tblList.padBottom(mFooter.getHeight() * 1.25f);
		tblList.setPosition(mStage.getWidth() / 2 - tblList.getWidth() / 2,
				mStage.getHeight() / 2 - tblList.getHeight() / 2);

		// lItem is only measured, never added; vLevel/2 uses integer division, so vLevel 9 scrolls
		// 4 item heights.
		float scrollOffset = Math.round(((vLevel) / 2) * lItem.getHeight());
		// Items are made only for 1 to 15; the pass with i 16 adds just an empty row.
		for (int i = 1; i <= 16; i++) {
			if (i < 16 && i <= vLevel) {
				// Earlier levels get 30 and the current one vStage - 1; with vLevel 3 and vStage
				// 5, levels 1 and 2 get 30 and level 3 gets 4.
				int tmpStage = (i < vLevel) ? 30 : vStage - 1;
				final LevelUnlockedItem tmpBt1 = new LevelUnlockedItem(i, tmpStage,
						0);
				tblList.add(tmpBt1).padBottom(30).padLeft(5).padRight(5);
				tmpBt1.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						sClick.play();
						// The final local lets each listener report its own item's level number.
						MainGame.getInstance().goToStage(vGameId,
								tmpBt1.levelNumber);
					}
				});
			} else if (i < 16) {
				// Locked items take 1, 1 as their last arguments, where reached items take a stage
				// and 0.
				final LevelUnlockedItem tmpBt = new LevelUnlockedItem(i, 1, 1);
				tmpBt.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						sClick.play();
						// Each click adds a fresh popup sized to the whole stage.
						CmPopup msgBox = new CmPopup(mStage.getWidth(),
								mStage.getHeight(), "Locked Level");
						mStage.addActor(msgBox);
					}
				});
				tblList.add(tmpBt).padBottom(30).padLeft(5).padRight(5);
			}
			tblList.row();
		}

		scpList = new ScrollPane(tblList);
		// The height reduces to mHeaderBg.getY(), so the pane ends where the header begins.
		scpList.setBounds(0, 0, mStage.getWidth(),
				(mStage.getHeight() - (mStage.getHeight() - mHeaderBg.getY())));

		scpList.setPosition(mStage.getWidth() / 2 - scpList.getWidth() / 2,
				mStage.getHeight() / 2 - mHeaderBg.getHeight() / 2
						- scpList.getHeight() / 2);

		scpList.setSmoothScrolling(false);
		scpList.setTransform(true);
		// Laying out first computes the content size, so setScrollY below is clamped against the
		// real scroll range.
		scpList.layout();

		// Up to level 6 the list stays at its top; beyond that it opens scrolled toward the
		// current level.
		if (vLevel > 6) {
			scpList.setScrollY(scrollOffset);
		}

		// Add order is draw order, so header, buttons and footer are drawn over the scrolling
		// list.
		mStage.addActor(mBackground);
		mStage.addActor(scpList);

		mStage.addActor(mHeaderBg);
		mStage.addActor(mHeaderFlag);

		mStage.addActor(txtHeader);
		mStage.addActor(txtHeader);
		mStage.addActor(mBack);
		mStage.addActor(mPause);

		mStage.addActor(mFooter);
	}

	private void backToMenu() {

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	private void resetLevel() {
	}

	private void setUpLevel() {
	}

	public void showGuiComponent(boolean isAll) {

	}

	// Normalize angle into [0, 360)
	private float normalizeAngle(float mAngle) {
		// Java's % keeps the sign of the dividend, so -30 gives -30 and becomes 330, while 720
		// gives 0.
		float tmp = mAngle % 360;
		return tmp < 0 ? tmp + 360 : tmp;
	}

}
