package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The daily puzzle's tutorials from the start: PuzzleScreen opens TutorialDailyModeDialog on the
 * first daily puzzle (seen mask 262144), the bonus word it asks for brings a new player's
 * TutorialExtraPopup (16) and, once it closes, TutorialHintDialog (magnifier event 10053), then
 * the puzzle word step, TutorialDailyPlayDialog (512), and the next clue's TutorialHintDialog
 * (4194304).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class DailyTutorialsTest {
    static <T> T await(GameHost host, Class<T> type) {
        for (int i = 0; i < 100 && PlayLevelFromStartTest.shown(type) == null; i++) {
            host.frames(10);
        }
        host.frames(60);
        return PlayLevelFromStartTest.shown(type);
    }

    static void tap(GameHost host, ToggleButton button) {
        host.tap(button.getScreenX() + button.getWidth() * 0.5f, button.getScreenY() + button.getHeight() * 0.5f);
        host.frames(60);
    }

    // Each step opens once, over the board, and lets the player do what it asks: swipe the word it
    // names on the board it leaves playable, or tap GOT IT; none opens again, and the daily puzzle
    // plays on after them.
    @Test
    public void theDailyPuzzlesTutorialsOpenOnceAndLetThePlayerPlay() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            // The daily puzzle is the one of 20 December 2026 (noon UTC), whatever day the test runs: the
            // server's clock says so too, as the game takes its time from the server.
            host.server.clockOffset = AccountState.timeOffset = 1797768000 - Browser.currentUnixTime();
            GameSave.loadDateParts();
            GameState player = GameSave.getPlayerData();
            while (player.getCompletedCount() < 3) {
                assertTrue(player.tryAdvanceLevel(player.currentLevel, player.unlockedDepth));
            }
            host.frames(400);
            tap(host, PlayLevelFromStartTest.shown(TutorialDialog2.class).okButton);
            // Step 1 points at a bonus word; the board stays open to the player's swipe.
            TutorialDailyModeDialog mode = await(host, TutorialDailyModeDialog.class);
            assertNotNull("the daily puzzle opens its tutorial", mode);
            assertEquals(1, mode.variant);
            assertEquals("its panel has popped in", 1.0f, mode.highlightPanel.getScaleX(), 0.001f);
            assertFalse(GameSave.isFlagClear(262144));
            Widget panel = mode.highlightPanel;
            assertEquals("its text breaks its line where it says", 2, mode.findLabel(30, true).getLineTexts().count());
            assertTrue("its panel sits on the screen, above the word", panel.getScreenY() >= 0
                    && panel.getScreenY() + panel.getHeight() <= Math.min(mode.targetA.getScreenY(), mode.targetB.getScreenY()));
            Widget ring = mode.highlightSprite;
            assertTrue("its ring circles the word's first tile", ring.containsPoint(mode.targetA.getScreenX() + mode.targetA.getWidth() * 0.5f,
                    mode.targetA.getScreenY() + mode.targetA.getHeight() * 0.5f, 0.0f, 0.0f, -99999.0f, -99999.0f));
            PuzzleScreen screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            WordBoard2 view = screen.getScoreNode(200, true);
            PlayLevelFromStartTest.swipe(host, view, mode.board);
            // A new player's first bonus word opens the bonus-words popup; the clue hint waits for
            // its GOT IT, which gives the board back.
            TutorialExtraPopup extra = await(host, TutorialExtraPopup.class);
            assertNull("the hint waits for the popup", PlayLevelFromStartTest.shown(TutorialHintDialog.class));
            tap(host, extra.exitButton);
            assertTrue(extra.dismissed);
            // The bonus word's magnifier brings the clue hint; GOT IT goes on to the puzzle word.
            TutorialHintDialog hint = await(host, TutorialHintDialog.class);
            assertTrue("the bonus word ends step 1", mode.dismissed && screen.board.wordBank.contains(mode.puzzleWord));
            assertEquals(1, hint.getHintKind());
            assertEquals("its backdrop dims the board it lifts", 0.6f, hint.backdrop.getAlpha(), 0.001f);
            assertEquals("its panel stands just above the clue's word", hint.wordList.get(0).getNode().getScreenY(),
                    hint.dialogPanel.getScreenY() + hint.dialogPanel.getHeight(), 30.0f);
            tap(host, hint.getChildButton(60, true));
            assertTrue(hint.dismissed);
            TutorialDailyModeDialog step2 = await(host, TutorialDailyModeDialog.class);
            assertEquals(2, step2.variant);
            int solved = screen.board.solvedCount;
            PlayLevelFromStartTest.swipe(host, view, step2.board);
            TutorialDailyPlayDialog play = await(host, TutorialDailyPlayDialog.class);
            assertEquals("the puzzle word is found", solved + 1, screen.board.solvedCount);
            assertNotNull("the closing message opens", play);
            assertFalse(GameSave.isFlagClear(512));
            tap(host, play.getChildButton(60, true));
            assertTrue(play.dismissed);
            // The next bonus word's clue gets its own hint, once.
            PlayLevelFromStartTest.swipe(host, view, screen.board.layout.findLongestWord(screen.board.wordGrid, screen.board.wordBank));
            hint = await(host, TutorialHintDialog.class);
            assertEquals(2, hint.getHintKind());
            assertFalse(GameSave.isFlagClear(4194304));
            tap(host, hint.getChildButton(60, true));
            assertTrue(hint.dismissed);
            PlayLevelFromStartTest.swipe(host, view, screen.board.findHintPath(null));
            host.frames(300);
            assertNull("no tutorial opens again", PlayLevelFromStartTest.shown(TutorialHintDialog.class));
            assertNull(PlayLevelFromStartTest.shown(TutorialDailyModeDialog.class));
            assertEquals("the puzzle plays on", solved + 2, screen.board.solvedCount);
        } finally {
            host.stop();
        }
    }
}
