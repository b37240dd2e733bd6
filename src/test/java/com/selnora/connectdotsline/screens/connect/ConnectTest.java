package com.selnora.connectdotsline.screens.connect;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.selnora.connectdotsline.GameTestBase;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Konnect mode (levels/connect): every file is solved by dragging through its numbers 1..max in
 * order. lvl1 is a 4x4 snake (top row 1 2? 3 4, second row 8 7? 6? 5; ? marks a blank), lvl3 a 6x6
 * grid with holes of 32 numbers.
 */
public class ConnectTest extends GameTestBase {

	/**
	 * The centre of the cell that the level file numbers num, shown or blank.
	 */
	private static Vector2 cell(int num) {
		return screen() instanceof ConnectPlayScreen ? ((ConnectPlayScreen) screen()).getPossitionHintNum(num)
				: ((ConnectTutorialScreen) screen()).getPossitionHintNum(num);
	}

	/**
	 * Presses cell from and drags onto each cell of to in turn, a little off each centre.
	 */
	private static void drag(int from, int... to) {
		Vector2 p = cell(from);
		touchDown(p.x, p.y);
		for (int num : to) p = over(num);
		touchUp(p.x + 6, p.y + 6);
		frames(1);
	}

	/**
	 * Drags onto the cell numbered num, a little off its centre; returns the centre.
	 */
	private static Vector2 over(int num) {
		Vector2 p = cell(num);
		touchDragged(p.x + 6, p.y + 6);
		return p;
	}

	private static void solve(int max) {
		int[] rest = new int[max - 1];
		for (int i = 0; i < rest.length; i++) rest[i] = i + 2;
		drag(1, rest);
	}

	private static int links() {
		return ((List<?>) get(screen(), "vEdges")).size();
	}

	private static void play(int level, int stage) {
		game.goToPlay(2, level, stage);
		frames(1);
	}

	/** Linking the tutorial's numbers completes it, and its popup leads on to play 1/1. */
	@Test
	public void tutorialLeadsToFirstStage() {
		game.goToTutorial(2);
		frames(1);
		solve(9);
		seconds(1.2f);
		TutorialCompletePopup done = find(TutorialCompletePopup.class);
		assertNotNull(done);
		tap(get(done, "btOk"));
		assertTrue(screen() instanceof ConnectPlayScreen);
		assertEquals(1, (int) get(screen(), "vCurrentLevel"));
		assertEquals(1, (int) get(screen(), "vCurrentStage"));
	}

	/** A chain from 1 to the largest number wins: popup, +35 gold, stage 2 unlocked. */
	@Test
	public void firstStageWon() {
		int gold = prefs.getInteger("vgold");
		play(1, 1);
		solve(16);
		seconds(1.2f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(gold + 35, prefs.getInteger("vgold"));
		assertEquals(2, game.getGameStage(2));
	}

	/**
	 * The chain grows only onto a neighbouring cell that is blank or holds the next number, and a
	 * blank never takes a number that a clue holds.
	 */
	@Test
	public void chainGrowsOnlyByTheRules() {
		play(1, 4);
		Vector2 p = cell(1);
		touchDown(p.x, p.y);
		over(6);
		assertEquals("blank but not a neighbour", 0, links());
		over(8);
		assertEquals("neighbour with a wrong number", 0, links());
		over(2);
		assertEquals("blank neighbour", 1, links());
		over(7);
		assertEquals("blank neighbour while clue 3 is elsewhere", 1, links());
		p = over(3);
		assertEquals("neighbour with the next number", 2, links());
		touchUp(p.x + 6, p.y + 6);
	}

	/** Winning stage 30 of the saved level opens the next level at stage 1; an older stage writes nothing. */
	@Test
	public void progressWrites() {
		int gold = prefs.getInteger("vgold");
		prefs.putInteger("vconnectlevel", 1);
		prefs.putInteger("vconnectstage", 30);
		prefs.flush();
		play(1, 30);
		solve(32);
		seconds(1.2f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameLevel(2));
		assertEquals(1, game.getGameStage(2));
		assertEquals(gold + 35, prefs.getInteger("vgold"));

		prefs.putInteger("vconnectstage", 5);
		prefs.flush();
		play(2, 4);
		solve(16);
		seconds(1.2f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameLevel(2));
		assertEquals(5, game.getGameStage(2));
		assertEquals(gold + 35, prefs.getInteger("vgold"));
	}

	/** Reset opens a fresh play screen, and the old screen's line renderer is released with it. */
	@Test
	public void resetReleasesLineRenderer() {
		play(1, 1);
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		tap(get(screen(), "mReset"));
		assertTrue(screen() instanceof ConnectPlayScreen);
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
	}

	/** A hint costs 100 gold; with less than that the button offers a video instead. */
	@Test
	public void hintCostsGoldThenOffersVideo() {
		prefs.putInteger("vgold", 150);
		prefs.flush();
		play(1, 4);
		checkHintCostThenVideo(30);
	}
}
