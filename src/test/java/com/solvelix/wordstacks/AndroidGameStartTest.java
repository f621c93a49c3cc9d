package com.solvelix.wordstacks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AndroidGameStartTest {
    // The launcher activity starts the game, whose first frames draw its first screen, also after a pause;
    // with the game server down, the sign-up fails and the loading screen still hands over to level 1.
    @Test
    public void theGameStartsFromTheLauncherAndDrawsItsFirstScreen() throws Exception {
        // The game is made once a process (its app is static); the start command makes its own.
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        Bitmap screen;
        PuzzleScreen level = null;
        try {
            host.server.stop();
            host.frames(30);
            // The window loses focus and gets it back (the home key, a dialog over it): the game
            // suspends and resumes, and goes on drawing.
            host.activity.onWindowFocusChanged(false);
            host.frames(5);
            host.activity.onWindowFocusChanged(true);
            host.frames(30);
            screen = host.screen();
            for (int i = 0; i < 600 && level == null; i += 10) {
                host.frames(10);
                level = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
        } finally {
            host.stop();
        }
        boolean drawn = false;
        for (int y = 0; y < screen.getHeight() && !drawn; y += 8) {
            for (int x = 0; x < screen.getWidth() && !drawn; x += 8) {
                drawn = (screen.getPixel(x, y) >>> 24) != 0;
            }
        }
        assertTrue("the first screen was drawn", drawn);
        assertNotNull("level 1 opens without the server", level);
    }
}
