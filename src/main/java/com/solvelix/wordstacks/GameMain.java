package com.solvelix.wordstacks;

import android.content.res.Resources;

/**
 * The program's globals and its loading steps. The loading scene (SplashScene; LoadingScreen is
 * the other version's) calls beginLoad, queueLoad and scheduleLoad on its first frame, then
 * continueLoading once a frame until it returns false, and setReady and startGame when it hands
 * over to the next screen. getPendingCount is the number of queued steps that continueLoading has
 * not run yet.
 */
class GameMain {
    /**
     * The game's app. The screen manager's start (getDepth, run by the board on the first frame)
     * is followed by the loading screen, which loads the game and opens the main menu.
     */
    static class App extends ScreenManager {
        @Override
        public int getDepth() {
            super.getDepth();
            // The bitmap fonts that labels look up by name ("hdr" headers, "txt" text, "num"
            // numbers, "tile" letters), each registered at the size its glyph page was made for.
            GraphicsCache.getOrCreateSprite("hdr", 32.0f, "art/fonts/hdr", 0.0f, 0.0f, true, 0.0f, 0.0f);
            // "hdr" also has a page at the other sizes the screens mostly ask for, so that a label
            // draws near scale 1 (its text is centred in its box unscaled, its anchor scaled); these
            // pages load when a label first picks them.
            for (int size : new int[] {16, 18, 20, 22, 24, 26, 28, 30, 34, 36, 40, 44, 50, 54, 75}) {
                GraphicsCache.getOrCreateSprite("hdr", size, "art/fonts/hdr" + size, 0.0f, 0.0f, false, 0.0f, 0.0f);
            }
            GraphicsCache.getOrCreateSprite("txt", 24.0f, "art/fonts/txt", 0.0f, 0.0f, true, 0.0f, 0.0f);
            GraphicsCache.getOrCreateSprite("num", 26.0f, "art/fonts/num", 0.0f, 0.0f, true, 0.0f, 0.0f);
            GraphicsCache.getOrCreateSprite("tile", 40.0f, "art/fonts/tile", 0.0f, 0.0f, true, 0.0f, 0.0f);
            new SplashScene().init();
            return 0;
        }

        // Runs every frame before the scene trees: the server session, the tournaments, the
        // save's modules (the store polls billing there) and the ads' timers.
        @Override
        public int updateEarly(float dt) {
            AccountState.update(dt);
            // The tournament sessions exist once the save has loaded (GameSave.createInstance).
            if (GameSave.isGameStarted()) {
                BillingManager.sync();
                PuzzleState.onAllScaled(dt);
            }
            AdManager.updateTimers();
            return 0;
        }

        // The app's resume (the engine's resume step): the ads renew their loads and, with
        // setting 31 (adsOnResume) on, two minutes after the last play open the splash interstitial.
        @Override
        public int getStatus() {
            super.getStatus();
            AdManager.onTick(true);
            return 0;
        }
    }

    static MusicTrack musicTrack = new MusicTrack();
    static String currentTrack = "";
    static int pendingCount;
    static int loadStep;
    static boolean ready;
    static boolean started;
    static boolean thumbsRequested;

    /**
     * The music level from setting 170, which GameSave passes in when the save loads and whenever
     * the setting changes. Setting 170 starts at 0 in new saves.
     */
    static class MusicTrack {
        int volume;

        public final int setVolume(int value) {
            this.volume = value;
            return 0;
        }
    }

    /**
     * Starts a new load: the load state is cleared and the save is created, which applies the
     * sound, music and theme settings.
     */
    public static int beginLoad() {
        ready = false;
        started = false;
        loadStep = 0;
        pendingCount = 0;
        GameSave.createInstance();
        // The tournaments start once the save they read has loaded.
        BillingManager.startAll();
        // The ads start once the save they read (sound flag, offers) has loaded.
        AdManager.init();
        return 0;
    }

    // Queues the level step: LevelManager reads the level map (data/level_map.json).
    public static int queueLoad() {
        pendingCount += 1;
        return 0;
    }

    /**
     * Queues nothing more: the level map is the one load this version runs in steps (LevelCatalog,
     * which reads the same file, is the other version's catalogue).
     */
    public static int scheduleLoad() {
        return 0;
    }

    /**
     * Loads the game data (themes, acknowledgments, daily puzzles) from the bundled file. The
     * loading scenes call it once the data stage is ready and the build is not too old.
     */
    public static int loadGameData() {
        GameData.ensureInstance(false);
        return 0;
    }

    /**
     * Runs one queued step a call and returns true while steps are still queued, so the caller
     * keeps calling it once a frame until it returns false.
     */
    public static boolean continueLoading() {
        if (pendingCount > 0) {
            if (loadStep == 0) {
                LevelManager.initOnce(false);
            }
            loadStep += 1;
            pendingCount -= 1;
        }
        return pendingCount > 0;
    }

    public static int getPendingCount() {
        return pendingCount;
    }

    public static int setReady(boolean value) {
        ready = value;
        return 0;
    }

    // Called when the loading scene hands over to the first screen.
    public static int startGame() {
        started = true;
        return 0;
    }

    // True from the loading screen's hand-off to the first screen on (startGame).
    public static boolean isStarted() {
        return started;
    }

    // The title screen's hand-off: the same as setReady(true) followed by startGame.
    public static int markGameReady() {
        setReady(true);
        startGame();
        return 0;
    }

    // The loading scenes draw their title and bar from the main sprite sheet.
    public static int loadMainSpriteSheet() {
        AssetLoader.loadSheet("spritesheet/", "main.json", "art/", false, true);
        return 0;
    }

    // Shows the resuming title screen, which reloads and rebuilds the menu (after a sign-in).
    public static int showTitleScreen() {
        new TitleScreen2().startScreen();
        return 0;
    }

    /**
     * Opens this game's store page (the store badges of the update prompts, rating and settings).
     */
    public static int cancelNotifications() {
        PlatformHelper.openStorePage("com.solvelix.wordstacks", 0, PlatformHelper.isAmazonDevice(), false);
        return 0;
    }

    /**
     * The height of the top inset (GameScreen.touchOffsetY, in screen pixels) in units of the
     * 640-wide layout. Callers place a strip of this height above their layout.
     */
    public static float getMusicVolume() {
        int width = SessionState.getCachedWidth();
        if (width <= 0) {
            return 0.0f;
        }
        return GameScreen.touchOffsetY * 640.0f / width;
    }

    /**
     * Makes name the current track. A different track, or one that is not playing, is started
     * when music is on (setting 8 is not 0); the same track already playing goes on without a restart.
     */
    public static int playMusicTrack(String name) {
        if (currentTrack.compareTo(name) == 0 && SoundManager.isRunning() == true) {
            return 0;
        }
        currentTrack = name;
        if (GameSave.getSetting(8) != 0) {
            SoundManager.playTrack(name, true);
        }
        return 0;
    }

    // Starts the current track when music is on and nothing is playing.
    public static int startMusic() {
        if (GameSave.getSetting(8) != 0 && !SoundManager.isRunning() && currentTrack.length() != 0) {
            SoundManager.playTrack(currentTrack, true);
        }
        return 0;
    }

    // Follows the music setting after it changes: starts the current track or stops the music.
    public static int updateMusic() {
        if (GameSave.getSetting(8) != 0) {
            startMusic();
        } else {
            AudioFacade.stopMusic();
        }
        return 0;
    }

    // The track played during a level (the daily puzzle has its own).
    public static String z() {
        return "music_menu";
    }

    public static int L() {
        return 0;
    }

    public static int refreshState() {
        return 0;
    }

    // Lays the screen out again after setting 1 changes.
    public static int updateViewport(boolean value) {
        ScreenManager.resetLayout(0.0f);
        return 0;
    }

    /**
     * Applies the theme with this id. An unknown id falls back to the first playable theme. With
     * save true the theme is also stored as the saved theme.
     */
    public static int loadTheme(int id, boolean save) {
        LevelTheme theme = LevelTheme.findById(id);
        if (theme == null) {
            theme = LevelTheme.nextPlayable();
        }
        if (save) {
            LevelTheme.saveTheme(theme);
        }
        Dialog.setSharedInstance(theme);
        return 0;
    }

    // Starts loading the theme thumbnails, the "thumbs" resource group.
    public static int loadThemeThumbs() {
        thumbsRequested = true;
        ResourceManager.getOrCreateEntry("thumbs").processPending();
        return 0;
    }

    // True while the thumbnails requested by loadThemeThumbs are still loading.
    public static boolean hasThemeThumbs() {
        if (!thumbsRequested) {
            return false;
        }
        return !ResourceManager.getOrCreateEntry("thumbs").isComplete(true);
    }

    /**
     * Picks up to count other games (their TrackingLinks indexes), leaving out excludeId. With
     * random true they are drawn at random, else taken in order.
     */
    public static IntSet pickHintLetters(int count, boolean random, int excludeId) {
        IntSet all = new IntSet().reset();
        for (int i = 0; i < Utils.arrayLength(TrackingLinks.keys); i += 1) {
            if (i != excludeId) {
                all.add(i);
            }
        }
        IntSet picked = new IntSet().reset();
        while (picked.count() < count && all.count() > 0) {
            if (random == true) {
                picked.add(all.removeRandom());
            } else {
                picked.add(all.get(0));
                all.removeAt(0);
            }
        }
        return picked;
    }

    // The game's app index in TrackingLinks: the picked indexes are TrackingLinks indexes.
    public static int getWordScore(int index) {
        return index;
    }

    // The game's name. No table of game names exists, so the name is left empty.
    public static String getWordText(int index) {
        return "";
    }

    // Large devices are tablets: the smallest screen width is at least 600 dp.
    public static boolean isLargeDevice() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
