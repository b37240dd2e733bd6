package com.selnora.connectdotsline.corelib.interfaces;

/**
 * Navigation and integer key-value storage that screens call back into.
 */
public interface MainGameCallBack {
    int getLocalStorage(String key);
    int getGameLevel(int stage);
    int getGameStage(int level);
    boolean checkSoundOnOff();
    void settingsMusic(int mode);
    int setLocalStorage(String key, int value);
    void goToIntro();
    void goToGame(int level);
    void goToGameOver();
    void goToStage(int currentLevel, int currentStage);
    void goToMenu();
    void goToSettings();
    void goToTutorial(int currentLevel);
    void goToLevel(int currentLevel);
    void goToPlay(int level, int currentLevel, int stage);
    int getLocalStorageIsMuted(String key);
    int setLocalStorageIsMuted(String key, int value);
}
