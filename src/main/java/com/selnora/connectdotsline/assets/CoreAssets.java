/*
 * Builds one shared asset manager for the game: the first getInstance() call creates it, and it
 * queues every texture, the UI skin, the looping background music and the sound effects. It then
 * hands them back by path through typed getters. Path constants name each file, grouped by screen
 * folder. Construction only queues the files, so they can be read only after the manager's
 * update() or finishLoading() has run. Mute flags on the singleton decide whether the one static
 * Music object is started, paused or resumed, and reset() drops the singleton so that the next
 * getInstance() builds a new one and queues everything again.
 */
package com.selnora.connectdotsline.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Extends AssetManager, so load, get, unload and the loading loop are inherited. This class adds
 * the asset list, the typed getters and the music and mute controls.
 */
public class CoreAssets extends AssetManager {
    /**
     * Sound paths. SOUND_MUSIC is queued as a libGDX Music, which is streamed, while the other
     * seven are queued as Sound effects held in memory. A path must be fetched with the same type
     * it was queued under.
     */
    public static final String SOUND_CLICK = "sounds/click.mp3";
    public static final String SOUND_HIT = "sounds/tick.mp3";
    public static final String SOUND_MUSIC = "sounds/music.mp3";
    public static final String SOUND_OVER = "sounds/time_out.mp3";
    public static final String SOUND_SHOWSTAR = "sounds/show_star.mp3";
    public static final String SOUND_SLASH = "sounds/slash.mp3";
    public static final String SOUND_SLIDE = "sounds/slide.mp3";
    public static final String SOUND_WIN = "sounds/win.mp3";

    /**
     * Texture paths. Each one is both the key passed to load() and the key later given to
     * getTexture(). A texture can be fetched only if one of the load methods queued its path.
     */
    public static final String tre_menu_bt_play = "images/menu/menu_bt_play.png";
    public static final String tre_menu_level_bg = "images/menu/menu_level_bg.png";
    public static final String tre_menu_bt_hint = "images/menu/menu_bt_hint.png";
    public static final String tre_menu_bt_rank = "images/menu/menu_bt_rank.png";
    public static final String tre_menu_bt_rate = "images/menu/menu_bt_rate.png";
    public static final String tre_menu_bt_setting = "images/menu/menu_bt_setting.png";
    public static final String tre_menu_bt_share = "images/menu/menu_bt_share.png";
    public static final String tre_menu_bt_shop = "images/menu/menu_bt_shop.png";
    public static final String tre_menu_bt_tutorial = "images/menu/menu_bt_tutorial.png";
    public static final String tre_menu_logo = "images/menu/menu_logo.png";
    public static final String tre_menu_bg = "images/menu/menu_bg.png";
    public static final String tre_menu_bt_soundoff = "images/menu/menu_bt_soundoff.png";
    public static final String tre_menu_bt_soundon = "images/menu/menu_bt_soundon.png";
    public static final String tre_menu_gold_bg = "images/menu/menu_gold_bg.png";
    public static final String tre_menu_bt_normal = "images/menu/menu_bt_normal.png";
    public static final String tre_menu_bt_rating = "images/menu/menu_bt_rating.png";
    public static final String tre_menu_bt_video = "images/menu/menu_bt_video.png";
    public static final String tre_menu_bar_bg = "images/menu/menu_bar_bg.png";
    public static final String tre_menu_bt_noads = "images/menu/menu_bt_noads.png";
    public static final String tre_menu_footer_bg = "images/menu/footer_bg.png";
    public static final String tre_menu_header_bg = "images/menu/menu_header_bg.png";
    public static final String tre_menu_header_flag = "images/menu/menu_header_flag.png";
    public static final String tre_menu_icon_bg = "images/menu/menu_icon_bg.png";
    public static final String tre_menu_item_bg1 = "images/menu/menu_item_bg1.png";
    public static final String tre_menu_item_bg2 = "images/menu/menu_item_bg2.png";
    public static final String tre_menu_item_bg3 = "images/menu/menu_item_bg3.png";
    public static final String tre_menu_item_play1 = "images/menu/menu_item_play1.png";
    public static final String tre_menu_item_play2 = "images/menu/menu_item_play2.png";
    public static final String tre_menu_item_play3 = "images/menu/menu_item_play3.png";
    /**
     * Lives under images/common even though its name starts with loading, so the file location
     * follows the path string, not the prefix.
     */
    public static final String tre_loading_loading_text = "images/common/loading_text.png";
    public static final String tre_common_background = "images/common/common_background.png";
    public static final String tre_common_popup_bg = "images/common/common_popup_bg.png";
    public static final String tre_common_review_bg = "images/common/common_review_bg.png";
    public static final String tre_common_popup_bt_ok = "images/common/common_popup_bt_ok.png";
    public static final String tre_menu_ic_connectnumbers = "images/menu/menu_ic_connectnumbers.png";
    public static final String tre_common_footer_bg = "images/common/common_footer_bg.png";
    public static final String tre_menu_ic_stroke = "images/menu/menu_ic_stroke.png";
    public static final String tre_menu_ic_fill = "images/menu/menu_ic_fill.png";
    public static final String tre_menu_ic_connect = "images/menu/menu_ic_connect.png";
    public static final String tre_menu_ic_cut = "images/menu/ic_cut.png";
    public static final String tre_level_bt_back = "images/level/level_bt_back.png";
    public static final String tre_level_bt_pause = "images/level/level_bt_pause.png";
    public static final String tre_level_header_bar = "images/level/level_header_bar.png";
    public static final String tre_level_ic_locked1 = "images/level/level_ic_locked1.png";
    public static final String tre_level_ic_locked2 = "images/level/level_ic_locked2.png";
    public static final String tre_level_ic_locked3 = "images/level/level_ic_locked3.png";
    public static final String tre_level_ic_unlock3 = "images/level/level_ic_unlock3.png";
    public static final String tre_level_ic_unlock2 = "images/level/level_ic_unlock2.png";
    public static final String tre_level_ic_unlock1 = "images/level/level_ic_unlock1.png";
    public static final String tre_level_ic_lv0 = "images/level/level_ic_lv0.png";
    public static final String tre_level_ic_lv1 = "images/level/level_ic_lv1.png";
    public static final String tre_level_ic_lv2 = "images/level/level_ic_lv2.png";
    public static final String tre_level_ic_lv3 = "images/level/level_ic_lv3.png";
    public static final String tre_level_ic_lv4 = "images/level/level_ic_lv4.png";
    public static final String tre_level_ic_lv5 = "images/level/level_ic_lv5.png";
    public static final String tre_level_ic_lv6 = "images/level/level_ic_lv6.png";
    public static final String tre_level_ic_lv7 = "images/level/level_ic_lv7.png";
    public static final String tre_stage_ic_locked = "images/stage/stage_ic_locked.png";
    public static final String tre_stage_ic_unlock = "images/stage/stage_ic_unlock.png";
    public static final String tre_stage_ic_playing = "images/stage/stage_ic_playing.png";
    public static final String tre_play_bt_home = "images/play/play_bt_home.png";
    public static final String tre_play_bt_pause = "images/play/play_bt_pause.png";
    public static final String tre_play_header = "images/play/play_header.png";
    public static final String tre_play_bt_video = "images/play/play_bt_video.png";
    public static final String tre_play_bt_reset = "images/play/play_bt_reset.png";
    public static final String tre_play_bt_hint = "images/play/play_bt_hint.png";
    public static final String tre_play_bt_skip = "images/play/play_bt_skip.png";
    public static final String tre_play_bt_previous = "images/play/play_bt_previous.png";
    public static final String tre_play_circle = "images/play/play_circle.png";
    public static final String tre_play_dragon = "images/play/play_dragon.png";
    public static final String tre_play_arrow = "images/play/play_arrow.png";
    /**
     * These constants keep the play-screen prefix in their names, but every path points into
     * images/common.
     */
    public static final String TEXTURE_play_light = "images/common/play_light.png";
    public static final String TEXTURE_play_star_lose = "images/common/play_star_lose.png";
    public static final String TEXTURE_play_star = "images/common/play_star.png";
    public static final String TEXTURE_play_pause_resume = "images/common/play_pause_resume.png";
    public static final String TEXTURE_play_pause_home = "images/common/play_pause_home.png";
    public static final String TEXTURE_play_pause_stage = "images/common/play_pause_stage.png";
    public static final String TEXTURE_play_pause_close = "images/common/play_pause_close.png";
    public static final String TEXTURE_play_pause_bg = "images/common/play_pause_bg.png";
    public static final String TEXTURE_play_review_notnow = "images/common/play_review_notnow.png";
    public static final String TEXTURE_play_review_rate = "images/common/play_review_rate.png";
    public static final String TEXTURE_tutorial_hand = "images/common/hand.png";
    public static final String tre_win_bg = "images/win/win_bg.png";
    public static final String tre_win_popup_bg = "images/win/win_popup_bg.png";
    public static final String tre_win_bt_home = "images/win/win_bt_home.png";
    public static final String tre_win_bt_next = "images/win/win_bt_next.png";
    public static final String tre_win_bt_replay = "images/win/win_bt_replay.png";
    public static final String tre_win_bt_video = "images/win/win_bt_video.png";
    public static final String tre_win_coin = "images/win/win_coin.png";
    public static final String tre_win_flag_bg = "images/win/win_flag_bg.png";
    public static final String tre_win_gold_bg = "images/win/win_gold_bg.png";
    public static final String tre_win_lights = "images/win/win_lights.png";
    public static final String tre_win_rewarded_bg = "images/win/win_rewarded_bg.png";
    public static final String tre_win_stars = "images/win/win_stars.png";
    public static final String tre_win_star1 = "images/win/win_star1.png";
    public static final String tre_win_star2 = "images/win/win_star2.png";
    public static final String tre_win_star3 = "images/win/win_star3.png";
    public static final String tre_over_star_lose = "images/over/over_star_lose.png";
    public static final String tre_over_lights = "images/over/over_lights.png";
    public static final String tre_over_bt_continue = "images/over/over_bt_continue.png";
    public static final String tre_over_bt_replay = "images/over/over_bt_replay.png";
    /**
     * The lose stars sit in the images/win folder, not images/over.
     */
    public static final String tre_lose_star1 = "images/win/lose_star1.png";
    public static final String tre_lose_star2 = "images/win/lose_star2.png";
    public static final String tre_lose_star3 = "images/win/lose_star3.png";
    /**
     * Same path as tre_menu_logo, so both names reach the same file. Both are passed to load() as
     * Texture in loadImages.
     */
    public static final String tre_loading_logo = "images/menu/menu_logo.png";
    public static final String tre_tutorial_bt_home = "images/tutorial/tutorial_bt_home.png";
    public static final String tre_tutorial_bt_skip = "images/tutorial/tutorial_bt_skip.png";
    public static final String tre_fill_play_cell_bg = "images/fill/play_cell_bg.png";
    public static final String tre_cut_dot = "images/cut/cut_dot.png";
    public static final String tre_cut_star1 = "images/cut/cut_star1.png";
    public static final String tre_cut_star2 = "images/cut/cut_star2.png";
    public static final String tre_cut_star3 = "images/cut/cut_star3.png";

    /**
     * Connect-screen textures. This is the only group that loadConnectImages and
     * unLoadConnectImages can queue and release as a block after construction.
     */
    public static final String tre_connect_bg = "images/connect/connect_bg.png";
    public static final String tre_connect_cell_top = "images/connect/connect_cell_top.png";
    public static final String tre_connect_play_bt_cell_bottom = "images/connect/play_bt_cell_bottom.png";
    public static final String tre_connect_play_cell_bg = "images/connect/play_cell_bg.png";
    public static final String tre_connect_bar = "images/connect/connect_bar.png";
    public static final String tre_connect_bt_back = "images/connect/connect_bt_back.png";
    public static final String tre_connect_bt_hint = "images/connect/connect_bt_hint.png";
    public static final String tre_connect_bt_home = "images/connect/connect_bt_home.png";
    public static final String tre_connect_bt_replay = "images/connect/connect_bt_replay.png";
    public static final String tre_connect_header_bg = "images/connect/connect_header_bg.png";
    public static final String tre_connect_header_circle = "images/connect/connect_header_circle.png";
    public static final String tre_connect_hint_circle = "images/connect/connect_hint_circle.png";

    /**
     * Both flags start false, so sound and music are on until changed. Static and instance methods
     * alike reach them through getInstance(), not this.
     */
    public boolean mSoundsMuted = false, mMusicMuted = false;

    /**
     * Static, and it reads the flag through getInstance(). If no singleton exists yet, calling it
     * builds one and queues every asset as a side effect.
     */
    public static boolean isSoundMuted() {
        return getInstance().mSoundsMuted;
    }

    /**
     * Stores the flag, then turns it into a volume: muted gives 0f and unmuted gives 1f, passed to
     * setVolumeForAllSounds.
     */
    public static void setSoundMuted(boolean soundMuted) {
        getInstance().mSoundsMuted = soundMuted;
        setVolumeForAllSounds(getInstance().mSoundsMuted ? 0f : 1f);
    }

    /**
     * Flips the flag and returns the new value. For example, false becomes true and true is
     * returned, with volume 0f passed on.
     */
    public static boolean toggleSoundMuted() {
        getInstance().mSoundsMuted = !getInstance().mSoundsMuted;
        setVolumeForAllSounds(getInstance().mSoundsMuted ? 0f : 1f);
        return getInstance().mSoundsMuted;
    }

    /**
     * Reads the singleton's flag rather than this object's own field. This is the same object
     * unless reset() has replaced the singleton.
     */
    public boolean isMusicMuted() {
        return getInstance().mMusicMuted;
    }

    /**
     * While mMusic is null only the flag is stored, and the first playMusic() honours it.
     */
    public void setMusicMuted(boolean musicMuted) {
        getInstance().mMusicMuted = musicMuted;
        // Pausing a Music keeps its position, so a later unmute resumes from where it stopped
        // rather than from the start.
        if (mMusic != null) {
            if (getInstance().mMusicMuted)
                mMusic.pause();
            else
                mMusic.play();
        }
    }

    /**
     * Unlike setMusicMuted, this dereferences mMusic without a null check, so playMusic() must
     * already have created it. It returns the flag after the flip.
     */
    public boolean toggleMusicMuted() {
        getInstance().mMusicMuted = !getInstance().mMusicMuted;
        if (getInstance().mMusicMuted)
            mMusic.pause();
        else
            mMusic.play();
        return getInstance().mMusicMuted;
    }

    /**
     * The first call fetches the music from the manager and stores it in static mMusic. Later
     * calls reuse that object and only start it when it is unmuted and not already playing.
     */
    public void playMusic() {
        if (mMusic != null) {
            // Skips play() while muted or already playing, so repeated calls from screen changes
            // never restart the track.
            if (!isMusicMuted() && !mMusic.isPlaying())
                mMusic.play();
        } else {
            // get() throws if SOUND_MUSIC has not finished loading, so the first call needs the
            // manager's loading to be complete.
            mMusic = getMusic(SOUND_MUSIC);
            // Looping is set once, on creation. The object reused on later calls keeps this
            // setting.
            mMusic.setLooping(true);
            // The mute flag is checked here too, so a mute stored earlier through setMusicMuted
            // keeps the new track silent.
            if (!isMusicMuted() && !mMusic.isPlaying()) {
                mMusic.play();
            }
        }
    }

    /**
     * Null-safe, and any exception from pause() is caught and discarded, so callers such as app
     * pause handlers never see a failure from here.
     */
    public void pauseMusic() {
        try {
            if (mMusic != null) {
                mMusic.pause();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts mMusic only when unmuted. There is no null check, so playMusic() must have run first.
     * Unlike playMusic, it does not test isPlaying() first.
     */
    public void resumeMusic() {
        if (!isMusicMuted()) {
            mMusic.play();
        }
    }

    /**
     * Static and read straight from mMusic, so it gives a value only after playMusic() has created
     * the music.
     */
    public static float getMusicVolume() {
        return mMusic.getVolume();
    }

    /**
     * Sets the volume on the shared Music only. The mute flags are not changed, so a muted track
     * stays paused whatever volume is set.
     */
    public static void setMusicVolume(float volume) {
        mMusic.setVolume(volume);
    }

    /**
     * instance is created lazily by getInstance().
     */
    private static CoreAssets instance;
    /**
     * mMusic is static and reset() does not clear it, so a Music fetched from an earlier manager
     * stays referenced after the singleton is replaced.
     */
    private static Music mMusic;

    /**
     * Private, so getInstance() is the only way to create one. Each step only queues files, in
     * this order: core images, connect images, skin, then sounds.
     */
    private CoreAssets() {
        loadImages();

        loadConnectImages();

        loadSkin();

        loadSound();
    }

    /**
     * Only exceptions thrown while queuing reach the catch. A throw at one load skips every call
     * after it, so a throw at SOUND_WIN would leave SOUND_HIT through SOUND_SHOWSTAR unqueued.
     */
    private void loadSound() {
        try {
            // Queued as Music, matching getMusic(SOUND_MUSIC) in playMusic. Asking for it as Sound
            // would fail the typed lookup.
            load(SOUND_MUSIC, Music.class);
            load(SOUND_CLICK, Sound.class);
            load(SOUND_WIN, Sound.class);
            load(SOUND_HIT, Sound.class);
            load(SOUND_OVER, Sound.class);
            load(SOUND_SLIDE, Sound.class);
            load(SOUND_SLASH, Sound.class);
            load(SOUND_SHOWSTAR, Sound.class);
        } catch (Exception e) {
            Gdx.app.log("LOADCHECK", e.getMessage());
        }
    }

    /**
     * Public so the connect textures can be queued again after unLoadConnectImages(). Unlike the
     * private loaders there is no try/catch, so a queuing error reaches the caller.
     */
    public void loadConnectImages(){
        load(tre_connect_bg, Texture.class);
        load(tre_connect_cell_top, Texture.class);
        load(tre_connect_play_bt_cell_bottom, Texture.class);
        load(tre_connect_play_cell_bg, Texture.class);
        load(tre_connect_bar, Texture.class);
        load(tre_connect_bt_back, Texture.class);
        load(tre_connect_bt_hint, Texture.class);
        load(tre_connect_bt_home, Texture.class);
        load(tre_connect_bt_replay, Texture.class);
        load(tre_connect_header_bg, Texture.class);
        load(tre_connect_header_circle, Texture.class);
        load(tre_connect_hint_circle, Texture.class);
    }

    /**
     * Each unload lowers the reference count for its path and disposes the texture once the count
     * reaches zero. Textures taken from getTexture for these paths must not be drawn afterwards.
     * The paths match loadConnectImages one for one.
     */
    public void unLoadConnectImages(){
        unload(tre_connect_bg);
        unload(tre_connect_cell_top);
        unload(tre_connect_play_bt_cell_bottom);
        unload(tre_connect_play_cell_bg);
        unload(tre_connect_bar);
        unload(tre_connect_bt_back);
        unload(tre_connect_bt_hint);
        unload(tre_connect_bt_home);
        unload(tre_connect_bt_replay);
        unload(tre_connect_header_bg);
        unload(tre_connect_header_circle);
        unload(tre_connect_hint_circle);
    }

    /**
     * One try block wraps every call, so the first exception skips all the load calls after it in
     * this method. The catch only logs the message.
     */
    private void loadImages() {
        try {
            load(tre_loading_loading_text, Texture.class);
            load(tre_loading_logo, Texture.class);
            load(tre_common_background, Texture.class);
            load(tre_common_popup_bg, Texture.class);
            load(tre_common_review_bg, Texture.class);
            load(tre_common_popup_bt_ok, Texture.class);
            load(tre_common_footer_bg, Texture.class);

            //menu
            load(tre_menu_bt_play, Texture.class);
            load(tre_menu_level_bg, Texture.class);
            load(tre_menu_bt_hint, Texture.class);
            load(tre_menu_bt_rank, Texture.class);
            load(tre_menu_bt_rate, Texture.class);
            load(tre_menu_bt_setting, Texture.class);
            load(tre_menu_bt_share, Texture.class);
            load(tre_menu_bt_shop, Texture.class);
            load(tre_menu_bt_tutorial, Texture.class);
            load(tre_menu_logo, Texture.class);
            load(tre_menu_bg, Texture.class);
            load(tre_menu_bt_soundoff, Texture.class);
            load(tre_menu_bt_soundon, Texture.class);
            load(tre_menu_gold_bg, Texture.class);
            load(tre_menu_bt_normal, Texture.class);
            load(tre_menu_bt_rating, Texture.class);
            load(tre_menu_bt_video, Texture.class);
            load(tre_menu_bar_bg, Texture.class);
            load(tre_menu_bt_noads, Texture.class);
            load(tre_menu_footer_bg, Texture.class);
            load(tre_menu_header_bg, Texture.class);
            load(tre_menu_header_flag, Texture.class);
            load(tre_menu_icon_bg, Texture.class);
            load(tre_menu_item_bg1, Texture.class);
            load(tre_menu_item_bg2, Texture.class);
            load(tre_menu_item_bg3, Texture.class);
            load(tre_menu_item_play1, Texture.class);
            load(tre_menu_item_play2, Texture.class);
            load(tre_menu_item_play3, Texture.class);
            // The game-mode icons are queued together with the menu group. The cut icon's file
            // sits outside the menu_ prefix pattern but in the same folder.
            load(tre_menu_ic_connectnumbers, Texture.class);
            load(tre_menu_ic_stroke, Texture.class);
            load(tre_menu_ic_fill, Texture.class);
            load(tre_menu_ic_connect, Texture.class);
            load(tre_menu_ic_cut, Texture.class);


            //level
            load(tre_level_bt_back, Texture.class);
            load(tre_level_bt_pause, Texture.class);
            load(tre_level_header_bar, Texture.class);
            load(tre_level_ic_locked1, Texture.class);
            load(tre_level_ic_locked2, Texture.class);
            load(tre_level_ic_locked3, Texture.class);
            load(tre_level_ic_unlock3, Texture.class);
            load(tre_level_ic_unlock2, Texture.class);
            load(tre_level_ic_unlock1, Texture.class);
            // Only lv0 to lv3 are queued here. getTexture on a level icon path not passed to
            // load() fails at lookup.
            load(tre_level_ic_lv0, Texture.class);
            load(tre_level_ic_lv1, Texture.class);
            load(tre_level_ic_lv2, Texture.class);
            load(tre_level_ic_lv3, Texture.class);

            //stage
            load(tre_stage_ic_locked, Texture.class);
            load(tre_stage_ic_unlock, Texture.class);
            load(tre_stage_ic_playing, Texture.class);

            //play
            load(tre_play_bt_home, Texture.class);
            load(tre_play_bt_pause, Texture.class);
            load(tre_play_header, Texture.class);

            load(tre_play_bt_video, Texture.class);
            load(tre_play_bt_reset, Texture.class);
            load(tre_play_bt_hint, Texture.class);
            load(tre_play_bt_skip, Texture.class);
            load(tre_play_bt_previous, Texture.class);

            load(tre_play_circle, Texture.class);
            load(tre_play_dragon, Texture.class);
            load(tre_play_arrow, Texture.class);

            load(TEXTURE_play_light, Texture.class);
            load(TEXTURE_play_star_lose, Texture.class);
            load(TEXTURE_play_star, Texture.class);
            load(TEXTURE_play_pause_resume, Texture.class);
            load(TEXTURE_play_pause_home, Texture.class);
            load(TEXTURE_play_pause_stage, Texture.class);
            load(TEXTURE_play_pause_close, Texture.class);
            load(TEXTURE_play_pause_bg, Texture.class);
            load(TEXTURE_play_review_notnow, Texture.class);
            load(TEXTURE_play_review_rate, Texture.class);

            load(TEXTURE_tutorial_hand, Texture.class);

            //win
            load(tre_win_bg, Texture.class);
            load(tre_win_popup_bg, Texture.class);
            load(tre_win_bt_home, Texture.class);
            load(tre_win_bt_next, Texture.class);
            load(tre_win_bt_replay, Texture.class);
            load(tre_win_bt_video, Texture.class);
            load(tre_win_coin, Texture.class);
            load(tre_win_flag_bg, Texture.class);
            load(tre_win_gold_bg, Texture.class);
            load(tre_win_lights, Texture.class);
            load(tre_win_rewarded_bg, Texture.class);
            load(tre_win_stars, Texture.class);
            load(tre_win_star1, Texture.class);
            load(tre_win_star2, Texture.class);
            load(tre_win_star3, Texture.class);

            //over
            load(tre_over_star_lose, Texture.class);
            load(tre_over_lights, Texture.class);
            load(tre_over_bt_continue, Texture.class);
            load(tre_over_bt_replay, Texture.class);
            load(tre_lose_star1, Texture.class);
            load(tre_lose_star2, Texture.class);
            load(tre_lose_star3, Texture.class);

            //tutorial
            load(tre_tutorial_bt_home, Texture.class);
            load(tre_tutorial_bt_skip, Texture.class);

            //FILL
            load(tre_fill_play_cell_bg, Texture.class);

            //CUT
            load(tre_cut_dot, Texture.class);
            load(tre_cut_star1, Texture.class);
            load(tre_cut_star2, Texture.class);
            load(tre_cut_star3, Texture.class);

        } catch (Exception e) {
            Gdx.app.log("LOADCHECK", e.getMessage());
        }

    }

    /**
     * Typed lookup by path. It fails if the path was never queued or has not finished loading, and
     * it returns the texture owned by the manager rather than a copy.
     */
    public Texture getTexture(String fileName) {
        return get(fileName, Texture.class);
    }

    /**
     * Queued under the same literal path that getSkin() reads, so the two strings must be changed
     * together.
     */
    private void loadSkin() {
        load("images/uiskin.json", Skin.class);
    }

    /**
     * Available only after loading finishes. The Skin returned is the manager's single shared
     * instance.
     */
    public Skin getSkin() {
        return get("images/uiskin.json", Skin.class);
    }

    /**
     * Only SOUND_MUSIC is queued as Music, so this succeeds for that path alone.
     */
    public Music getMusic(String fileName) {
        return get(fileName, Music.class);
    }

    /**
     * Works for the seven SOUND_ paths queued as Sound. Passing SOUND_MUSIC fails because that
     * file was queued as Music.
     */
    public Sound getSound(String fileName) {
        return get(fileName, Sound.class);
    }

    // Per-sound volume is not applied.
    private static void setVolumeForAllSounds(float volume) {
    }

    /**
     * Clears the reference only. The next getInstance() constructs a new manager that queues every
     * asset again, while mMusic and the old manager's loaded assets are left as they are.
     */
    public static void reset() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The first call constructs the manager and queues all assets. Later calls return the same
     * object until reset() clears it.
     */
    public static CoreAssets getInstance() {
        if (instance == null) {
            instance = new CoreAssets();
        }
        return instance;
    }
}
