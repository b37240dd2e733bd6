/*
 * Builds the level-complete screen as a full-viewport scene2d Group with a header showing the
 * level number, a title banner, the stage number, three star slots, a reward banner and home,
 * replay and next buttons. The constructor lays out every actor from viewport and texture sizes,
 * adds them in draw order, wires the listeners, then starts a chained intro that pops the stars
 * one after another and finally pulses the reward banner. Each button removes the popup and hands
 * navigation and ads to MainGame and its control; the reward banner leaves the popup open.
 */
package com.selnora.connectdotsline.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.main.MainGame;

public class GameWinPopup extends Group {
    private Image mBackground, mHeaderBg, mHeaderFlag, mLight, mStar, mFooter, mWinStar1, mWinStar2, mWinStar3, mLoseStar1, mLoseStar2, mLoseStar3, mCoin;
    private Label txtHeader, txtHeader2, txtStage, txtGetGold;
    private Button btHome, btReplay, btNext;
    private GameWinFlag mTitleFlag;
    private GameWinRewarded mGameWinRewarded;
    private Group root;

    private Sound sWin, sClick, sShowStar;

    /**
     * Game id passed back to MainGame's navigation calls; the constructor overwrites the default
     * of 1 with its argument.
     */
    int vGameId = 1;

    /**
     * pLevel and pStage are final because the anonymous listeners capture them for navigation.
     */
    public GameWinPopup(float viewportWidth, float viewportHeight, int vGold, final int pLevel, final int pStage, int vGameId) {
        // Any exception during setup is thrown on, so no half-built popup is shown.
        try {
            root = this;
            this.vGameId = vGameId;
            mBackground = new Image(CoreAssets.getInstance().getTexture("images/win/win_popup_bg.png"));
            txtHeader = new Label("LEVEL", CoreAssets.getInstance().getSkin(), "default");
            // Level and stage numbers go through getTextLevel, so 5 reads "05".
            txtHeader2 = new Label(getTextLevel(pLevel), CoreAssets.getInstance().getSkin(), "default");
            txtGetGold = new Label("+ 35", CoreAssets.getInstance().getSkin(), "default");
            txtStage = new Label("STAGE " + getTextLevel(pStage), CoreAssets.getInstance().getSkin(), "frank");
            btHome = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/level/level_bt_pause.png"))));
            btReplay = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/win/win_bt_replay.png"))));
            mTitleFlag = new GameWinFlag("GOOD JOB !");
            mGameWinRewarded = new GameWinRewarded("+105");
            mLight = new Image(CoreAssets.getInstance().getTexture("images/win/win_lights.png"));
            mStar = new Image(CoreAssets.getInstance().getTexture("images/win/win_stars.png"));
            mWinStar1 = new Image(CoreAssets.getInstance().getTexture("images/win/win_star1.png"));
            mWinStar2 = new Image(CoreAssets.getInstance().getTexture("images/win/win_star2.png"));
            mWinStar3 = new Image(CoreAssets.getInstance().getTexture("images/win/win_star3.png"));
            mLoseStar1 = new Image(CoreAssets.getInstance().getTexture("images/win/lose_star1.png"));
            mLoseStar2 = new Image(CoreAssets.getInstance().getTexture("images/win/lose_star2.png"));
            mLoseStar3 = new Image(CoreAssets.getInstance().getTexture("images/win/lose_star3.png"));
            mCoin = new Image(CoreAssets.getInstance().getTexture("images/win/win_coin.png"));
            btNext = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/win/win_bt_next.png"))));

            mBackground.setSize(viewportWidth, viewportHeight);
            mBackground.setPosition(0, 0);

            mFooter = new Image(CoreAssets.getInstance().getTexture("images/menu/footer_bg.png"));
            mFooter.setPosition(0, 0);
            mFooter.setWidth(mBackground.getWidth());
            // The footer spans the full width and is squashed to 85% of its texture height; btNext
            // is positioned from this reduced height.
            mFooter.setHeight(mFooter.getHeight() * 0.85f);

            mHeaderBg = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_bg.png"));
            // The header bar is pinned to the top edge: its y is the viewport top minus its own
            // height.
            mHeaderBg.setPosition(0, mBackground.getHeight() - mHeaderBg.getHeight());
            mHeaderBg.setWidth(mBackground.getWidth());
            mHeaderFlag = new Image(CoreAssets.getInstance().getTexture("images/menu/menu_header_flag.png"));
            mHeaderFlag.setPosition(mBackground.getWidth() / 2 - mHeaderFlag.getWidth() / 2, mBackground.getHeight() - mHeaderFlag.getHeight());

            txtHeader.setAlignment(Align.center);
            txtHeader.setFontScale(1f);
            txtHeader.setColor(Color.WHITE);
            // LEVEL goes one label height above the flag's middle and the number below is centred
            // on that middle, stacking the two lines.
            txtHeader.setPosition(mBackground.getWidth() / 2 - txtHeader.getWidth() / 2, mHeaderFlag.getY() + mHeaderFlag.getHeight() / 2 + txtHeader.getHeight());

            txtHeader2.setAlignment(Align.center);
            txtHeader2.setFontScale(1f);
            txtHeader2.setColor(Color.WHITE);
            txtHeader2.setPosition(mBackground.getWidth() / 2 - txtHeader2.getWidth() / 2, mHeaderFlag.getY() + mHeaderFlag.getHeight() / 2 - txtHeader2.getHeight() / 2);

            // The title banner sits 1.65 of its own heights below the header bar's bottom; the
            // stars and the stage label are placed from its y.
            mTitleFlag.setPosition(viewportWidth / 2 - mTitleFlag.getWidth() / 2, mHeaderBg.getY() - mTitleFlag.getHeight() * 1.65f);

            // The middle empty star is centred horizontally; the side stars flank it a tenth of
            // their width apart and sit a quarter of its height lower plus 10 units.
            mLoseStar2.setPosition(viewportWidth / 2 - mLoseStar2.getWidth() / 2, mTitleFlag.getY() - mLoseStar2.getHeight() - mTitleFlag.getHeight() / 2);

            mLoseStar1.setPosition(mLoseStar2.getX() - mLoseStar1.getWidth() * 1.1f, mLoseStar2.getY() - mLoseStar2.getHeight() / 4 + 10);
            mLoseStar3.setPosition(mLoseStar2.getX() + mLoseStar2.getWidth() + mLoseStar3.getWidth() * 0.1f, mLoseStar2.getY() - mLoseStar2.getHeight() / 4 + 10);

            // Each filled star sits over its empty slot with a small offset and is added later, so
            // it draws on top.
            mWinStar2.setPosition(mLoseStar2.getX() + 5, mLoseStar2.getY() + 5);
            mWinStar1.setPosition(mLoseStar1.getX() + 5, mLoseStar1.getY());
            mWinStar3.setPosition(mLoseStar3.getX() + 5, mLoseStar3.getY());

            mWinStar1.setOrigin(Align.center);
            mWinStar2.setOrigin(Align.center);
            mWinStar3.setOrigin(Align.center);

            // Scale 0 hides the filled stars until the intro chain grows them, and the centre
            // origin makes them grow out from their middle.
            mWinStar1.setScale(0);
            mWinStar2.setScale(0);
            mWinStar3.setScale(0);

            // Home sits left of centre and replay right of centre, both 1.25 button heights below
            // the top, inside the header bar.
            btHome.setPosition(mBackground.getWidth() / 2 - btHome.getWidth() * 3.5f, mBackground.getHeight() - btHome.getHeight() * 1.25f);
            btReplay.setPosition(mBackground.getWidth() / 2 + btHome.getWidth() * 2.5f, mBackground.getHeight() - btReplay.getHeight() * 1.25f);

            txtStage.setAlignment(Align.center);
            txtStage.setColor(82 / 255f, 76 / 255f, 93 / 255f, 1);
            txtStage.setFontScale(0.8f);
            txtStage.setPosition(viewportWidth / 2 - txtStage.getWidth() / 2, mTitleFlag.getY() - txtStage.getHeight() * 1.5f);

            mStar.setPosition(viewportWidth / 2 - mStar.getWidth() / 2, txtStage.getY() - mStar.getHeight() - mTitleFlag.getHeight() / 3);
            // Dividing by 1.5 puts the light's centre a sixth of its height below the screen
            // middle, e.g. a 600-unit light is centred 100 units low.
            mLight.setPosition(viewportWidth / 2 - mLight.getWidth() / 2, viewportHeight / 2 - mLight.getHeight() / 1.5f);

            // Next sits half its own height above the footer.
            btNext.setPosition(viewportWidth / 2 - btNext.getWidth() / 2, mFooter.getHeight() + btNext.getHeight() / 2);

            // The reward banner is stacked above next, the gold text above the banner and the coin
            // just right of the text, so moving next moves this whole column.
            mGameWinRewarded.setPosition(viewportWidth / 2 - mGameWinRewarded.getWidth() / 2, btNext.getY() + mGameWinRewarded.getHeight() * 1.5f);

            txtGetGold.setAlignment(Align.center);
            txtGetGold.setColor(11 / 255f, 11 / 255f, 11 / 255f, 1);
            txtGetGold.setFontScale(1f);
            txtGetGold.setPosition(viewportWidth / 2 - txtGetGold.getWidth() / 2, mGameWinRewarded.getY() + mGameWinRewarded.getHeight() + txtGetGold.getHeight() / 2);

            mCoin.setPosition(txtGetGold.getX() + txtGetGold.getWidth() + mCoin.getWidth() / 2, txtGetGold.getY() - mCoin.getHeight() / 4);

            // Actors draw in the order added, so later ones cover earlier ones: the rotating light
            // covers the title banner, filled stars cover empty ones and next is on top.
            addActor(mBackground);
            addActor(mHeaderBg);
            addActor(mHeaderFlag);
            addActor(txtHeader);
            addActor(txtHeader2);
            addActor(mFooter);
            addActor(btHome);
            addActor(btReplay);
            addActor(mTitleFlag);
            addActor(mLight);
            addActor(mGameWinRewarded);
            addActor(txtGetGold);
            addActor(mCoin);
            addActor(txtStage);
            addActor(mLoseStar1);
            addActor(mLoseStar2);
            addActor(mLoseStar3);
            addActor(mWinStar1);
            addActor(mWinStar2);
            addActor(mWinStar3);
            addActor(btNext);
            setSize(viewportWidth, viewportHeight);

            // Transform with a centre origin lets each button's scale pulse grow from its middle.
            btReplay.setTransform(true);
            btReplay.setOrigin(Align.center);
            btReplay.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // touchDown only plays a 0.1 s pulse and claims the touch; the button's action
                    // happens on touchUp.
                    btReplay.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // sClick is assigned later in the constructor, but listeners only run after
                    // construction finishes, so it is set by then.
                    sClick.play();
                    root.remove();
                    // Replay reloads the same game, level and stage, then asks the control for an
                    // immediate full-screen ad.
                    MainGame.getInstance().goToPlay(GameWinPopup.this.vGameId, pLevel, pStage);
                    MainGame.getInstance().getControl().showFullAdsRightNow();
                }
            });
            btNext.setTransform(true);
            btNext.setOrigin(Align.center);
            btNext.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    btNext.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    root.remove();
                    // When pStage equals 30, next returns to level selection for the game; any
                    // other stage goes to the stage list of pLevel. Unlike replay and home it
                    // calls showFullAds rather than showFullAdsRightNow.
                    if (pStage == 30)
                        MainGame.getInstance().goToLevel(GameWinPopup.this.vGameId);
                    else
                        MainGame.getInstance().goToStage(GameWinPopup.this.vGameId, pLevel);
                    MainGame.getInstance().getControl().showFullAds();
                }
            });
            btHome.setTransform(true);
            btHome.setOrigin(Align.center);
            btHome.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    btHome.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    root.remove();
                    // Home drops to the main menu and, like replay, requests an immediate ad.
                    MainGame.getInstance().goToMenu();
                    MainGame.getInstance().getControl().showFullAdsRightNow();
                }
            });
            mGameWinRewarded.setTransform(true);
            mGameWinRewarded.setOrigin(Align.center);
            // The reward banner acts as a button but does not remove the popup; on release it sets
            // vIsRewardedPlay on MainGame and asks the control for a rewarded video.
            mGameWinRewarded.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    mGameWinRewarded.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine),
                            Actions.scaleTo(1, 1, 0.05f)));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    sClick.play();
                    MainGame.getInstance().vIsRewardedPlay = true;
                    MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
                }
            });

            mLight.setOrigin(mLight.getWidth() / 2, mLight.getHeight() / 2);
            // A repeat count of -1 loops forever, turning the light a full circle every 2 seconds.
            mLight.addAction(Actions.repeat(-1, Actions.rotateBy(360f, 2)));

            sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
            sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
            sShowStar = CoreAssets.getInstance().getSound("sounds/show_star.mp3");

            // The title banner swells to 1.5 and settles back over 0.8 s, running in parallel with
            // the star chain below.
            mTitleFlag.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.sine),
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.sine)));
            // Each star's sequence plays the star sound, scales 0 to 1.8 to 1 over 0.6 s, and its
            // last step starts the next star's sequence, so star 1 starts at 0 s, star 2 at 0.6 s,
            // star 3 at 1.2 s and the reward pulse at 1.8 s.
            mWinStar1.addAction(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Volume is the game's sound volume minus 0.4, so a volume of 1 plays
                            // each star sound at 0.6.
                            sShowStar.play(MainGame.getInstance().vSoundVolume - 0.4f);
                        }
                    }), Actions.scaleTo(1.8f, 1.8f, 0.3f, Interpolation.sine),
                    Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sine), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            mWinStar2.addAction(Actions.sequence(Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            sShowStar.play(MainGame.getInstance().vSoundVolume - 0.4f);
                                        }
                                    }), Actions.scaleTo(1.8f, 1.8f, 0.3f, Interpolation.sine),
                                    Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sine),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWinStar3.addAction(Actions.sequence(Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            sShowStar.play(MainGame.getInstance().vSoundVolume - 0.4f);
                                                        }
                                                    }), Actions.scaleTo(1.8f, 1.8f, 0.3f, Interpolation.sine),
                                                    Actions.scaleTo(1f, 1f, 0.3f, Interpolation.sine),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The chain ends with a 0.4 s pulse of the reward
                                                            // banner after the third star has settled.
                                                            mGameWinRewarded.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                                                                    Actions.scaleTo(1f, 1f, 0.2f, Interpolation.sine), Actions.run(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                        }
                                                                    })));
                                                        }
                                                    })));
                                        }
                                    })));
                        }
                    })));
        } catch (Exception ex) {
            throw ex;
        }

    }

    /**
     * Pads single-digit values with a leading zero, so 7 becomes "07" and 0 becomes "00"; from 10
     * up the number is returned as is, e.g. 12 stays "12".
     */
    private String getTextLevel(int vLevel) {
        String vTemp = "0";
        if (vLevel < 10) {
            vTemp = vTemp + vLevel;
            return vTemp;
        } else {
            return vLevel + "";
        }
    }

}
