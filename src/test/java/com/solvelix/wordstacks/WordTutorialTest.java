package com.solvelix.wordstacks;

import static org.junit.Assert.assertFalse;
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
 * The in-level word tutorials from a new game's start: PuzzleScreen opens TutorialWordScreen on
 * the first level (seen bit 1 of setting 36) and TutorialWordDisplay, the new-theme pointer, on a
 * level once more than one theme is playable (seen bit 64).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class WordTutorialTest {
    /**
     * For tests not about it: makes the save, once loaded, a returning player's (version 1, which the
     * first sync keeps, and the first level's swipe tutorial seen) before level 1 looks at it.
     */
    static void pastTheFirstTutorial(GameHost host) {
        for (int i = 0; i < 600 && GameSave.instance == null; i++) {
            host.frames(1);
        }
        GameSave.saveVersion = 1;
        GameSave.enableUnlockFlag(1);
    }

    // The first level opens the swipe tutorial on a word the board can play; swiping that word
    // closes step 1 and opens step 2 on the next word; swiping it ends the tutorial, which has
    // marked bit 1 seen and given the board back, so the rest of the level plays to its win and
    // the next level opens without it. With a second theme unlocked (game data with two themes),
    // that level opens the theme pointer over the back button; a tap on the button closes it.
    @Test
    public void theWordTutorialsOpenFromTheStartLetThePlayerPlayAndClose() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        try {
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            host.frames(120);
            WordBoard2 view = screen.getScoreNode(200, true);
            for (int mode = 1; mode <= 2; mode++) {
                TutorialWordScreen tutorial = screen.wordTutorial;
                assertTrue("step " + mode + " opens on a word to play", tutorial != null && tutorial.mode == mode
                        && PlayLevelFromStartTest.shown(TutorialWordScreen.class) == tutorial && !tutorial.targetWord.found);
                Line path = new Line();
                path.init();
                assertTrue(view.inputHandler.layout.tryPlaceWord(tutorial.targetWord, path, null));
                PlayLevelFromStartTest.swipe(host, view, path);
                host.frames(120);
                assertTrue("the swiped word is played", tutorial.targetWord.found && tutorial.finished);
            }
            assertNull("the tutorial ends after step 2", screen.wordTutorial);
            assertFalse("bit 1 is marked seen", GameSave.isFlagClear(1));
            assertTrue("the board is free again", view.allowedTiles == null && view.isNotSuspended());
            for (int tries = 0; tries < 20 && !view.inputHandler.allWordsFound(); tries++) {
                for (TileRow row : view.inputHandler.tiles) {
                    Line path = new Line();
                    path.init();
                    if (row.active && !row.found && view.inputHandler.layout.tryPlaceWord(row, path, null)) {
                        PlayLevelFromStartTest.swipe(host, view, path);
                        break;
                    }
                }
                host.frames(90);
            }
            assertTrue("the rest of the level plays", view.inputHandler.allWordsFound());
            MainMenuScreen2 menu = null;
            for (int i = 0; i < 1500 && (menu == null || !menu.menuReady || PlayLevelFromStartTest.shown(WinDialog.class) != null); i += 10) {
                host.frames(10);
                menu = PlayLevelFromStartTest.shown(MainMenuScreen2.class);
            }
            // A second theme, as game data listing two would add it; the pointer raises the level's
            // back button (HUD bit 4, in the level's mask).
            new LevelTheme().parseFrom(new JsonObject().parse("{\"id\": 2, \"displayName\": \"Second\", \"levelLock\": 0}"));
            ToggleButton play = menu.getChildButton(MainMenuScreen2.ID_WINDOW_PLAY_BUTTON, true);
            host.tap(play.getScreenX() + play.getWidth() * 0.5f, play.getScreenY() + play.getHeight() * 0.5f);
            PuzzleScreen next = null;
            for (int i = 0; i < 900 && (next == null || next == screen || !next.inputEnabled); i += 10) {
                host.frames(10);
                next = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            TutorialWordDisplay pointer = next.wordDisplay;
            assertTrue("the theme pointer opens, the swipe tutorial does not", next.wordTutorial == null && pointer != null
                    && PlayLevelFromStartTest.shown(TutorialWordDisplay.class) == pointer);
            ToggleButton back = pointer.hud;
            host.tap(back.getScreenX() + back.getWidth() * 0.5f, back.getScreenY() + back.getHeight() * 0.5f);
            host.frames(60);
            assertTrue("a tap on the back button closes it", pointer.isDismissed() && PlayLevelFromStartTest.shown(TutorialWordDisplay.class) == null);
        } finally {
            host.stop();
        }
    }
}
