package com.selnora.connectdotsline;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.CmReviewPopup;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.GameWinRewarded;
import com.selnora.connectdotsline.objects.LevelUnlockedItem;
import com.selnora.connectdotsline.objects.MenuItem;
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;
import com.selnora.connectdotsline.objects.RewardedVideoPopUp;
import com.selnora.connectdotsline.objects.StageUnlockedItem;
import com.selnora.connectdotsline.screens.LevelScreen;
import com.selnora.connectdotsline.screens.LoadingScreen;
import com.selnora.connectdotsline.screens.MenuScreen;
import com.selnora.connectdotsline.screens.StageScreen;
import com.selnora.connectdotsline.screens.connect.ConnectPlayScreen;
import com.selnora.connectdotsline.screens.cut.CutPlayScreen;
import com.selnora.connectdotsline.screens.stroke.StrokeTutorialScreen;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The jobs around the play screens: start, menu, rate prompt, level and stage lists, rewarded
 * video and the progress kept between starts.
 */
public class GameFlowTest extends GameTestBase {

	private static String text(Group group) {
		StringBuilder s = new StringBuilder();
		for (Label label : all(group, Label.class)) s.append(label.getText()).append(' ');
		return s.toString();
	}

	/**
	 * A second start loads to the menu, counts the launch, shows the rate prompt and keeps gold,
	 * each mode's progress and the mute setting; Not now closes the prompt.
	 */
	@Test
	public void restartKeepsProgressAndAsksForRating() {
		tap((Button) get(screen(), "mSound"));
		game.setLocalStorage("vfilllevel", 4);
		game.setLocalStorage("vfillstage", 12);
		game.setLocalStorageFromZero("vgold", 240);
		game.vCheckSound = 0;
		game.vCountPlaying = 0;

		game.create();
		loadToMenu();

		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(2, prefs.getInteger("vcountplay"));
		assertFalse("the saved mute reaches checkSoundOnOff", game.checkSoundOnOff());
		assertEquals(240, prefs.getInteger("vgold"));
		assertTrue(text(all(MenuItem.class).get(2)).contains("LEVEL 04  STAGE 12"));
		CmReviewPopup review = find(CmReviewPopup.class);
		assertNotNull(review);
		tap((Button) get(review, "btNotNow"));
		assertNull(find(CmReviewPopup.class));
	}

	/**
	 * An asset that fails to load stops the loading screen with the error instead of leaving it
	 * hanging.
	 */
	@Test
	public void loadingFailureIsThrown() {
		AssetManager assets = new AssetManager();
		assets.load("images/common/missing.png", Texture.class);
		LoadingScreen loading = new LoadingScreen(game, assets);
		long end = System.currentTimeMillis() + 10000;
		assertThrows(GdxRuntimeException.class, () -> {
			while (System.currentTimeMillis() < end) loading.render(FRAME);
		});
	}

	/**
	 * The menu lists the four modes with their saved progress, a row opens that mode's level
	 * list, and the sound button saves the setting that the screens' sounds ask.
	 */
	@Test
	public void menuListsModesOpensLevelsAndTogglesSound() {
		game.setLocalStorage("vconnectlevel", 2);
		game.setLocalStorage("vconnectstage", 7);
		game.goToMenu();
		List<MenuItem> items = all(MenuItem.class);
		assertEquals(4, items.size());
		assertTrue(text(items.get(0)).contains("STROKE"));
		assertTrue(text(items.get(1)).contains("KONNECT") && text(items.get(1)).contains("LEVEL 02  STAGE 07"));
		assertTrue(text(items.get(3)).contains("SLASH IT"));

		Button sound = get(screen(), "mSound");
		tap(sound);
		assertEquals(1, prefs.getInteger("vismuted"));
		assertFalse(game.checkSoundOnOff());
		tap(sound);
		assertEquals(0, prefs.getInteger("vismuted"));
		assertTrue(game.checkSoundOnOff());

		tap(items.get(1));
		assertTrue(screen() instanceof LevelScreen);
		assertEquals(2, (int) get(screen(), "vGameId"));
	}

	/**
	 * The level list shows 15 levels; saved and earlier levels open their stage list, later ones
	 * say they are locked; back returns to the menu.
	 */
	@Test
	public void levelListOpensUnlockedLevelsOnly() {
		game.setLocalStorage("vcutlevel", 2);
		game.goToLevel(4);
		List<LevelUnlockedItem> levels = all(LevelUnlockedItem.class);
		assertEquals(15, levels.size());

		tap(levels.get(2));
		assertTrue(find(CmPopup.class) != null && text(find(CmPopup.class)).contains("Locked Level"));
		assertTrue(screen() instanceof LevelScreen);

		game.goToLevel(4);
		tap(all(LevelUnlockedItem.class).get(1));
		assertTrue(screen() instanceof StageScreen);
		assertEquals(2, (int) get(screen(), "vCurrentLevel"));
		assertEquals(4, (int) get(screen(), "vGameId"));

		game.goToLevel(4);
		tap((Button) get(screen(), "mBack"));
		assertTrue(screen() instanceof MenuScreen);
	}

	/**
	 * The stage list shows 30 stages; open ones play with their own number, later ones say they
	 * are locked, and while the save is at level 1 stage 1 a stage opens the tutorial.
	 */
	@Test
	public void stageListPlaysOpenStagesAndStartsTutorial() {
		game.setLocalStorage("vconnectlevel", 1);
		game.setLocalStorage("vconnectstage", 5);
		game.goToStage(2, 1);
		List<StageUnlockedItem> stages = all(StageUnlockedItem.class);
		assertEquals(30, stages.size());

		tap(stages.get(5));
		CmPopup locked = find(CmPopup.class);
		assertTrue(text(locked).contains("Locked Stage"));
		tap((Button) get(locked, "btOk"));

		tap(stages.get(1));
		assertTrue(screen() instanceof ConnectPlayScreen);
		assertEquals(2, (int) get(screen(), "vCurrentStage"));

		game.goToStage(1, 1);
		tap(all(StageUnlockedItem.class).get(0));
		assertTrue(screen() instanceof StrokeTutorialScreen);

		game.goToStage(4, 1);
		tap(all(StageUnlockedItem.class).get(0));
		assertTrue(screen() instanceof CutPlayScreen);
	}

	/**
	 * Out of hints, the hint button offers a video; watching it gives 100 gold and tells so. The
	 * win popup's reward badge asks for the same video.
	 */
	@Test
	public void rewardedVideoGivesHintGold() {
		game.setLocalStorageFromZero("vgold", 0);
		game.goToPlay(2, 1, 1);
		frames(1);
		tap((Button) get(screen(), "mHint"));
		RewardedVideoPopUp offer = find(RewardedVideoPopUp.class);
		assertNotNull(offer);

		int gold = get(screen(), "vGold");
		tap((Button) get(offer, "btOk"));
		frames(1);
		assertNull(find(RewardedVideoPopUp.class));
		assertEquals(gold + 100, prefs.getInteger("vgold"));
		assertNotNull(find(RewardedVideoFinishPopUp.class));

		GameWinPopup win = new GameWinPopup(1080, 1920, 35, 1, 1, 2);
		stage().addActor(win);
		tap(find(GameWinRewarded.class));
		frames(1);
		assertTrue(game.vIsRewardedPlay);
		assertEquals(gold + 200, prefs.getInteger("vgold"));
	}

	/**
	 * Each rewarded video watched on the menu adds its 10 gold to the saved gold.
	 */
	@Test
	public void menuRewardedVideoAddsGold() {
		game.setLocalStorageFromZero("vgold", 240);
		game.goToMenu();
		MenuScreen menu = (MenuScreen) screen();
		menu.showRewardedVideo();
		frames(1);
		menu.showRewardedVideo();
		frames(1);
		assertEquals(260, prefs.getInteger("vgold"));
		assertNotNull(find(RewardedVideoFinishPopUp.class));
	}

	/**
	 * Level 1 stage 3 of a play screen asks for a rating; Rate closes the prompt.
	 */
	@Test
	public void thirdStageAsksForRating() {
		game.goToPlay(2, 1, 3);
		frames(1);
		CmReviewPopup review = find(CmReviewPopup.class);
		assertNotNull(review);
		tap((Button) get(review, "btRate"));
		assertNull(find(CmReviewPopup.class));
	}
}
