package com.solvelix.wordstacks;

/**
 * The program's globals that the screens reach statically: the promoted other games (indexes
 * into TrackingLinks), the music track, the bar above the layout, the theme thumbnails and the
 * ready flag of the start.
 */
class GameMain {
    static String musicTrack = "";
    static boolean musicPlaying = false;
    static boolean gameReady = false;
    static boolean themeThumbsPending = false;

    /**
     * Up to count promoted games, leaving out skipIndex (-1 leaves none out), in random order when
     * shuffle is set, else in TrackingLinks order.
     */
    public static IntSet pickHintLetters(int count, boolean shuffle, int skipIndex) {
        IntSet pool = new IntSet();
        for (int i = 0; i < Utils.arrayLength(TrackingLinks.keys); i += 1) {
            if (i != skipIndex) {
                pool.add(i);
            }
        }
        IntSet games = new IntSet();
        while (games.count() < count && pool.notEmpty()) {
            if (shuffle) {
                games.add(pool.removeRandom());
            } else {
                games.add(pool.get(0));
                pool.removeAt(0);
            }
        }
        return games;
    }

    /**
     * The TrackingLinks index of a promoted game: the picked entries are already those indexes.
     */
    public static int getWordScore(int game) {
        return game;
    }

    /**
     * The image of a promoted game's row: its key, or "" when the index is out of range.
     */
    public static String getWordText(int game) {
        if (game >= 0 && game < Utils.arrayLength(TrackingLinks.keys)) {
            return TrackingLinks.keys[game];
        }
        return "";
    }

    /**
     * Sets the track; it plays at once while music is on (setting 8 is 1), else on the next
     * startMusic or updateMusic after music is turned on.
     */
    public static int playMusicTrack(String name) {
        if (musicTrack.compareTo(name) == 0 && musicPlaying) {
            return 0;
        }
        musicTrack = name;
        musicPlaying = false;
        return startMusic();
    }

    public static int startMusic() {
        if (GameSave.getSetting(8) != 1 || musicTrack.length() == 0 || musicPlaying) {
            return 0;
        }
        AudioFacade.playMusic(SoundManager.soundDirectory + musicTrack + SoundManager.fileExtension, 1);
        musicPlaying = true;
        return 0;
    }

    /**
     * Follows the music setting after it changes: stops the track when off, starts it when on.
     */
    public static int updateMusic() {
        if (GameSave.getSetting(8) != 1) {
            if (musicPlaying) {
                AudioFacade.stopMusic();
            }
            musicPlaying = false;
            return 0;
        }
        return startMusic();
    }

    /**
     * The height of the bar drawn above the layout's top edge: the screen's top margin.
     */
    public static float getMusicVolume() {
        return ScreenManager.getMarginY2();
    }

    /**
     * A large (tablet-shaped) screen, as ScreenManager.isTall tells.
     */
    public static boolean isLargeDevice() {
        return ScreenManager.isTall();
    }

    /**
     * Opens this game's store page (the update and rating choices).
     */
    public static int cancelNotifications() {
        Browser.openStorePage(BBAndroidGame.getGame().getActivity().getPackageName(), 0, false, false);
        return 0;
    }

    public static int markGameReady() {
        gameReady = true;
        return 0;
    }

    /**
     * Starts the title scene again, as after a sign-in.
     */
    public static int showTitleScreen() {
        new TitleScreen2().startScreen();
        return 0;
    }

    /**
     * Starts loading the theme thumbnails; hasThemeThumbs stays true while they load.
     */
    public static int loadThemeThumbs() {
        themeThumbsPending = AssetLoader.getPendingCount() > 0;
        return 0;
    }

    public static boolean hasThemeThumbs() {
        if (themeThumbsPending) {
            themeThumbsPending = AssetLoader.getPendingCount() > 0;
        }
        return themeThumbsPending;
    }
}
