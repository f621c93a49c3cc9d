package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The end of the level set from the start: the set's last level (11) is played by swipes and won;
 * the win dialog goes on to the menu (MainMenuScreen2), which offers the daily calendar to a
 * player past three levels and, with no level left, a PLAY button that opens the levels map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class LevelSetEndTest {
    @Test
    public void theLastLevelOfTheSetIsWonAndTheMenuOffersWhatIsNext() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            LevelSelectFromStartTest.toTheMenuPastTheTutorials(host);
            PuzzleScreen level = HintTutorialsTest.playLevel(host, 11);
            assertEquals("the last level of the set opens", 11, level.level.savedStage);
            PlayLevelFromStartTest.playWords(host, level.getScoreNode(200, true), 20);
            for (int i = 0; i < 600 && PlayLevelFromStartTest.shown(WinDialog.class) == null; i += 10) {
                host.frames(10);
            }
            assertNotNull("the win dialog opens", PlayLevelFromStartTest.shown(WinDialog.class));
            assertNull("no level is left in the set", GameSave.getPlayerData().getCurrentPosition());
            MainMenuScreen2 menu = null;
            for (int i = 0; i < 900 && (menu == null || !menu.menuReady || PlayLevelFromStartTest.shown(WinDialog.class) != null); i += 10) {
                host.frames(10);
                menu = PlayLevelFromStartTest.shown(MainMenuScreen2.class);
            }
            assertNotNull("the menu follows the win", menu);
            // The daily calendar (setting 61 on) opens to a player who has won three levels or more.
            assertNotNull("the menu offers the daily calendar", menu.getChildButton(440, true));
            assertEquals("the play button reads PLAY", "PLAY", menu.findLabel(MainMenuScreen2.ID_WINDOW_PLAY_BUTTON_HEADER, true).getText());
            HintTutorialsTest.tap(host, menu.getChildButton(MainMenuScreen2.ID_WINDOW_PLAY_BUTTON, true));
            host.frames(120);
            assertNotNull("the play button opens the levels map", PlayLevelFromStartTest.shown(LevelSelectScreen.class));
        } finally {
            host.stop();
        }
    }
}
