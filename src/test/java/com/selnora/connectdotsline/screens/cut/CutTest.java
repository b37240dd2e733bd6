package com.selnora.connectdotsline.screens.cut;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.selnora.connectdotsline.GameTestBase;
import com.selnora.connectdotsline.objects.GameWinPopup;
import com.selnora.connectdotsline.utils.Constants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Slash It on the shipped levels: lvl1 a static bar (category 4) over a bit-8 star; lvl3 a moving
 * hexagon (kinematic, category 12) over a bit-16 star at x 3 and a bar over a bit-8 star at x 7.
 * Positions are in level cells.
 */
public class CutTest extends GameTestBase {

	private static CutPlayScreen cut() {
		return (CutPlayScreen) screen();
	}

	/** Metres per level cell. */
	private static float cell() {
		return (float) get(cut(), "mCellUnit") / 32f;
	}

	/** A player's swipe from one point to another, a frame between each move. */
	private static void swipe(float x1, float y1, float x2, float y2) {
		float u = get(cut(), "mCellUnit");
		Vector2 a = toScreen(x1 * u, y1 * u);
		Vector2 b = toScreen(x2 * u, y2 * u);
		cut().touchDown((int) a.x, (int) a.y, 0, 0);
		frames(1);
		cut().touchDragged((int) ((a.x + b.x) / 2), (int) ((a.y + b.y) / 2), 0);
		frames(1);
		cut().touchDragged((int) b.x, (int) b.y, 0);
		frames(1);
		cut().touchUp((int) b.x, (int) b.y, 0, 0);
	}

	private static List<Body> bodies(int category) {
		Array<Body> all = new Array<>();
		cut().getWorld().getBodies(all);
		List<Body> found = new ArrayList<>();
		for (Body b : all) {
			if (b.getFixtureList().first().getFilterData().categoryBits == category) found.add(b);
		}
		return found;
	}

	private static Vector2 centre(Body b) {
		return new Vector2(b.getWorldCenter()).scl(1 / cell());
	}

	/** Lowest and highest y of a polygon body, in cells. */
	private static float[] yRange(Body b) {
		PolygonShape shape = (PolygonShape) b.getFixtureList().first().getShape();
		float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
		Vector2 v = new Vector2();
		for (int i = 0; i < shape.getVertexCount(); i++) {
			shape.getVertex(i, v);
			float y = b.getWorldPoint(v).y / cell();
			lo = Math.min(lo, y);
			hi = Math.max(hi, y);
		}
		return new float[] {lo, hi};
	}

	/** Renders until lvl3's moving hexagon has its centre at x or beyond (it starts at 2, moving right). */
	private static Body moverAt(float x) {
		Body mover = bodies(12).get(0);
		for (int i = 0; i < 600 && centre(mover).x < x; i++) frames(1);
		return mover;
	}

	private static StarSprite star(int bit) {
		Array<StarSprite> stars = get(cut(), "stars");
		for (StarSprite s : stars) {
			if (s.getBodyFromSprite().getFixtureList().first().getFilterData().categoryBits == bit) return s;
		}
		return null;
	}

	/** Cutting level 1 stage 1's bar drops a piece through the star: GameWinPopup, next stage unlocked. */
	@Test
	public void cuttingTheBarWinsStageOne() {
		game.goToPlay(4, 1, 1);
		frames(1);
		assertEquals(1, Constants.NO_OF_STARS);
		swipe(2, 9, 8, 9);
		seconds(3);
		assertEquals(0, Constants.NO_OF_STARS);
		assertNotNull(find(GameWinPopup.class));
		assertEquals(2, game.getGameStage(4));
		assertEquals(1, game.getGameLevel(4));
	}

	/**
	 * A swipe right across a cuttable body replaces it by two dynamic pieces split at the line; a
	 * tap, a swipe across nothing, across the fixed floor, or one that stops inside the bar cuts
	 * nothing.
	 */
	@Test
	public void onlyASwipeRightAcrossACuttableBodyCutsIt() {
		game.goToPlay(4, 1, 1);
		frames(1);
		Body bar = bodies(4).get(0);
		int count = cut().getWorld().getBodyCount();

		swipe(5, 9, 5, 9);
		swipe(2, 6, 8, 6);
		swipe(3, 3, 3, 1.5f);
		swipe(2, 9, 5, 9);
		assertEquals(count, cut().getWorld().getBodyCount());
		assertEquals(List.of(bar), bodies(4));

		swipe(2, 9, 8, 9);
		List<Body> pieces = bodies(4);
		assertEquals(2, pieces.size());
		assertFalse(pieces.contains(bar));
		assertEquals(count + 1, cut().getWorld().getBodyCount());
		float[] a = yRange(pieces.get(0)), b = yRange(pieces.get(1));
		float[] lower = a[0] < b[0] ? a : b, upper = a[0] < b[0] ? b : a;
		assertEquals(7, lower[0], 0.05f);
		assertEquals(9, lower[1], 0.05f);
		assertEquals(9, upper[0], 0.05f);
		assertEquals(13, upper[1], 0.05f);
		for (Body piece : pieces) assertEquals(BodyDef.BodyType.DynamicBody, piece.getType());
	}

	/**
	 * Pieces of the category-12 hexagon fall through the bit-8 star without taking it; a piece of
	 * the category-4 bar takes it; a hexagon piece takes the bit-16 star.
	 */
	@Test
	public void aStarIsTakenOnlyByItsKindOfBody() {
		// lvl3; stage 6 rather than 3, which opens the rate prompt.
		game.goToPlay(4, 1, 6);
		frames(1);
		float x = centre(moverAt(7)).x;
		swipe(x, 12.2f, x, 9.5f);
		seconds(3);
		for (Body piece : bodies(12)) {
			assertTrue("hexagon pieces fell past the star", centre(piece).y < 4.5f && Math.abs(centre(piece).x - 7) < 1);
		}
		assertEquals(2, Constants.NO_OF_STARS);
		assertFalse(star(8).mIsAnimation);

		swipe(5.5f, 14, 8.5f, 14);
		seconds(3);
		assertEquals(1, Constants.NO_OF_STARS);
		assertNull("the bar took the bit-8 star", star(8));

		game.goToPlay(4, 1, 6);
		frames(1);
		x = centre(moverAt(3)).x;
		swipe(x, 12.2f, x, 9.5f);
		seconds(3);
		assertEquals(1, Constants.NO_OF_STARS);
		assertNull("a hexagon piece took the bit-16 star", star(16));
	}

	/**
	 * A cut moving body leaves mMotoBodies, so no later piece (the world hands the destroyed body's
	 * Body object on to the next body it makes) has its velocity reversed: every piece falls.
	 */
	@Test
	public void piecesOfAMovingBodyFall() {
		game.goToPlay(4, 1, 6);
		frames(1);
		Array<Body> moving = get(cut(), "mMotoBodies");
		assertEquals(1, moving.size);
		float x = centre(moverAt(5)).x;
		swipe(x, 12.2f, x, 9.5f);
		assertEquals(0, moving.size);

		swipe(5.5f, 14, 8.5f, 14);
		seconds(2);
		List<Body> pieces = bodies(4);
		pieces.addAll(bodies(12));
		assertEquals(4, pieces.size());
		for (Body piece : pieces) assertTrue("piece fell to the floor", centre(piece).y < 6);
	}
}
