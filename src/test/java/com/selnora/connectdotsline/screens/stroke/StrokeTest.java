package com.selnora.connectdotsline.screens.stroke;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.selnora.connectdotsline.GameTestBase;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;

import org.junit.Test;

import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Stroke mode (levels/stroke): lvl1 is a square with one diagonal (A B C D A C), lvl2 a house
 * with A->B locked (C E D A B C D), lvl3 the house with a diagonal, B-A to be traced twice and
 * C->E locked (B A B C A D C E D).
 */
public class StrokeTest extends GameTestBase {

	private static Vector2 vertex(String id) {
		return screen() instanceof StrokePlayScreen ? ((StrokePlayScreen) screen()).getPossitionEdge(id)
				: ((StrokeTutorialScreen) screen()).getPossitionEdge(id);
	}

	/**
	 * Presses the first vertex and drags through the others, landing a little off each centre.
	 */
	private static void stroke(String path) {
		Vector2 p = vertex(path.substring(0, 1));
		touchDown(p.x, p.y);
		for (char id : path.substring(1).toCharArray()) {
			p = vertex(String.valueOf(id));
			touchDragged(p.x + 6, p.y + 6);
		}
		touchUp(p.x + 6, p.y + 6);
		frames(1);
	}

	/**
	 * The win is reported by a java.util.Timer task 1000 ms after the last edge.
	 */
	private static void awaitWinTimer() throws InterruptedException {
		Thread.sleep(1500);
		frames(1);
	}

	/**
	 * Opens a play stage and presses OK on the arrow warning that a level with a locked edge shows.
	 */
	private static void play(int level, int stage) {
		game.goToPlay(1, level, stage);
		frames(1);
		dismissWarning();
	}

	private static void dismissWarning() {
		CmWarningSwipePopup warning = find(CmWarningSwipePopup.class);
		if (warning != null) tap(get(warning, "btOk"));
	}

	private static int winPopups() {
		return all(GameWinPopup.class).size();
	}

	private static int tracedEdges() {
		return ((List<?>) get(screen(), "vEdges")).size();
	}

	/**
	 * Tracing the tutorial triangle completes it once, in a frame, even if the drag goes on
	 * along a traced edge; its popup leads on to play 1/1.
	 */
	@Test
	public void tutorialLeadsToFirstStage() throws InterruptedException {
		game.goToTutorial(1);
		frames(1);
		// The demo hand lies over the dots, taking their touches, until it parks after 6 s.
		seconds(6.5f);
		stroke("CBAC");
		stroke("CB");
		// The timer hands the completion to the render thread, so it shows in the next frame.
		Thread.sleep(1500);
		assertNull(find(TutorialCompletePopup.class));
		frames(1);
		assertEquals(1, all(TutorialCompletePopup.class).size());
		TutorialCompletePopup done = find(TutorialCompletePopup.class);
		assertNotNull(done);
		tap(get(done, "btOk"));
		assertTrue(screen() instanceof StrokePlayScreen);
		assertEquals(1, (int) get(screen(), "vCurrentLevel"));
		assertEquals(1, (int) get(screen(), "vCurrentStage"));
	}

	/**
	 * Drawing level 1 stage 1 in one stroke wins, in a frame: popup, +35 gold, stage 2
	 * unlocked.
	 */
	@Test
	public void firstStageWonInOneStroke() throws InterruptedException {
		int gold = prefs.getInteger("vgold");
		game.goToPlay(1, 1, 1);
		frames(1);
		// Stage 1/1 plays the hint at once; its hand takes the dots' touches until it is done.
		seconds(6.5f);
		stroke("ABCDAC");
		Thread.sleep(1500);
		assertEquals(0, winPopups());
		frames(1);
		assertEquals(1, winPopups());
		assertEquals(gold + 35, prefs.getInteger("vgold"));
		assertEquals(2, game.getGameStage(1));
	}

	/**
	 * Drags along traced edges after the win, during the win pulse and under the popup, report
	 * no second win (a fault just fixed: mCheckGameWin was never read).
	 */
	@Test
	public void winCountsOnce() throws InterruptedException {
		int gold = prefs.getInteger("vgold");
		play(1, 4);
		stroke("ABCDAC");
		stroke("CB");
		awaitWinTimer();
		stroke("CD");
		awaitWinTimer();
		assertEquals(1, winPopups());
		assertEquals(gold + 35, prefs.getInteger("vgold"));
	}

	/** Leaving a stage at once after its last edge still counts the win; the left screen's timer then stops. */
	@Test
	public void winCountsWhenLeftAtOnce() throws InterruptedException {
		int gold = prefs.getInteger("vgold");
		play(1, 4);
		stroke("ABCDAC");
		Timer timer = get(screen(), "timerHandler");
		tap(get(screen(), "mReset"));
		awaitWinTimer();
		assertEquals(gold + 35, prefs.getInteger("vgold"));
		assertStopped(timer);
	}

	/**
	 * A locked edge is refused against its arrow (with the warning) and accepted along it; each
	 * line draws under its arrow.
	 */
	@Test
	public void lockedEdgeOnlyAlongArrow() {
		play(1, 2);
		stroke("BA");
		assertEquals(0, tracedEdges());
		assertNotNull(find(CmWarningSwipePopup.class));
		dismissWarning();
		stroke("AB");
		assertEquals(1, tracedEdges());
		for (CmLineContainer bar : all(CmLineContainer.class)) assertSame(bar.mCmLine, bar.getChildren().first());
	}

	/** Resetting a stage releases what the lines of the left screen drew with. */
	@Test
	public void resetReleasesLines() {
		play(1, 4);
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		tap(get(screen(), "mReset"));
		assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
	}

	/** Every edge traced once is no win while a repeated edge still owes a pass; its full count is. */
	@Test
	public void repeatedEdgeMustBeTracedItsCount() throws InterruptedException {
		play(1, 6);
		stroke("ABCADCED");
		assertEquals(7, tracedEdges());
		awaitWinTimer();
		assertEquals(0, winPopups());

		tap(get(screen(), "mReset"));
		dismissWarning();
		stroke("BABCADCED");
		awaitWinTimer();
		assertEquals(1, winPopups());
	}

	/** Winning stage 30 of the saved level opens the next level at stage 1; an older level writes nothing. */
	@Test
	public void progressWrites() throws InterruptedException {
		int gold = prefs.getInteger("vgold");
		prefs.putInteger("vlevel", 1);
		prefs.putInteger("vstage", 30);
		prefs.flush();
		play(1, 30);
		stroke("BABCADCED");
		awaitWinTimer();
		assertEquals(1, winPopups());
		assertEquals(2, game.getGameLevel(1));
		assertEquals(1, game.getGameStage(1));
		assertEquals(gold + 35, prefs.getInteger("vgold"));

		play(1, 4);
		stroke("ABCDAC");
		awaitWinTimer();
		assertEquals(1, winPopups());
		assertEquals(2, game.getGameLevel(1));
		assertEquals(1, game.getGameStage(1));
		assertEquals(gold + 35, prefs.getInteger("vgold"));
	}

	/** A hint costs 100 gold and one hint; with none left the button offers a video instead. */
	@Test
	public void hintCostsGoldThenOffersVideo() {
		prefs.putInteger("vgold", 150);
		prefs.flush();
		play(1, 4);
		checkHintCostThenVideo(8);
		assertEquals(0, prefs.getInteger("vhintcount", -1));
	}
}
