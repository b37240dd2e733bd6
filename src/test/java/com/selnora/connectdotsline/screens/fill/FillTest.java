package com.selnora.connectdotsline.screens.fill;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.selnora.connectdotsline.GameTestBase;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.objects.RewardedVideoPopUp;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FillTest extends GameTestBase {

	/** The playable cell at level position (x, y). */
	private static FillCell cell(int x, int y) {
		List<FillCell> cells = get(screen(), "mCellList");
		for (FillCell c : cells) {
			if (c.mIsCell && c.mX == x && c.mY == y) return c;
		}
		throw new AssertionError("no cell " + x + "," + y);
	}

	private static Vector2 centre(FillCell c) {
		return c.localToStageCoordinates(new Vector2(c.getWidth() / 2, c.getHeight() / 2));
	}

	/** One stroke through the given cells, a frame after each move so the stage fires enter. */
	private static void stroke(List<FillCell> cells) {
		Vector2 p = centre(cells.get(0));
		touchDown(p.x, p.y);
		frames(1);
		for (FillCell c : cells.subList(1, cells.size())) {
			p = centre(c);
			touchDragged(p.x, p.y);
			frames(1);
		}
		touchUp(p.x, p.y);
		frames(1);
	}

	/** One stroke through the cells at the given x, y pairs. */
	private static void stroke(int... xy) {
		List<FillCell> cells = new ArrayList<>();
		for (int i = 0; i < xy.length; i += 2) cells.add(cell(xy[i], xy[i + 1]));
		stroke(cells);
	}

	/** The level's L in file order; play starts from its last entry, the tutorial from its first. */
	private static List<FillCell> levelPath() {
		FillModelMap map = get(screen(), "mFillModelMap");
		List<FillCell> cells = new ArrayList<>();
		for (FillModelPossition p : map.list) cells.add(cell(p.x, p.y));
		return cells;
	}

	/** Fills the current play stage in one stroke, from its pre-filled cell. */
	private static void solvePlay() {
		List<FillCell> path = levelPath();
		Collections.reverse(path);
		stroke(path);
	}

	private static List<FillCell> filled() {
		return get(screen(), "mFilledCellList");
	}

	/** Filling the tutorial shape opens TutorialCompletePopup, whose button starts play 1/1. */
	@Test
	public void tutorialLeadsOnToPlay() {
		game.goToTutorial(3);
		frames(1);
		assertTrue(screen() instanceof FillTutorialScreen);
		stroke(levelPath());
		seconds(1.5f);
		TutorialCompletePopup popup = find(TutorialCompletePopup.class);
		assertNotNull("tutorial complete", popup);

		tap(find(popup, Button.class));
		assertTrue(screen() instanceof FillPlayScreen);
		assertEquals(1, (int) get(screen(), "vCurrentLevel"));
		assertEquals(1, (int) get(screen(), "vCurrentStage"));
	}

	/** One stroke over level 1 stage 1 wins it: GameWinPopup, 35 gold, next stage unlocked. */
	@Test
	public void playWinUnlocksNextStage() {
		int gold = prefs.getInteger("vgold");
		game.goToPlay(3, 1, 1);
		frames(1);
		assertEquals("the last cell of L starts filled", 1, filled().size());
		solvePlay();
		seconds(1.5f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameStage(3));
		assertEquals(1, game.getGameLevel(3));
		assertEquals(gold + 35, prefs.getInteger("vgold"));
	}

	/**
	 * Touching a filled cell cuts the path back to it; entering a cell off the tail but next to an
	 * earlier path cell cuts back to that neighbour and goes on from it; a cell next to no path
	 * cell is ignored.
	 */
	@Test
	public void touchingThePathCutsItBack() {
		game.goToPlay(3, 1, 1);
		frames(1);
		FillCell start = cell(3, 1);
		stroke(3, 1, 3, 0, 2, 0, 1, 0, 0, 0);
		assertEquals(5, filled().size());

		stroke(2, 1);
		assertEquals(List.of(start, cell(3, 0), cell(2, 0), cell(2, 1)), filled());
		assertFalse(cell(1, 0).mIsFill || cell(0, 0).mIsFill);

		stroke(3, 0);
		assertEquals(List.of(start, cell(3, 0)), filled());
		assertFalse(cell(2, 0).mIsFill || cell(2, 1).mIsFill);

		stroke(0, 3);
		assertEquals(List.of(start, cell(3, 0)), filled());
	}

	/**
	 * A win stores progress only for the furthest stage: stage 30 unlocks the next level at stage
	 * 1; replaying an older stage writes nothing.
	 */
	@Test
	public void winProgressWrites() {
		prefs.putInteger("vfillstage", 30);
		prefs.flush();
		game.goToPlay(3, 1, 30);
		frames(1);
		solvePlay();
		seconds(1.5f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameLevel(3));
		assertEquals(1, game.getGameStage(3));

		prefs.clear();
		prefs.putInteger("vfillstage", 5);
		prefs.putInteger("vgold", 40);
		prefs.flush();
		game.goToPlay(3, 1, 2);
		frames(1);
		solvePlay();
		seconds(1.5f);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(5, game.getGameStage(3));
		assertEquals(1, game.getGameLevel(3));
		assertEquals(40, prefs.getInteger("vgold"));
	}

	/** The skip button costs 100 gold and wins the stage; without 100 gold it offers a video instead. */
	@Test
	public void skipCostsGoldOrOffersVideo() {
		prefs.putInteger("vgold", 250);
		prefs.flush();
		game.goToPlay(3, 1, 1);
		frames(1);
		tap(get(screen(), "mHint"));
		assertEquals(150, prefs.getInteger("vgold"));
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameStage(3));

		prefs.putInteger("vgold", 99);
		prefs.flush();
		game.goToPlay(3, 1, 2);
		frames(1);
		tap(get(screen(), "mHint"));
		assertNotNull(find(RewardedVideoPopUp.class));
		assertNull(find(GameWinPopup.class));
		assertEquals(99, prefs.getInteger("vgold"));
		assertEquals(2, game.getGameStage(3));
	}

	/** Leaving a play stage for the menu cancels its timer and releases the cell textures it made. */
	@Test
	public void leavingPlayReleasesTimerAndTextures() {
		game.goToPlay(3, 1, 1);
		frames(1);
		Timer timer = get(screen(), "timerHandler");
		List<FillCell> cells = get(screen(), "mCellList");
		game.goToMenu();
		for (FillCell c : cells) {
			assertEquals(0, c.bgTexture.getTextureObjectHandle());
			assertEquals(0, c.fillTexture.getTextureObjectHandle());
		}
		assertStopped(timer);
	}
}
