/*
 * Shows a splash background, logo, loading text and progress bar while an AssetManager loads its
 * queue, then fades out and hands control to the menu. The constructor builds these actors from
 * textures it creates itself and adds one to the stored play counter. render polls the manager
 * every frame, mirrors its progress on the bar and, once loading completes, schedules the switch a
 * single time. dispose frees the self-made textures and the bar.
 */
package com.selnora.connectdotsline.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.selnora.connectdotsline.corelib.guimodels.LoadingBar;
import com.selnora.connectdotsline.corelib.interfaces.MainGameCallBack;
import com.selnora.connectdotsline.corelib.screen.AbstractScreen;
import com.selnora.connectdotsline.main.MainGame;

public class LoadingScreen extends AbstractScreen {
  // Loading bar
  private ProgressBar mProgressBar;
  private Image mLoadingText, mLoadingLogo;
  /**
   * Set once loading finishes so the fade and menu switch are scheduled only once.
   */
  private boolean mIsInit = false;

  // Asset Manager
  private AssetManager assetManager;
  private MainGameCallBack mainGame;

  /**
   * Field initializers run before the constructor body, so the increment below starts from the
   * stored count.
   */
  int vCountPlay = MainGame.getInstance().getLocalStorageFromZero("vcountplay");
  int vFirstPlay = MainGame.getInstance().getLocalStorageFromZero("vfirstplay");

  // Loading background
  private Image mBackground;

  public LoadingScreen(MainGameCallBack mainGame, AssetManager assetManager) {
    // Set screen type
    mScreenType = 0;

    this.mainGame = mainGame;
    this.assetManager = assetManager;

    // Clear color
    Gdx.gl.glClearColor(41.0f / 255.0f, 41.0f / 255.0f, 41.0f / 255.0f, 1.0f);

    // Background
    mBackground = new Image(new Texture("images/common/splash_bg.png"));
    mBackground.setPosition(0, 0);
    mBackground.setSize(mStage.getWidth(), mStage.getHeight());

    // Set loading bar and logo
    mLoadingText = new Image(new Texture("images/common/loading_text.png"));
    mLoadingLogo = new Image(new Texture("images/menu/menu_logo.png"));
    mProgressBar =
        new LoadingBar("images/common/loading_bar_empty.png",
            "images/common/loading_bar_full.png");

    mLoadingLogo.setPosition(mStage.getWidth() / 2 - mLoadingLogo.getWidth() / 2,
        mStage.getHeight() / 2);
    // The bar's y is fixed at 328 whatever the stage height.
    mProgressBar.setPosition(mStage.getWidth() / 2 - mProgressBar.getWidth() / 2, 328);
    // The text's bottom sits two of its own heights above the bar's bottom.
    mLoadingText.setPosition(mStage.getWidth() / 2 - mLoadingText.getWidth() / 2,
        mProgressBar.getY() + mLoadingText.getHeight() * 2);

    // Add to stage
    mStage.addActor(mBackground);
    mStage.addActor(mLoadingLogo);
    mStage.addActor(mLoadingText);
    mStage.addActor(mProgressBar);

    // Each construction of this screen raises the stored count by one.
    MainGame.getInstance().setLocalStorageFromZero("vcountplay", vCountPlay + 1);
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void render(float delta) {
    try {
      // Clear screen
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

      // Finished loading assets
      if (assetManager.update() && !mIsInit) {
        mIsInit = true;

        // Go to main menu
        mStage.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(0.2f),
            Actions.run(new Runnable() {
              @Override
              public void run() {
                mainGame.goToMenu();
              }
            })));
      }

      // Update loading bar and render
      mProgressBar.setValue(assetManager.getProgress() * 100);
      mStage.act();
      mStage.draw();
    } catch (Exception ex) {
      // An asset that failed to load is thrown on, so the game stops with the error.
      throw ex;
    }
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
  }

  @Override
  public void dispose() {
    super.dispose();
    // These textures were made here, not by the asset manager.
    ((TextureRegionDrawable) mBackground.getDrawable()).getRegion().getTexture().dispose();
    ((TextureRegionDrawable) mLoadingText.getDrawable()).getRegion().getTexture().dispose();
    ((TextureRegionDrawable) mLoadingLogo.getDrawable()).getRegion().getTexture().dispose();
    ((LoadingBar) mProgressBar).dispose();
  }
}
