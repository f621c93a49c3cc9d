package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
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
 * The daily puzzle in its three-star mode (setting 133 at 3, three puzzles a day) from the start: the
 * win dialog counts the day's stars, and the calendar it opens moves between the months played.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class DailyThreeStarTest {
    // The first of the day's three puzzles won: the win dialog outlines the day's first star and says
    // so (its stars are found as the images they are); the calendar it opens explains the stars in a
    // callout on the screen, has October and November, where days were played, before December, and its
    // arrows move between them; the month shown stays through a relayout; PLAY then opens the day's
    // second puzzle.
    @Test
    public void aThreeStarDayWinsItsFirstStarAndTheCalendarMovesBetweenMonths() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            // The daily puzzle of 16 December 2026; 5 October and 20 November were played.
            GameState player = DailyCalendarTest.toTheDay(host, 1797422400);
            GameSave.setSetting(133, 3);
            player.store.set(2026, 10, 5, 1);
            player.store.set(2026, 11, 20, 1);
            host.frames(400);
            DailyTutorialsTest.tap(host, PlayLevelFromStartTest.shown(TutorialDialog2.class).okButton);
            PuzzleScreen screen = DailyTutorialsTest.await(host, PuzzleScreen.class);
            PlayLevelFromStartTest.playWords(host, screen.getScoreNode(200, true), 40);
            for (int i = 0; i < 30 && PlayLevelFromStartTest.shown(DailyWinDialog.class) == null; i++) {
                host.frames(5);
            }
            DailyWinDialog win = PlayLevelFromStartTest.shown(DailyWinDialog.class);
            assertNotNull("the win dialog opens", win);
            host.frames(30);
            host.shot("daily-three-star-win");
            assertEquals("DAILY 1 OF 3 SOLVED", win.findLabel(21, true).getText());
            DailyPuzzleScreen calendar = DailyTutorialsTest.await(host, DailyPuzzleScreen.class);
            host.frames(600);
            // The first star of the mode is explained by a callout shown on the screen over PLAY; back
            // closes it.
            StarTutorialDialog stars = PlayLevelFromStartTest.shown(StarTutorialDialog.class);
            assertNotNull("the star tutorial shows", stars);
            host.shot("daily-three-star-tutorial");
            assertTrue("the star tutorial is on the screen", stars.panel.getScreenX() >= 0);
            host.activity.onBackPressed();
            host.frames(60);
            assertEquals("the calendar opens on December, its third month", 1280.0f, calendar.calendarView.getScrollPosition(), 0.5f);
            DailyTutorialsTest.tap(host, DailyCalendarTest.onScreen(calendar.getView(), ToggleButton.class, 360));
            host.frames(60);
            host.shot("daily-three-star-november");
            assertEquals("the back arrow moves to November", 640.0f, calendar.calendarView.getScrollPosition(), 0.5f);
            // A relayout (as a resize lays the screens out again) keeps the month shown.
            ScreenManager.resetLayout(0.0f);
            host.frames(60);
            host.shot("daily-three-star-relayout");
            assertEquals("November stays after a relayout", 640.0f, calendar.calendarView.getScrollPosition(), 0.5f);
            assertEquals("November stays after a relayout", 11, calendar.viewMonth);
            DailyTutorialsTest.tap(host, DailyCalendarTest.onScreen(calendar.getView(), ToggleButton.class, 360));
            host.frames(60);
            assertEquals("the back arrow moves on to October", 0.0f, calendar.calendarView.getScrollPosition(), 0.5f);
            for (float page : new float[] {640.0f, 1280.0f}) {
                DailyTutorialsTest.tap(host, DailyCalendarTest.onScreen(calendar.getView(), ToggleButton.class, 350));
                host.frames(60);
                assertEquals("the forward arrow moves back towards December", page, calendar.calendarView.getScrollPosition(), 0.5f);
            }
            // PLAY, handed back by the star tutorial, opens the day's second puzzle.
            DailyTutorialsTest.tap(host, calendar.getPlayButton());
            assertNotNull("the day's next puzzle opens", DailyTutorialsTest.await(host, PuzzleScreen.class));
        } finally {
            host.stop();
        }
    }
}
