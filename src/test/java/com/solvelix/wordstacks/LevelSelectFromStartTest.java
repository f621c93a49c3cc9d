package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The levels map from the start: in a later level the HUD's LEVELS button (bit 1024) opens
 * LevelSelectScreen on the current chapter, whose rows replay a won level; once the chapter's
 * last level is won, the map shows the master levels panel, whose button opens the next level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class LevelSelectFromStartTest {
    static LevelSelectScreen openTheMap(GameHost host) {
        HintTutorialsTest.tap(host, GameController.getPanel().getSprite());
        return PlayLevelFromStartTest.shown(LevelSelectScreen.class);
    }

    static PuzzleScreen opened(GameHost host, PuzzleScreen before) {
        PuzzleScreen screen = null;
        for (int i = 0; i < 600 && (screen == null || screen == before || !screen.inputEnabled); i += 10) {
            host.frames(10);
            screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
        }
        return screen;
    }

    /** From the start to the menu, as a returning player who has seen the tutorials of levels 3 to 11 and of the menu. */
    static void toTheMenuPastTheTutorials(GameHost host) throws Exception {
        assertNotNull(MainMenuTest.startToTheMenu(host));
        for (int seen : new int[] {2, 4, 8, 64, 1024, 131072, 262144, 4194304, 8388608}) {
            GameSave.enableUnlockFlag(seen);
        }
    }

    // A row of the open chapter opens its own level (the row's index rides on the tap); after the
    // chapter's last level, the master levels panel is built (its button's label is a text box)
    // and its button opens the master level after the chapter.
    @Test
    public void theLevelsMapReplaysAWonLevelAndOpensTheMasterLevels() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            toTheMenuPastTheTutorials(host);
            PuzzleScreen level5 = HintTutorialsTest.playLevel(host, 5);
            LevelSelectScreen map = openTheMap(host);
            assertNotNull("the LEVELS button opens the map", map);
            host.shot("levels-map");
            HintTutorialsTest.tap(host, map.lockNodes.get(0).findTextButton(431, true));
            PuzzleScreen replay = opened(host, level5);
            assertEquals("the row of level 2 opens level 2", 2, replay.level.savedStage);
            // The chapter's last level won: no current level is left in the chapter.
            GameState player = GameSave.getPlayerData();
            while (player.getCurrentPosition() != null) {
                assertTrue(player.tryOpenPosition(player.getCurrentPosition()));
            }
            map = openTheMap(host);
            assertNotNull("the map opens after the chapter", map);
            // The open chapter's title folds it, which brings the master panel up the screen.
            HintTutorialsTest.tap(host, map.nodeList.get(0).findTextButton(300, true));
            host.shot("levels-master");
            ToggleButton master = map.nodeList.get(1).findTextButton(1002, true);
            assertEquals("the master button names the next level", "12", master.findTextBox(1002, true).getText());
            HintTutorialsTest.tap(host, master);
            PuzzleScreen next = opened(host, replay);
            assertEquals("the master level opens", 12, next.level.savedStage);
            assertNull("the map has closed", PlayLevelFromStartTest.shown(LevelSelectScreen.class));
        } finally {
            host.stop();
        }
    }
}
