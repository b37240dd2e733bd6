package com.selnora.connectdotsline.desktop;

import com.badlogic.gdx.Gdx;
import com.selnora.connectdotsline.corelib.google.AppControl;
import com.selnora.connectdotsline.main.MainGame;

import java.util.Locale;

/**
 * Stand-in for the platform side of AppControl (ads, sharing, store rating, language), which is not
 * rebuilt on the desktop. Each call that needs the platform prints what the platform would do; a
 * rewarded video is reported as watched, as the platform does when one completes.
 */
public class DesktopAppControl implements AppControl {

	private void say(String s) {
		System.out.println("[platform stand-in] " + s);
	}

	public void getInitializeUnityAds() {
		say("would initialize the ad service");
	}

	public void showFullAdsStartUp() {
		say("would show a full-screen ad at start-up");
	}

	public void showFullAdsRightNow() {
		say("would show a full-screen ad now");
	}

	public void showFullAds() {
		say("would show a full-screen ad");
	}

	public void shareApp() {
		say("would open the share sheet for the game");
	}

	public void openAppToRate() {
		say("would open the store page to rate the game");
	}

	public void showBannerView() {
		say("would show the banner ad");
	}

	public void showHideBanner(boolean b) {
		say("would " + (b ? "show" : "hide") + " the banner ad");
	}

	public void ShowUnityVideoAds() {
		say("would show a video ad");
	}

	public void ShowUnityRewardedVideoAds() {
		say("would show a rewarded video; reporting it as watched");
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				MainGame.getInstance().vCurrentScreen.updateHint();
				MainGame.getInstance().vCurrentScreen.showFinishRewardedVideo();
			}
		});
	}

	public String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public boolean getIsFullAdsLoaded() {
		return false;
	}
}
