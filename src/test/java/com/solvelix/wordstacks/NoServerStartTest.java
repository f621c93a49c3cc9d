package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game starts while the game server doesn't answer: the loading screen waits for the
 * account's cloud save only while it is loading (AccountState.isLoaded, at once for an account
 * that is not signed in), so a new player without a user id still gets level 1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NoServerStartTest {
    @Test
    public void aNewPlayerGetsLevelOneWhileTheServerIsDown() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            host.start();
            // The server goes away before the game's first request (upcl) is sent.
            host.server.stop();
            for (int i = 0; i < 900 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen); i++) {
                host.frames(1);
            }
            assertEquals("no user id came from the server", "", AccountState.getUserId());
            assertTrue("level 1 opened without the server", SceneNode3.getFocusedNode() instanceof PuzzleScreen);
        } finally {
            host.stop();
        }
    }
}
