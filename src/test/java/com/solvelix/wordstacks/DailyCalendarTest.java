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
 * The daily puzzle's calendar from the start: a won daily puzzle (PuzzleScreen on the day's date,
 * GameSave.dateDay/dateMonth/dateYear) opens DailyWinDialog, which opens the calendar
 * (DailyPuzzleScreen) on the day, its stars taken from the store of days.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class DailyCalendarTest {
    /**
     * From the start to the menu of a returning player who has seen the daily puzzle's tutorials and
     * played three levels, on the day of the given time (noon UTC), whatever day the test runs: the
     * server's clock says so too, as the game takes its time from the server.
     */
    static GameState toTheDay(GameHost host, int time) throws Exception {
        assertNotNull(MainMenuTest.startToTheMenu(host));
        host.server.clockOffset = AccountState.timeOffset = time - Browser.currentUnixTime();
        GameSave.loadDateParts();
        for (int seen : new int[] {16, 512, 8192, 262144, 4194304}) {
            GameSave.enableUnlockFlag(seen);
        }
        GameState player = GameSave.getPlayerData();
        while (player.getCompletedCount() < 3) {
            assertTrue(player.tryAdvanceLevel(player.currentLevel, player.unlockedDepth));
        }
        return player;
    }

    /** The widget of the given kind and id that stands on the screen under the given one, or null. */
    static <T extends Widget> T onScreen(Widget widget, Class<T> kind, int id) {
        if (kind.isInstance(widget) && widget.getId() == id && widget.isVisible() && widget.getScreenX() >= 0 && widget.getScreenX() < 640) {
            return kind.cast(widget);
        }
        for (int i = 0; widget.children != null && i < widget.children.size(); i++) {
            T found = onScreen(widget.children.get(i), kind, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // A won daily puzzle opens the calendar without a crash (its finders reach the node kinds built,
    // its day cells are built with their labels and stars), laid out at its size, on today's year
    // and month with today's star counted (the day is stored under its year).
    @Test
    public void aWonDailyPuzzleOpensTheCalendarOnItsDay() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            // The daily puzzle of 16 December 2026.
            GameState player = toTheDay(host, 1797422400);
            // The first of the month was played: with today's win the month has two stars.
            player.store.set(player.getWorld(), player.getStage(), 1, 1);
            host.frames(400);
            DailyTutorialsTest.tap(host, PlayLevelFromStartTest.shown(TutorialDialog2.class).okButton);
            PuzzleScreen screen = DailyTutorialsTest.await(host, PuzzleScreen.class);
            WordBoard2 view = screen.getScoreNode(200, true);
            LevelController board = view.inputHandler;
            PlayLevelFromStartTest.playWords(host, view, 40);
            assertTrue("every word is found", board.allWordsFound());
            // DailyWinDialog opens the calendar (DailyPuzzleScreen) on the day and lays it out.
            DailyPuzzleScreen calendar = DailyTutorialsTest.await(host, DailyPuzzleScreen.class);
            assertNotNull("the calendar opens", calendar);
            host.frames(600);
            host.shot("daily-calendar");
            assertEquals("the calendar panel is laid out at its size", 780.0f, calendar.getView().findChild(200, true).getHeight(), 0.001f);
            assertEquals("the day's button shows the day", String.valueOf(player.getLevel()), calendar.findLabel(612, true).getText());
            // The won day is stored under its year: the calendar shows its month with today's star counted.
            assertEquals("2026", calendar.findLabel(320, true).getText());
            assertTrue("today's star counts", calendar.findLabel(530, true).getText().startsWith(" 2/"));
            // The month's prize shows on its WELL DONE panel, whose COLLECT takes it.
            assertTrue("the prize panel shows", calendar.overlayPanel != null && calendar.overlayPanel.isVisible());
            DailyTutorialsTest.tap(host, calendar.getChildButton(770, true));
            // Days 2 to 15 were missed: the calendar's tutorial shows its panel on the screen, and the
            // calendar under it takes the tap on a missed day, which picks the day and closes the tutorial.
            TutorialCalendarDialog tutorial = DailyTutorialsTest.await(host, TutorialCalendarDialog.class);
            host.shot("daily-calendar-missed");
            assertTrue("the tutorial's panel shows", tutorial.panel.isVisible());
            assertTrue("the tutorial's panel is on the screen", tutorial.panel.getScreenX() >= 0);
            PooledActionButton day = onScreen(calendar.getView(), PooledActionButton.class, 5);
            host.tap(day.getScreenX() + day.getWidth() * 0.5f, day.getScreenY() + day.getHeight() * 0.5f);
            host.frames(60);
            assertEquals("the missed day is picked", 5, player.getLevel());
            assertNull("the tutorial closes", PlayLevelFromStartTest.shown(TutorialCalendarDialog.class));
            // The cost callout shows on the screen over PLAY, which takes the tap under it: the day is
            // paid for and opens.
            MissedPuzzleDialog cost = DailyTutorialsTest.await(host, MissedPuzzleDialog.class);
            host.shot("daily-calendar-cost");
            assertTrue("the cost callout is on the screen", cost.panel.getScreenX() >= 0);
            int coins = GameSave.getSetting(0);
            DailyTutorialsTest.tap(host, calendar.getPlayButton());
            assertEquals("the missed day costs its price", coins - GameSave.getSetting(56), GameSave.getSetting(0));
            assertNotNull("the missed day opens", DailyTutorialsTest.await(host, PuzzleScreen.class));
        } finally {
            host.stop();
        }
    }
}
