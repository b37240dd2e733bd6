/*
 * Runs the tutorial level of the fill puzzle. The constructor reads saved progress and gold, loads
 * the grid from levels/fill/lvl0.json into mFillModelMap, and then builds the UI and the grid
 * through initGui and drawLevel. Each playable cell has an enter listener that grows or cuts back
 * an ordered path kept in mFilledCellList, and checkGameWin runs after every such move. When all
 * playable cells are filled, the game state becomes GAMEOVER, the path animates and the
 * tutorial-complete popup is shown. A hand image replays the first moves once, and dispose frees
 * the cell textures that drawLevel generates.
 */
package com.selnora.connectdotsline.screens.fill;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.selnora.connectdotsline.assets.CoreAssets;
import com.selnora.connectdotsline.corelib.enums.GameState;
import com.selnora.connectdotsline.corelib.interfaces.MainGameCallBack;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.main.MainGame;
import com.selnora.connectdotsline.objects.CmPopup;
import com.selnora.connectdotsline.objects.CmReviewPopup;
import com.selnora.connectdotsline.objects.RewardedVideoFinishPopUp;
import com.selnora.connectdotsline.objects.TutorialCompletePopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;

public class FillTutorialScreen extends AbstractScreen {
	int vGold = 0;
	int vIsMuted = 0;
	int vWidth = 0;
	int vHeight = 0;
	int vMaxCell = 0;
	float vLength = 0;
	float vRateScale = 1.5F;
	/**
	 * Cancelled in dispose.
	 */
	Timer timerHandler = new Timer();

	float vX0;

	float vY0;

	float vXBeginTouch;
	float vYBeginTouch;
	float vXEndTouch;
	float vYEndTouch;
	float vAnimationTime;

	int vLevel;
	int vStage;
	int vCurrentLevel;
	int vCurrentStage;

	boolean vIsSwipe = false;
	private Music mBackgroundMusic;

	private Image mBackground;

	private Image mFooter;
	private Button mSkip;

	private Label txtHeader;
	private Label txtContent;
	private Label txtSkip;

	private Sound sClick;
	private Sound sEnd;
	private Sound sWin;
	Group mGridLayer;
	private Image mBackgroundFrame;
	private Image mHand;
	private Texture bgCellInside, bgCell, cellFrame;
	private MainGameCallBack mainGame;

	/**
	 * Derived as vGold / 100 and kept in step with vGold by updateHint; showRewardedVideo compares
	 * it against 6.
	 */
	private int mHintCount = 0;

	private Sound sSlide;
	int vGameId = 3;

	private FillModelMap mFillModelMap;

	/**
	 * Every grid slot, playable or filler, in the row-major order drawLevel creates them;
	 * checkGameWin scans this list.
	 */
	ArrayList<FillCell> mCellList;
	/**
	 * The current stroke in order, so the last element is the end of the path; cells leave it only
	 * from the tail.
	 */
	ArrayList<FillCell> mFilledCellList;
	/**
	 * Playable cells only, in drawing order; the hand animation in initGui reads indices 0, 1, 2
	 * and 4 from it.
	 */
	ArrayList<FillCell> mIsCellList;

	boolean isGameover;

	/**
	 * Any exception during setup, including a missing or unparsable tutorial file, ends the
	 * process through System.exit(0).
	 */
	public FillTutorialScreen(MainGameCallBack mainGame,  int currentLevel, int currentStage, int option) {
		try {
			Gdx.app.log("CHECKLAUCH", "START");
			this.mScreenType = 3;

			// Cell enter listeners act only while the state is PLAY, so this must be set before
			// any input arrives.
			MainGame.getInstance().state = GameState.PLAY;

			mGridLayer = new Group();

			mFillModelMap = new FillModelMap();

			mCellList = new ArrayList<FillCell>();
			mFilledCellList = new ArrayList<FillCell>();
			mIsCellList = new ArrayList<FillCell>();

			this.mainGame = mainGame;

			// Saved progress; showHint compares it with the level being played before advancing
			// it.
			vLevel = MainGame.getInstance().getLocalStorage("vfilllevel");
			vStage = MainGame.getInstance().getLocalStorage("vfillstage");

			vGold = MainGame.getInstance().getLocalStorageFromZero("vgold");
			vIsMuted = MainGame.getInstance().getLocalStorageFromZero("vismuted");
			// Integer division, so 250 gold gives 2.
			mHintCount = vGold / 100;

			MainGame.getInstance().vPlayMode = 1;

			MainGame.getInstance().vIsFirstPlay = true;

			vCurrentLevel = currentLevel;
			vCurrentStage = currentStage;

			MainGame.getInstance().vIsMoving = false;

			this.vX0 = 135f;
			this.vY0 = 600;

			vAnimationTime = 0.08F;
			isGameover = false;

			// Stage 0 makes parseJSONData read levels/fill/lvl0.json; a null result makes the next
			// line throw, which reaches the exit handler.
			JsonValue jsonTutorialData = parseJSONData(0);
			this.vWidth = Integer.parseInt(jsonTutorialData.getString("w").trim());
			this.vHeight = Integer.parseInt(jsonTutorialData.getString("h").trim());
			mFillModelMap.width = this.vWidth;
			mFillModelMap.height = this.vHeight;
			// The larger dimension sets the square layout, e.g. w=3, h=4 gives 4, and drawLevel
			// then draws a 5 by 5 grid.
			this.vMaxCell = (this.vWidth > this.vHeight ? this.vWidth : this.vHeight);
			// Walks the children of the "L" array; ids start at 1 in file order, and an entry
			// without integer x and y is skipped without using up an id.
			JsonValue jsonData = jsonTutorialData.get("L").child;


			int countCell = 1;
			while (jsonData != null) {
				try {
					int cellX = jsonData.getInt("x");
					int cellY = jsonData.getInt("y");
					FillModelPossition modelCellData = new FillModelPossition();
					modelCellData.id = countCell;
					modelCellData.x = cellX;
					modelCellData.y = cellY;
					mFillModelMap.list.add(modelCellData);

					countCell = countCell + 1;
				} catch (Exception exInside) {
				}
				jsonData = jsonData.next;
			}

			this.initGui();
			MainGame.getInstance().getControl().showHideBanner(false);

			// The review prompt is offered only on level 1 stage 3 and only when the game-wide
			// vShowReview flag is set.
			if (this.vCurrentLevel == 1 && this.vCurrentStage == 3) {
				if (MainGame.getInstance().vShowReview) {
					this.showReviewPopup();
				}
			}
		} catch (Exception ex) {
			System.exit(0);
		}
	}

	public void startGame() {
	}

	/**
	 * Returns the parsed root, or null after printing the stack trace if reading or parsing fails;
	 * the Json instance is created but not used for parsing.
	 */
	public JsonValue parseJSONData(int stage) {
		JsonValue file = null;
		JsonReader reader;
		Json json;
		try {
			String jsonString = Gdx.files.internal("levels/fill/lvl" + stage + ".json").readString();

			json = new Json();
			reader = new JsonReader();
			file = reader.parse(jsonString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	public void show() {
		super.show();
	}

	/**
	 * Clears to the white set in initGui, advances stage actions such as the hand and cell
	 * animations, then draws; exceptions are swallowed so a bad frame does not stop the loop.
	 */
	public void render(float delta) {
		try {
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			this.mStage.act();
			this.mStage.draw();
		} catch (Exception ex) {

		}
	}

	/**
	 * Order matters here: the frame must be sized before drawLevel, because cell size and origin
	 * come from it. The grid layer is added after the frame so cells draw on top, and the hand is
	 * created after drawLevel has filled mIsCellList.
	 */
	private void initGui() {
		try {
			// Create the UI elements (buttons, labels, etc.)
			Gdx.gl.glClearColor(1, 1, 1, 1);

			isGameover = false;

			mFooter = new Image(CoreAssets.getInstance().getTexture("images/common/common_footer_bg.png"));
			mFooter.setPosition(0, 0);
			mFooter.setWidth(mStage.getWidth());
			mFooter.setHeight(mFooter.getHeight() * 0.85f);

			txtHeader = new Label("HOW TO PLAY", CoreAssets.getInstance().getSkin(), "frank");
			txtHeader.setFontScale(1.0f);
			txtHeader.setAlignment(Align.center);
			txtHeader.setColor(9f / 255f, 51f / 255f, 97f / 255f, 1f);
			// Horizontally centred, two label heights below the top of the stage.
			txtHeader.setPosition((mStage.getWidth() / 2 - txtHeader.getWidth() / 2), (mStage.getHeight() - txtHeader.getHeight() * 2.0f));

			txtContent = new Label("Fill the map with 1 stroke", CoreAssets.getInstance().getSkin(), "frank");
			txtContent.setFontScale(0.75f);
			txtContent.setAlignment(Align.center);
			txtContent.setWrap(true);
			txtContent.setWidth(mStage.getWidth() - 100.0f);
			txtContent.setColor(9f / 255f, 51f / 255f, 97f / 255f, 1f);
			// Placed two header heights below the header's own y.
			txtContent.setPosition((mStage.getWidth() / 2 - txtContent.getWidth() / 2),
			(txtHeader.getY()- txtHeader.getHeight()*2.0f ));

			sClick = CoreAssets.getInstance().getSound("sounds/click.mp3");
			sEnd = CoreAssets.getInstance().getSound("sounds/time_out.mp3");
			sWin = CoreAssets.getInstance().getSound("sounds/win.mp3");
			sSlide = CoreAssets.getInstance().getSound("sounds/slide.mp3");

			mSkip = new Button(new TextureRegionDrawable(new TextureRegion(CoreAssets.getInstance().getTexture("images/tutorial/tutorial_bt_skip.png"))));
			// Centred horizontally, with its bottom edge at half its height plus 85 above the
			// stage bottom.
			mSkip.setPosition((mStage.getWidth() / 2 - mSkip.getWidth() / 2), (mSkip.getHeight() / 2) + 85.0f);
			mSkip.setTransform(true);
			mSkip.setOrigin(Align.center);
			mSkip.addListener(new InputListener() {
				// Returning true claims the touch so that touchUp is delivered to this listener.
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					mSkip.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.05f, Interpolation.sine), Actions.scaleTo(1.0f, 1.0f, 0.05f)));
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					try {
						if (MainGame.getInstance().checkSoundOnOff()) {
							sClick.play(MainGame.getInstance().vSoundVolume);
						}
						// Leaves the tutorial for game 3 at level 1, stage 1, since vGameId is 3.
						mainGame.goToPlay(vGameId, 1, 1);
					} catch (Exception ex) {

					}
				}
			});

			txtSkip = new Label("SKIP", CoreAssets.getInstance().getSkin(), "frank");
			txtSkip.setFontScale(0.5f);
			txtSkip.setAlignment(Align.center);
			txtSkip.setColor(9f / 255f, 51f / 255f, 97f / 255f, 1f);
			txtSkip.setPosition((mStage.getWidth() / 2 - txtSkip.getWidth() / 2),
			(mSkip.getY()- txtSkip.getHeight()*2.0f ));

			mStage.addActor(mFooter);
			mStage.addActor(txtHeader);
			mStage.addActor(txtContent);
			mStage.addActor(mSkip);


			mBackgroundFrame = new Image(CoreAssets.getInstance().getTexture("images/fill/play_cell_bg.png"));
			// A square as wide as the stage, centred on both axes; drawLevel fits the whole grid
			// inside it.
			mBackgroundFrame.setSize((int) mStage.getWidth(), (int) mStage.getWidth());
			mBackgroundFrame.setPosition((mStage.getWidth() / 2 - mBackgroundFrame.getWidth() / 2),
					(mStage.getHeight() / 2 - mBackgroundFrame.getHeight() / 2));
			mStage.addActor(mBackgroundFrame);
			mStage.addActor(mGridLayer);
			drawLevel();


			mHand = new Image(CoreAssets.getInstance().getTexture("images/common/hand.png"));
			mHand.setScale(1f*0.5f);
			mHand.setZIndex(8);
			mHand.setPosition(mIsCellList.get(0).getX() , mIsCellList.get(0).getY());
			mStage.addActor(mHand);
			// After a 1 s wait the hand glides to playable cells 2, 4 and then 1, taking 0.5 s per
			// move. After another second it is parked off screen and does not repeat.
			mHand.addAction(Actions.sequence(Actions.delay(1.0f),
			Actions.moveTo(mIsCellList.get(2).getX(), mIsCellList.get(2).getY(), 0.5f, Interpolation.linear),
			Actions.moveTo(mIsCellList.get(4).getX(), mIsCellList.get(4).getY(), 0.5f, Interpolation.linear),
			Actions.moveTo(mIsCellList.get(1).getX(), mIsCellList.get(1).getY(), 0.5f, Interpolation.linear),
			Actions.delay(1.0f),
			Actions.run(new Runnable() {
				public void run() {
					mHand.setPosition(-mHand.getWidth(), -mHand.getHeight()*2.0f);

				}
			})));

		} catch (Exception ex) {
		}
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 stays "12".
	 */
	private String getTextStage(int number) {
		String result = Integer.toString(number);
		if (number < 10) {
			result = "0" + result;
		}
		return result;
	}

	/**
	 * Margin is max(0, 20 - 2*vMaxCell), so vMaxCell 4 gives 12. Cell size spreads the frame width
	 * over vMaxCell+1 cells and vMaxCell+2 gaps; with a 600 wide frame that is (600 - 6*12) / 5 =
	 * 105.6.
	 */
	private void drawLevel() {

		// Margin of cell
		int marginCell = (20 - this.vMaxCell * 2) > 0 ? (20 - this.vMaxCell * 2) : 0;

		// Zero whenever vMaxCell is 2 or more, so corners are only rounded on a 1-wide grid.
		int cellRadius = (3 - this.vMaxCell * 2) > 0 ? (3 - this.vMaxCell * 2) : 0;

		float cellSize = (mBackgroundFrame.getWidth() - (this.vMaxCell + 2) * marginCell) / (this.vMaxCell + 1);

		float startX = 0;

		if (this.vWidth < this.vHeight) {
			// A grid taller than it is wide is shifted right by about half the missing columns,
			// e.g. w=2, h=4 adds margin + cellSize + cellSize/2.
			startX = marginCell + cellSize + ((this.vHeight - this.vWidth - 1) * cellSize) / 2;
		} else {
			startX = marginCell + cellSize / 2;
		}

		// Converts to stage coordinates, and another margin is added on top of the one already
		// inside startX.
		startX = mBackgroundFrame.getX() + startX + marginCell;

		float startY = mBackgroundFrame.getY() + marginCell;
		float X = startX;
		float Y = startY;



		// The first entry in the JSON list is the fixed start of the stroke and is pre-filled
		// further down.
		FillModelPossition startModelCell = mFillModelMap.list.get(0);

		Color lightGrey = new Color(191f/255f, 191f/255f, 187f/255f, 1f);
		Color darkGrey = new Color(85f/255f, 85f/255f, 123f/255f, 1f);
		// Non-playable slots get a fully transparent body so only playable cells show as light
		// grey.
		bgCellInside = createPixmapRoundCornerRect(Color.CLEAR, (int) cellSize, (int) cellSize, cellRadius);
		bgCell = createPixmapRoundCornerRect(lightGrey, (int) cellSize, (int) cellSize, cellRadius);
		cellFrame = createPixmapRoundCornerRect(darkGrey, (int) cellSize, (int) cellSize, cellRadius);

		// Column is matched against model x and row against model y; Y grows with the row, so row
		// 0 is the bottom row in libGDX's y-up coordinates.
		for (int row = 0; row <= this.vMaxCell; row++) {
			for (int column = 0; column <= this.vMaxCell; column++) {
				FillCell cell = null;
				FillModelPossition modelCell = getCellFromList(column, row);
				if (modelCell != null) {
					cell = new FillCell(bgCell, cellFrame, true);

					cell.mId = modelCell.id;
					cell.mX = modelCell.x;
					cell.mY = modelCell.y;
					cell.setTransform(true);
					cell.setOrigin(Align.center);
					// Captured so the listener knows which cell it belongs to.
					final FillCell mCell = cell;

					cell.addListener(new InputListener() {
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							Gdx.app.log("CHECKLAUCH", "TOUCH DOWN");
							return true;
						}

						@Override
						public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
							if (MainGame.getInstance().state == GameState.PLAY) {
								Gdx.app.log("CHECKLAUCH", "TOUCH ENTER");
								if (MainGame.getInstance().checkSoundOnOff()) {
									sClick.play(MainGame.getInstance().vSoundVolume);
								}
								Gdx.input.vibrate(5);

								int filledCount = mFilledCellList.size();

								if (!mCell.mIsFill) {

									// check X,Y if near last cell
									if (filledCount > 0) {
										FillCell lastCell = mFilledCellList.get(filledCount - 1);

										Vector2 posLeftLastCell = new Vector2(lastCell.mX - 1, lastCell.mY);
										Vector2 posRightLastCell = new Vector2(lastCell.mX + 1, lastCell.mY);
										Vector2 posBottomLastCell = new Vector2(lastCell.mX, lastCell.mY - 1);
										Vector2 posTopLastCell = new Vector2(lastCell.mX, lastCell.mY + 1);
										// Only the four orthogonal neighbours of the path's end
										// count; diagonal moves fall to the else branch.
										if ((mCell.mX == posLeftLastCell.x && mCell.mY == posLeftLastCell.y) || (mCell.mX == posRightLastCell.x && mCell.mY == posRightLastCell.y) || (mCell.mX == posBottomLastCell.x && mCell.mY == posBottomLastCell.y)
												|| (mCell.mX == posTopLastCell.x && mCell.mY == posTopLastCell.y)) {

											mCell.mIsFill = true;
											mCell.reSetDrawable();
											mFilledCellList.add(mCell);

										} else {
											Vector2 leftMouseMoved = new Vector2(mCell.mX - 1, mCell.mY);
											Vector2 rightMouseMoved = new Vector2(mCell.mX + 1, mCell.mY);
											Vector2 bottomMouseMoved = new Vector2(mCell.mX, mCell.mY - 1);
											Vector2 topMouseMoved = new Vector2(mCell.mX, mCell.mY + 1);
											int leftPos = -1;
											int rightPos = -1;
											int bottomPos = -1;
											int topPos = -1;
											int index = 0;
											// Records the path index of each filled orthogonal
											// neighbour of the entered cell; -1 means that side is
											// not on the path.
											Iterator<FillCell> iter = mFilledCellList.iterator();
											while (iter.hasNext()) {
												// Get element
												FillCell tempCell = iter.next();
												if (tempCell.mX == leftMouseMoved.x && tempCell.mY == leftMouseMoved.y) {
													leftPos = index;
												} else if (tempCell.mX == rightMouseMoved.x && tempCell.mY == rightMouseMoved.y) {
													rightPos = index;
												} else if (tempCell.mX == bottomMouseMoved.x && tempCell.mY == bottomMouseMoved.y) {
													bottomPos = index;
												} else if (tempCell.mX == topMouseMoved.x && tempCell.mY == topMouseMoved.y) {
													topPos = index;
												}
												index = index + 1;
											}

											if (leftPos >= 0 || rightPos >= 0 || bottomPos >= 0 || topPos >= 0) {
												// Keeps the path up to the most recent neighbour.
												// E.g. for path A0 B1 C2 D3, entering a cell
												// touching only B removes D and C, giving A B X.
												// With no filled neighbour nothing changes.
												int lastCellIndex = Math.max(Math.max(leftPos, rightPos), Math
														.max(bottomPos, topPos));
												int sizeLastIndex = filledCount - 1;
												while (sizeLastIndex > lastCellIndex) {
													FillCell tempCell = mFilledCellList.get(sizeLastIndex);
													tempCell.mIsFill = false;
													tempCell.reSetDrawable();
													mFilledCellList.remove(sizeLastIndex);
													filledCount = filledCount - 1;
													sizeLastIndex = sizeLastIndex - 1;
												}

												mCell.mIsFill = true;
												mCell.reSetDrawable();
												mFilledCellList.add(mCell);

											}
										}
									} else {
										mCell.mIsFill = true;
										mCell.reSetDrawable();
										mFilledCellList.add(mCell);
									}

								} else {
									// Cell is filled before (fill mean click to this cell once time)
									int cellIndex = mFilledCellList.indexOf(mCell);

									int sizeLastIndex = filledCount - 1;
									if (cellIndex < filledCount) {
										while (sizeLastIndex > cellIndex) {
											FillCell tempCell = mFilledCellList.get(sizeLastIndex);
											tempCell.mIsFill = false;
											tempCell.reSetDrawable();
											mFilledCellList.remove(sizeLastIndex);
											filledCount = filledCount - 1;
											sizeLastIndex = sizeLastIndex - 1;
										}

									}

								}
								Gdx.app.log("CHECKLAUCH", "COUNT: " + mFilledCellList.size());
								checkGameWin();

							}
						}
					});
					mIsCellList.add(cell);
				} else {
					// Filler slots are still added to mCellList but have no listener.
					cell = new FillCell(bgCellInside, cellFrame, false);
				}
				cell.setPosition(X, Y);
				mGridLayer.addActor(cell);

				X = X + cellSize + marginCell;
				mCellList.add(cell);

				// Pre-fills the start cell so every stroke begins from the first model entry.
				if (cell.mIsCell && cell.mX == startModelCell.x && cell.mY == startModelCell.y) {
					cell.mIsFill = true;
					cell.reSetDrawable();
					mFilledCellList.add(cell);
				}
			}
			X = startX;
			Y = Y + cellSize + marginCell;
		}
	}

	/**
	 * Linear scan that returns the first model entry at (x, y), or null, so drawLevel costs slots
	 * × entries comparisons.
	 */
	private FillModelPossition getCellFromList(int x, int y) {
		int index = 0;

		while (index < mFillModelMap.list.size()) {
			try {
				FillModelPossition tempModelCell;
				tempModelCell = mFillModelMap.list.get(index);
				if (x == tempModelCell.x && y == tempModelCell.y) {

					return tempModelCell;
				}

			} catch (Exception exInside) {
				return null;
			}
			index++;
		}
		return null;
	}




	/**
	 * Vibrates for 10 ms and plays the slide sound only when sound is enabled.
	 */
	private void playSoundSlide() {
		Gdx.input.vibrate(10);
		if (MainGame.getInstance().checkSoundOnOff()) {
			sSlide.play(MainGame.getInstance().vSoundVolume);
		}
	}

	/**
	 * Four corner circles plus a horizontal and a vertical band overlap into a rounded rectangle;
	 * with radius 0 the bands cover the whole area. The Pixmap is freed once uploaded, but the
	 * caller owns the returned Texture and must dispose it.
	 */
	public static Texture createPixmapRoundCornerRect(Color color, int width, int height, int cornerRadius) {
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pixmap.setColor(color);
		// corner circle
		pixmap.fillCircle(cornerRadius, cornerRadius, cornerRadius);
		pixmap.fillCircle(width - cornerRadius, cornerRadius, cornerRadius);
		pixmap.fillCircle(width - cornerRadius, height - cornerRadius, cornerRadius);
		pixmap.fillCircle(cornerRadius, height - cornerRadius, cornerRadius);

		// border edge
		pixmap.fillRectangle(0, cornerRadius, width, height - 2 * cornerRadius);
		pixmap.fillRectangle(cornerRadius, 0, width - 2 * cornerRadius, height);
		// Create a Texture from the Pixmap
		Texture texture = new Texture(pixmap);
		// Dispose the Pixmap as it is no longer needed
		pixmap.dispose();
		return texture;
	}

	/**
	 * The level is complete when every playable slot is filled. Since only playable cells can join
	 * the path, this is the same as the path covering the whole map.
	 */
	private void checkGameWin() {
		boolean checkOver = true;
		Iterator<FillCell> iter = mCellList.iterator();
		while (iter.hasNext()) {
			// Get element
			FillCell cell = iter.next();
			if (cell.mIsCell) {
				if (!cell.mIsFill) {
					checkOver = false;
				} else {
					Gdx.app.log("CHECKLAUCH", "TRUE");
				}
			}
		}
		Gdx.app.log("CHECKLAUCH", "TOUCH OVER:" + checkOver);
		if (checkOver) {
			// Set before the animations so the enter listeners ignore further touches.
			MainGame.getInstance().state = GameState.GAMEOVER;
			try {
				for (int i = 0; i < mFilledCellList.size(); i++) {
					FillCell tempCell = mFilledCellList.get(i);
					// Each path cell shrinks to 0.5 and settles at 0.8 over 0.8 s. Only the final
					// cell's sequence ends by opening the popup, so it appears once, after the
					// animation.
					if (i < (mFilledCellList.size() - 1)) {
						tempCell.addAction(Actions.sequence(
								Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.linear),
								Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.linear)
								));
					} else {
						tempCell.addAction(Actions.sequence(
								Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.linear),
								Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.linear),
								Actions.run(new Runnable() {
									public void run() {
										showGameWin(35);
									}
								})
								));
					}

				}
			} catch (Exception ex) {
				// If scheduling the animations throws, the popup is shown at once.
				showGameWin(35);
			}

		}
	}

	/**
	 * Adds a stage-sized completion popup for game vGameId; goldAdded is not used here.
	 */
	public void showGameWin(int goldAdded) {
		final TutorialCompletePopup resultPopup = new TutorialCompletePopup(mStage.getWidth(), mStage.getHeight(), vGameId);
		mStage.addActor(resultPopup);
	}

	public void showRewardedVideo() {
		// Offered only while mHintCount is under 6, that is with less than 600 gold.
		if (mHintCount < 6) {
			MainGame.getInstance().getControl().ShowUnityRewardedVideoAds();
		} else {
			CmPopup popupRewarded = new CmPopup(mStage.getWidth(), mStage.getHeight(), "You can't get more skips");
			mStage.addActor(popupRewarded);
		}
	}

	public void showFinishRewardedVideo() {
		RewardedVideoFinishPopUp popupFinishRewarded = new RewardedVideoFinishPopUp(mStage.getWidth(), mStage.getHeight(), "+100 Gold");
		mStage.addActor(popupFinishRewarded);
	}

	/**
	 * Adds and saves 100 gold while mHintCount is under 6. E.g. 550 becomes 650, the count becomes
	 * 6, and later calls do nothing.
	 */
	@Override
	public void updateHint() {
		if (mHintCount < 6) {
			vGold += 100;
			mHintCount = vGold / 100;
			MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
		}
	}

	/**
	 * Advances saved progress only when the saved level is the one being played. At stage 30 the
	 * level rollover overwrites the stage just written, e.g. 2/30 becomes level 3 stage 1. Gold is
	 * saved unchanged, then the completion popup is shown.
	 */
	public void showHint() {
		if (vCurrentLevel == vLevel) {
			if (vCurrentStage == vStage) {
				MainGame.getInstance().setLocalStorage("vfillstage", vCurrentStage + 1);
			}

			if (vCurrentStage == 30) {
				MainGame.getInstance().setLocalStorage("vfilllevel", vCurrentLevel + 1);
				MainGame.getInstance().setLocalStorage("vfillstage", 1);
			}

			vGold = vGold + 0;
			MainGame.getInstance().setLocalStorageFromZero("vgold", vGold);
		}
		showGameWin(0);
	}

	/**
	 * Inclusive on both ends, e.g. (1, 3) yields 1, 2 or 3; a new Random is created on each call.
	 */
	private int getRamdomNumber(int from, int to) {

		Random idRandom = new Random();
		return idRandom.nextInt(to - from + 1) + from;
	}

	/**
	 * True when the Euclidean distance is at most 70, e.g. (0,0) to (42,56) is exactly 70 and
	 * counts.
	 */
	public boolean checkPixelCollision(Vector2 A, Vector2 B) {
		double length = Math.sqrt((B.x - A.x) * (B.x - A.x) + (B.y - A.y) * (B.y - A.y));
		if (length <= 70) {
			return true;
		} else {
			return false;
		}
	}

	public void showReviewPopup() {
		// Shown only while the stored vcheckrating value is 0.
		if (MainGame.getInstance().getLocalStorageFromZero("vcheckrating") == 0) {
			CmReviewPopup popupReview = new CmReviewPopup(mStage.getWidth(), mStage.getHeight(), "Rate and Send us feedback?");
			mStage.addActor(popupReview);
		}
	}

	/**
	 * Frees the three textures generated in drawLevel after the base screen is disposed.
	 */
	@Override
	public void dispose() {
		super.dispose();
		timerHandler.cancel();
		bgCellInside.dispose();
		bgCell.dispose();
		cellFrame.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

	}

	private void backToMenu() {
	}

	/**
	 * Java's % keeps the dividend's sign, so a negative remainder is shifted up: -90 becomes 270,
	 * and 450 becomes 90.
	 */
	private float normalizeAngle(float angle) {
		angle = angle % 360;
		if (angle < 0) {
			angle = angle + 360;
		}
		return angle;
	}

	private void resetLevel() {
	}

	private void setUpLevel(){
	}

}
