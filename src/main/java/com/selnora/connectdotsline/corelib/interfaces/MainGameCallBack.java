/*
 * Callbacks the screens use to read and write stored integers by key, query level and stage
 * progress per game type, control sound, and switch screens, passing game type, level and stage.
 */
package com.selnora.connectdotsline.corelib.interfaces;

public interface MainGameCallBack {
    int getLocalStorage(String key);
    int getGameLevel(int gameType);
    int getGameStage(int gameType);
    boolean checkSoundOnOff();
    void settingsMusic(int mode);
    int setLocalStorage(String key, int value);
    void goToIntro();
    void goToGame(int gameType);
    void goToGameOver();
    void goToStage(int gameType, int level);
    void goToMenu();
    void goToSettings();
    void goToTutorial(int gameType);
    void goToLevel(int gameType);
    void goToPlay(int gameType, int level, int stage);
    int getLocalStorageFromZero(String key);
    int setLocalStorageFromZero(String key, int value);
}
