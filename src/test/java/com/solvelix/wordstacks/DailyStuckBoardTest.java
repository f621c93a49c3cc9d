package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily puzzle of 17 December 2026 from the start: taking TABLE with TOMATO's T leaves TOMATO
 * and LAUGH with no straight run on the board; once the tiles settle the board shuffles itself
 * (PuzzleScreen's auto-shuffle timer follows WordBoard2.getIntroEnd, the time left of the tiles'
 * moves), so the puzzle can still be finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class DailyStuckBoardTest {
    // Every word of the stuck daily puzzle gets found (the auto-shuffle re-deals the stuck words)
    // and the won puzzle opens the calendar.
    @Test
    public void aStuckDailyBoardShufflesItselfAndEnds() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            // The daily puzzle of 17 December 2026.
            DailyCalendarTest.toTheDay(host, 1797508800);
            host.frames(400);
            DailyTutorialsTest.tap(host, PlayLevelFromStartTest.shown(TutorialDialog2.class).okButton);
            PuzzleScreen screen = DailyTutorialsTest.await(host, PuzzleScreen.class);
            WordBoard2 view = screen.getScoreNode(200, true);
            LevelController board = view.inputHandler;
            // Each turn swipes the first word that stands in a straight run (TABLE's first run
            // starts on TOMATO's T).
            for (int tries = 0; tries < 40 && board.solvedCount < board.tileCount; tries++) {
                for (TileRow row : board.tiles) {
                    Line path = new Line();
                    path.init();
                    if (!row.found && board.layout.tryPlaceWord(row, path, null)) {
                        PlayLevelFromStartTest.swipe(host, view, path);
                        break;
                    }
                }
                host.frames(90);
            }
            host.shot("daily-stuck-board");
            assertEquals("every word is found", board.tileCount, board.solvedCount);
            assertNotNull("the won puzzle opens the calendar", DailyTutorialsTest.await(host, DailyPuzzleScreen.class));
        } finally {
            host.stop();
        }
    }
}
