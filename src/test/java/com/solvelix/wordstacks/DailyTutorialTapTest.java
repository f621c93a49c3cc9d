package com.solvelix.wordstacks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily puzzle tutorial from the start: once the player has completed the levels the menu
 * asks for, SignInPrompt rebuilds with its daily button (210) and opens TutorialDialog2 pointing
 * at it; the tutorial raises the button above its backdrop, so the player's tap reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DailyTutorialTapTest {
    // A tap on the daily button the tutorial points at dismisses the tutorial and runs the
    // button's own action: the daily puzzle opens.
    @Test
    public void aTapOnTheDailyButtonDismissesItsTutorialAndOpensTheDailyPuzzle() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            // The player finishes levels, recorded as the game records a finished level, until
            // the daily puzzle unlocks (three completed).
            GameState player = GameSave.getPlayerData();
            while (player.getCompletedCount() < 3) {
                assertTrue(player.tryAdvanceLevel(player.currentLevel, player.unlockedDepth));
            }
            host.frames(400);
            TutorialDialog2 tutorial = PlayLevelFromStartTest.shown(TutorialDialog2.class);
            assertNotNull("the daily puzzle's tutorial opens", tutorial);
            ToggleButton button = tutorial.okButton;
            host.tap(button.getScreenX() + button.getWidth() * 0.5f, button.getScreenY() + button.getHeight() * 0.5f);
            host.frames(60);
            assertTrue("a tap on the daily button dismisses its tutorial", tutorial.dismissed);
            PuzzleLevel level = ((PuzzleScreen) SceneNode3.getFocusedNode()).level;
            assertTrue("the day's daily puzzle opens", level.worldId == player.getWorld()
                    && level.stageId == player.getStage() && level.levelNum == player.getLevel());
        } finally {
            host.stop();
        }
    }
}
