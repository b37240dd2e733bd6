/*
 * Services the shared game code asks the platform for: Unity full-screen, banner, video and
 * rewarded ads, sharing, rating, the current language, and whether a full ad is loaded.
 */
package com.selnora.connectdotsline.corelib.google;

public interface AppControl {

	public void getInitializeUnityAds();
	
	public void showFullAdsStartUp();

	public void showFullAdsRightNow();

	public void showFullAds();

	public void shareApp();

	public void openAppToRate();

	public void showBannerView();

	public void showHideBanner(boolean b);

	public void ShowUnityVideoAds();

	public void ShowUnityRewardedVideoAds();

	public String getCurrentLanguage();

	public boolean getIsFullAdsLoaded();
}
