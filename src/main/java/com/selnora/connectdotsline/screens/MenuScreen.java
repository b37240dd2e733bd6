/*
 * Builds the main menu: a scrolling list of four game modes whose level and stage come from local
 * storage, a header showing the saved level, a sound toggle and a share button. The constructor
 * reads stored values, seeds gold, level and a first-play flag on the first run, fills gamesList,
 * and only then calls initGui, which turns each entry into a clickable MenuItem. Mute state is
 * kept in vIsMuted, saved under "vismuted" and copied into MainGame on each toggle. updateHint and
 * showRewardedVideo share vGold, which caps rewarded-video gold at 1000.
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
import com.selnora.connectdotsline.models.GameDef;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.CmReviewPopup;
import com.selnora.connectdotsline.objects.MenuItem;
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;

import java.util.ArrayList;

public class MenuScreen extends AbstractScreen {
	private Image mHeaderBg, mBackground, mFooter, mHeaderFlag;

	private Button mSound, mShare;

	private Music mBackgroundMusic;

	private Sound sClick;

	int vIsMuted = 0;// 0 is on, 1 is off

	/**
	 * Read in the constructor after first-play seeding, and shown in the header through
	 * getTextLevel.
	 */
	int vLevel = 0;
	int vGold = 0;
	ArrayList<GameDef> gamesList = new ArrayList<GameDef>();
	Table tblList = new Table();
	ScrollPane scpList = null;


	private Label txtHeader;

	/**
	 * Field initializers run before the constructor body, so these eight reads happen before the
	 * first-play seeding below; on a first run vStrokeLevel holds whatever "vlevel" held before it
	 * was set to 1.
	 */
	int vStrokeLevel = MainGame.getInstance().getLocalStorage("vlevel");
	int vConnectLevel = MainGame.getInstance().getLocalStorage("vconnectlevel");
	int vFillLevel = MainGame.getInstance().getLocalStorage("vfilllevel");
	int vCutLevel = MainGame.getInstance().getLocalStorage("vcutlevel");

	int vStrokeStage = MainGame.getInstance().getLocalStorage("vstage");
	int vConnectStage = MainGame.getInstance().getLocalStorage("vconnectstage");
	int vFillStage = MainGame.getInstance().getLocalStorage("vfillstage");
	int vCutStage = MainGame.getInstance().getLocalStorage("vcutstage");

	private MainGameCallBack mainGame;
	int vFirstPlay, vCountPlay;
	
	public MenuScreen(MainGameCallBack mainGame) {
		this.mScreenType = 1;
		this.mainGame = mainGame;

		vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
		vFirstPlay = MainGame.getInstance().getLocalStorageFromZero("vfirstplay");
		// The flag is written in the same block, so the gold of 100 and level of 1 are seeded
		// once; later launches keep stored progress.
		if (vFirstPlay == 0) {
			MainGame.getInstance().setLocalStorageFromZero("vgold", 100);
			MainGame.getInstance().setLocalStorageFromZero("vlevel", 1);
			MainGame.getInstance().setLocalStorageFromZero("vfirstplay", 1);
		}
		
		// Read after the seeding block so a first run already sees gold 100 and level 1.
		vCountPlay = MainGame.getInstance().getLocalStorageFromZero("vcountplay");
		vLevel = MainGame.getInstance().getLocalStorageFromZero("vlevel");
		vGold = MainGame.getInstance().getLocalStorageFromZero("vgold");
		
		// Each GameDef's id travels into its MenuItem and is handed back to goToGame on click, so
		// ids 1 to 4 select the mode.
		gamesList.add(new GameDef(1, "STROKE", vStrokeLevel, vStrokeStage, "images/menu/menu_ic_stroke.png"));
		gamesList.add(new GameDef(2, "KONNECT", vConnectLevel, vConnectStage, "images/menu/menu_ic_connect.png"));
		gamesList.add(new GameDef(3, "FILL UP", vFillLevel, vFillStage, "images/menu/menu_ic_fill.png"));
		gamesList.add(new GameDef(4, "SLASH IT", vCutLevel, vCutStage, "images/menu/ic_cut.png"));
		
		// initGui loops over gamesList, so the list must be filled before this call.
		initGui();

		MainGame.getInstance().getControl().showHideBanner(true);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render(float delta) {
		// An exception while acting or drawing is caught and dropped, so that frame is skipped
		// instead of ending the render loop.
		try {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			mStage.act();
			mStage.draw();
		} catch (Exception e) {
		}
	}

	private void initGui() {
		Gdx.gl.glClearColor(41f / 255f, 41f / 255f, 41f / 255f, 1);

		mBackground = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_bg.png"));
		mBackground.setPosition(0, 0);
		mBackground.setSize(mStage.getWidth(), mStage.getHeight());

		mFooter = new Image(CoreAssets.getInstance().getTexture("images/menu/footer_bg.png"));
		mFooter.setPosition(0, 0);
		mFooter.setWidth(mStage.getWidth());
		// The footer keeps its texture height scaled to 85%, and the list's bottom padding is
		// derived from this value.
		mFooter.setHeight(mFooter.getHeight() * 0.85f);

		mHeaderBg = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_bg.png"));
		mHeaderBg.setPosition(0, mStage.getHeight() - mHeaderBg.getHeight());
		mHeaderBg.setWidth(mStage.getWidth());

		mHeaderFlag = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_flag.png"));
		mHeaderFlag.setPosition(mStage.getWidth() / 2 - mHeaderFlag.getWidth() / 2, mStage.getHeight() - mHeaderFlag.getHeight());
		
		txtHeader = new Label(getTextLevel(vLevel), CoreAssets.getInstance().getSkin(), "default");
		txtHeader.setAlignment(Align.center);
		txtHeader.setFontScale(1.5f);
		txtHeader.setColor(Color.WHITE);
		// Centred horizontally on the stage and vertically near the middle of the header flag;
		// dividing the label height by 2.5 instead of 2 puts it slightly higher.
		txtHeader.setPosition(mStage.getWidth() / 2 - txtHeader.getWidth() / 2, mHeaderFlag.getY() + mHeaderFlag.getHeight() / 2 - txtHeader.getHeight() / 2.5f);

		// The initial icon follows the stored mute state; the click listener later swaps it by
		// replacing the button style.
		if(vIsMuted == 1)
			mSound = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundoff.png"))));
		else
			mSound = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundon.png"))));
		// Sound and share sit 350 units left and right of centre, both centred vertically in the
		// header band.
		mSound.setPosition(mStage.getWidth() / 2 - 350 - mSound.getWidth() / 2, mHeaderBg.getY() + mHeaderBg.getHeight() / 2 - mSound.getHeight() / 2);

		mShare = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_share.png"))));
		mShare.setPosition(mStage.getWidth() / 2 + 350 - mShare.getWidth() / 2, mSound.getY());

		// Top padding of 45% of the header height and bottom padding of 1.25 footer heights keep
		// the first and last items clear of the header and of the footer drawn over the list.
		tblList.padTop(mHeaderBg.getHeight() * 0.45f);
		tblList.padBottom(mFooter.getHeight()*1.25f);
		tblList.align(Align.center);
		tblList.setPosition(mStage.getWidth() / 2 - tblList.getWidth() / 2, mStage.getHeight() / 2 - tblList.getHeight() / 2);

		for (int j=0; j < gamesList.size();j++) {
			final GameDef _p = gamesList.get(j);
			// j+1 gives each item its 1-based position in the list.
			final MenuItem tmpBt1 = new MenuItem(_p.gameId, _p.name, _p.level ,_p.stage,_p.texture, (j+1));
			
			tblList.add(tmpBt1).padBottom(35).padLeft(30).padRight(30);
			tmpBt1.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The click sound depends on MainGame's sound check, but navigation happens
					// either way.
					if(MainGame.getInstance().checkSoundOnOff())
						sClick.play();
					MainGame.getInstance().goToGame(tmpBt1.gameId);
				}
			});
			tblList.row();
		}

		scpList = new ScrollPane(tblList);
		// The height works out to the header's y, the area below the header. Example: stage height
		// 1920 and header height 200 give header y 1720, so the pane is 1720 tall and setPosition
		// puts it at y = 960 - 100 - 860 = 0.
		scpList.setBounds(0, 0, mStage.getWidth(), mStage.getHeight() - (mStage.getHeight() - mHeaderBg.getY()));
		scpList.setPosition(mStage.getWidth() / 2 - scpList.getWidth() / 2, mStage.getHeight() / 2 - mHeaderBg.getHeight() / 2 - scpList.getHeight() / 2);
		scpList.setSmoothScrolling(false);
		scpList.setTransform(true);
		scpList.layout();

		// Actors draw in the order added, so the footer covers the scrolling list and the two
		// buttons are drawn over everything.
		mStage.addActor(mBackground);
		mStage.addActor(mHeaderBg);
		mStage.addActor(mHeaderFlag);
		mStage.addActor(txtHeader);

		mStage.addActor(scpList);
		mStage.addActor(mFooter);
		mStage.addActor(mSound);
		mStage.addActor(mShare);

		mBackgroundMusic = CoreAssets.getInstance().getMusic("sounds/music.mp3");
		mBackgroundMusic.setLooping(true);

		sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");

		// Toggle mute and background music
		mSound.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This click sound plays in both directions, including when switching to muted.
				sClick.play();

				// Flips the state, saves it, swaps the button's up image and pauses or resumes the
				// looping music, so the icon, storage and audio stay in step.
				if (vIsMuted == 0) {
					vIsMuted = 1;
					MainGame.getInstance().setLocalStorageFromZero("vismuted", vIsMuted);
					Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
					buttonStyle.up = new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundoff.png")));
					mSound.setStyle(buttonStyle);

					mBackgroundMusic.pause();
				} else {
					vIsMuted = 0;
					MainGame.getInstance().setLocalStorageFromZero("vismuted", vIsMuted);
					Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
					buttonStyle.up = new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/menu/menu_bt_soundon.png")));
					mSound.setStyle(buttonStyle);

					mBackgroundMusic.play();
				}
				// Copies the new state into MainGame, which screens can check without reading
				// storage.
				MainGame.getInstance().vCheckSound = vIsMuted;
			}
		});

		// Transform and a centred origin let the scale actions below pulse the button around its
		// middle.
		mShare.setTransform(true);
		mShare.setOrigin(Align.center);
		mShare.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mShare.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1f, 1f, 0.05f)));
				return true;
			};

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				sClick.play();
				MainGame.getInstance().getControl().shareApp();
				
			};
		});

		// Play Background music
		if (vIsMuted == 0) {
			mBackgroundMusic.play();
		}
		// The rating popup needs a stored play count of exactly 2 and MainGame's flag at 0;
		// setting the flag to 1 first stops it from showing again while that flag stays 1.
		if (vCountPlay == 2 && MainGame.getInstance().vCountPlaying ==0) {
			MainGame.getInstance().vCountPlaying = 1;
			CmReviewPopup rateUsPopup = new CmReviewPopup(this.mStage.getWidth(), this.mStage.getHeight(), "Rate game if you like it!");
			mStage.addActor(rateUsPopup);
		}
		
		MainGame.getInstance().getControl().getInitializeUnityAds();
	}

	@Override
	public void showFinishRewardedVideo() {

		RewardedVideoFinishPopUp rewardedVideoFinishPopUp = new RewardedVideoFinishPopUp(this.mStage.getWidth(), this.mStage.getHeight(), "+10 Scores");
		mStage.addActor(rewardedVideoFinishPopUp);
	}

	@Override
	public void updateHint() {
		// The check happens before adding, so gold can end slightly over the cap: 995 becomes
		// 1005, and after that no more gold is added.
		if (vGold < 1000) {
			vGold += 10;
			MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
		}
	}
	
	public void showRewardedVideo(){
		// Gold is read at construction and raised by each reward. At 1000 or more a popup replaces
		// the ad.
		if (vGold < 1000) {
			MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
		}else {
			CmPopup sorryPopUp = new CmPopup(this.mStage.getWidth(), this.mStage.getHeight(), "You can't get more hints");
			mStage.addActor(sorryPopUp);
		}
	}

	private void backToMenu() {

	}

	private float normalizeAngle(float newAngle) {
		float returnAngle = newAngle % 360;
		if (returnAngle < 0) {
			returnAngle = 360 + returnAngle;
		}
		return returnAngle;
	}

	/**
	 * Pads levels below 10 to two digits: 5 gives "05", while 12 stays "12".
	 */
	private String getTextLevel(int level) {
		if(level <10)
			return "0"+level;
		else
			return level+"";		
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
