package com.solvelix.wordstacks;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The game's start as far as the loading screen takes it, without its scenes: the program's main
 * (AndroidGame.runMain), the audio player GameScreen2.onStart installs, the active theme the
 * loading screen draws with, then the loading steps (the save, the levels, the game data).
 */
class GameStart {
    static void start() {
        AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).get();
        BBAndroidGame.activity = activity;
        // The app is made once a process: a new start in the same process makes a new one.
        SessionState.screenManager = null;
        AndroidGame.runMain(new AndroidGameImpl(activity, new AndroidGame.GameView(activity)));
        AudioFacade.install(new AudioPlayer());
        Dialog.getActiveScreen();
        GameMain.beginLoad();
        GameMain.queueLoad();
        while (GameMain.continueLoading()) {
        }
    }

    /**
     * Frames as the app runs them: server replies (AsyncRunner), the early update, and the
     * tournament sessions' step (BillingManager.sync), until done holds or 10 s have passed.
     */
    static boolean framesUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            AsyncRunner.runPending();
            ScreenManager.instance.updateEarly(0.1f);
            BillingManager.sync();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
