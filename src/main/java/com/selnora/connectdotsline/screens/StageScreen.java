/*
 * Builds the stage-select screen for one game and level: a ten-row grid of 30 stage buttons with a
 * back button, a pause button and a scrolling list. The constructor compares the viewed level with
 * the stored level for the game to decide how many stages are unlocked, then initGui builds the
 * grid from that count. Unlocked buttons start play or the tutorial, and locked ones show a popup.
 * After layout, the list scrolls down by an amount picked from the unlocked count so later stages
 * are in view.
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
import com.selnora.connectdotsline.objects.StageUnlockedItem;

public class StageScreen extends AbstractScreen {

	private Button mPause, mBack;
	private Image mHeaderBg, mBackground, mFooter,mHeaderFlag;
	
	private Sound sClick;
	private Music mBackgroundMusic;

	Table tblList = new Table();
	ScrollPane scpList = null;

	int vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");

	
	int vLevel = 0;
	int vStage = 0;
	int vCurrentStage = 0;
	int vCurrentLevel = 0;
	int vGameId = 0 ;
	
	private Label txtHeader;
	private MainGameCallBack mainGame;

	/**
	 * All 30 stages open for a level below the stored one; otherwise the stored stage sets the
	 * limit. Example: stored level 3 at stage 7 gives 30 when viewing level 2 and 7 when viewing
	 * level 3.
	 */
	public StageScreen(MainGameCallBack mainGame, int _vCurrentLevel,int _vGameId) {
		this.mScreenType = 8;
		this.mainGame = mainGame;
		vCurrentLevel = _vCurrentLevel;
		vGameId = _vGameId;
		vLevel = MainGame.getInstance().getGameLevel(vGameId);
    	vStage = MainGame.getInstance().getGameStage(vGameId);
    	if(vCurrentLevel < vLevel)
    		vCurrentStage = 30;
    	else
    		vCurrentStage = vStage;
		// initGui reads vCurrentLevel, vLevel, vStage and vCurrentStage, so it runs only after
		// they are set.
		initGui();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render(float deltaTime) {
		// Unlike the menu screen, exceptions here are not caught.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mStage.act();
		mStage.draw();
	}

	private void initGui() {
		
		Gdx.gl.glClearColor(41f / 255f, 41f / 255f, 41f / 255f, 1);

		// == background ==//
		mBackground = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_bg.png"));
		mBackground.setPosition(0, 0);
		mBackground.setSize(mStage.getWidth(), mStage.getHeight());

		mFooter = new Image(CoreAssets.getInstance().getTexture("images/menu/footer_bg.png"));
		mFooter.setPosition(0, 0);
		mFooter.setWidth(mStage.getWidth());
		mFooter.setHeight(mFooter.getHeight() * 0.85f);

		mHeaderBg = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_bg.png"));
		mHeaderBg.setPosition(0, mStage.getHeight() - mHeaderBg.getHeight());
		mHeaderBg.setWidth(mStage.getWidth());

		mHeaderFlag = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_flag.png"));
		mHeaderFlag.setPosition(mStage.getWidth() / 2 - mHeaderFlag.getWidth() / 2, mStage.getHeight() - mHeaderFlag.getHeight());
		
		txtHeader = new Label("STAGE", CoreAssets.getInstance().getSkin(), "default");
		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(0.95f);
		txtHeader.setColor(Color.WHITE);
		txtHeader.setPosition(mStage.getWidth() / 2 - txtHeader.getWidth() / 2, mHeaderFlag.getY() + mHeaderFlag.getHeight() / 2 - txtHeader.getHeight() / 2.5f);

		// == menu button ==//
		mBack = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/level/level_bt_back.png"))));
		// Back spans from 3.5 to 2.5 button widths left of centre, and pause from 2.5 to 3.5
		// widths right, so equal-width buttons mirror each other 1.25 button heights below the
		// top.
		mBack.setPosition(mStage.getWidth() / 2 - mBack.getWidth() * 3.5f, mStage.getHeight() - mBack.getHeight() * 1.25f);
		

		mPause = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/level/level_bt_pause.png"))));
		mPause.setPosition(mStage.getWidth() / 2 + mPause.getWidth() * 2.5f, mStage.getHeight() - mPause.getHeight() * 1.25f);

		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

		mBack.setTransform(true);
		mBack.setOrigin(Align.center);
		mBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mBack.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
				return true;
			};

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				sClick.play();
				// Returns to the level screen of this same game.
				mainGame.goToLevel(vGameId);
			};
		});

		mPause.setTransform(true);
		mPause.setOrigin(Align.center);
		mPause.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mPause.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
				return true;
			};

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				showGuiComponent(false);
				sClick.play();
				// Leaves for the main menu and asks the platform control to show a full-screen ad
				// at once.
				mainGame.goToMenu();
				MainGame.getInstance().getControl().showFullAdsRightNow();
			};
		});
		
		
		// This item is built only so its height can be measured; it is never added to the table.
		final StageUnlockedItem tmpBt1 = new StageUnlockedItem(1, vCurrentLevel, 0);
		tblList.padTop(mHeaderBg.getHeight() * 0.45f);
		tblList.padBottom(mFooter.getHeight()*1.25f);
		tblList.setPosition(mStage.getWidth() / 2 - tblList.getWidth() / 2, mStage.getHeight() / 2 - tblList.getHeight() / 2);
		float _defaultwidthitem = tmpBt1.getHeight();
		int _row = Math.round(vCurrentStage / 2 * _defaultwidthitem + _defaultwidthitem);
		int count = 0;
		// 30 stages, three per row
		for (int i=1; i<=30; i++) {
			// Stages up to vCurrentStage are playable. One is marked current only on the latest
			// level: with stage 7 reached on that level, item 7 gets 1; on an earlier level all 30
			// are open but none is marked.
			if(i <= vCurrentStage){
				int isCurrent = ((i==vCurrentStage) && (vCurrentLevel == vLevel))?1:0; 
				final StageUnlockedItem tmpBt = new StageUnlockedItem(i, 0, isCurrent);
				tblList.add(tmpBt).padTop(15).padLeft(15).padRight(15);
				tmpBt.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						sClick.play();
						// The tutorial is picked from the stored level and stage, both 1, not from
						// the button pressed; otherwise the item's own stage number is played.
						if (vLevel == 1 && vStage ==1)
							MainGame.getInstance().goToTutorial(vGameId);
						else
							MainGame.getInstance().goToPlay(vGameId, vCurrentLevel, tmpBt.stageNumber);
					}
				});
			}else{
				// Locked items are built with the second argument at 1 and only open a "Locked
				// Stage" popup.
				final StageUnlockedItem tmpBt = new StageUnlockedItem(i, 1, 0);
				tblList.add(tmpBt).padTop(15).padLeft(15).padRight(15);
				tmpBt.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						sClick.play();
						CmPopup s = new CmPopup(mStage.getWidth(), mStage.getHeight(), "Locked Stage");
						mStage.addActor(s);
					}
				});
			}
			
			// Starting a new row every third cell turns the 30 items into 10 rows of three.
			if (++count == 3) {
				tblList.row();
				count = 0;
			}
		}

		scpList = new ScrollPane(tblList);
		scpList.setBounds(0, 0, mStage.getWidth(), mStage.getHeight() - (mStage.getHeight() - mHeaderBg.getY()));
		scpList.setPosition(mStage.getWidth() / 2 - scpList.getWidth() / 2, mStage.getHeight() / 2 - mHeaderBg.getHeight() / 2 - scpList.getHeight() / 2);
		scpList.setSmoothScrolling(false);
		
		scpList.setTransform(true);
		// Layout must run first so the pane knows its scroll range before setScrollY.
		scpList.layout();
		
		// The initial scroll grows with progress: stages 7 to 10 scroll 1.25 item heights, 11 to
		// 20 scroll 2.5, over 20 scroll 10.1, and 6 or fewer stay at the top.
		if(vCurrentStage > 6 && vCurrentStage <= 10)
			scpList.setScrollY(_defaultwidthitem * 1.25f);
		else if(vCurrentStage > 10 && vCurrentStage <= 20)
			scpList.setScrollY(_defaultwidthitem * 2.5f);
		else if(vCurrentStage > 20)
			scpList.setScrollY(_defaultwidthitem * 10.1f);

		// The list is added before the header and footer so both draw over items scrolling past
		// them.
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
	private float normalizeAngle(float newAngle) {
		float returnAngle = newAngle % 360;
		if (returnAngle < 0) {
			returnAngle = 360 + returnAngle;
		}
		return returnAngle;
	}

	private void backToMenu() {

	}

	private void setUpLevel() {

	}

	private void resetLevel() {

	}

	public void startGame() {

	}

	public void showGuiComponent(boolean isFadeOut) {

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}
}
