package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * The crown wheel from the start: the star tournament board (StarTournamentScreen) shows the crown
 * season's wheel (CrownWheelScreen, a Dialog hint layer of 15 WheelSlots); collecting a tournament
 * result with a crown bonus (TournamentResultScreen's COLLECT) adds the stars to the season and
 * spins the wheel from the old points to the new ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CrownWheelTest {
    // What crowns need: the save's season (running, with these stars), the remote config's
    // switch, a player past the tournament's unlock level.
    static void runACrownSeason(int points) {
        int now = AccountState.getElapsedTime();
        ServiceHolder.instance.loadFrom(new JsonObject().parse("{\"md_Crowns\":{\"v\":1,\"mdo\":{\"se\":[{\"id\":\"s1\",\"ty\":0,\"st\":"
                + (now - 3600) + ",\"et\":" + (now + 86400) + ",\"pt\":" + points + "}]}}}"));
        PuzzleState.loadAllFrom(new JsonObject().parse("{\"allowCrowns\":1}"));
        GameSave.setSetting(59, 0);
    }

    // A crown season with 250 stars (tier 1 of thresholds 100, 300, 600) opens on the board's
    // wheel; COLLECT on a prize of 50 coins and 200 stars grants both once (a second tap is
    // refused), and the wheel turns frame by frame through 300 to 450 and lands on tier 2's slot;
    // back during a second prize's spin skips it.
    @Test
    public void collectingATournamentBonusSpinsTheCrownWheelOnce() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            runACrownSeason(250);
            GameSave.setSetting(42, 60);
            host.frames(30);
            SeasonEvent season = ServiceHolder.instance.getActiveSeason();
            assertNotNull("the crown season is running", season);
            // The star button's call while a season runs.
            StarTournamentScreen board = new StarTournamentScreen().show(false, false, false);
            host.frames(60);
            CrownWheelScreen wheel = board.crownWheel;
            // The season banner (13001) clips to its own extent in screen pixels, where it shows.
            Widget banner = wheel.findProgress(13001, true);
            float[] clip = banner.getDisplayNode().getBounds();
            assertEquals(banner.getScreenX() + 0.5f, clip[0], 1.0f);
            assertEquals(banner.getScaledWidth() + 0.5f, clip[2], 1.0f);
            // Its bar and marker stay up to date through the frame's drawing, so they are drawn.
            assertTrue("the bar is drawn", wheel.progressFill.getDisplayNode().isUpdated);
            assertTrue("the marker is drawn", wheel.progressMarker.getDisplayNode().isUpdated);
            // The crown in focus (drawn large) is the slot in the middle of the wheel's view.
            int middle = Math.round(wheel.activeItem.getScrollPosition() / wheel.items.get(0).getWidth());
            assertEquals("the middle slot is in focus", middle, wheel.selectedIndex);
            // The fill is the bar under the slots, shown (clipped) up to the fill's end.
            assertEquals("the bar stays under the slots", wheel.activeItem.getScreenX(), wheel.progressFill.getScreenX(), 0.5f);
            // The marker is the marker image (the root 13021 holds it), which shows at the fill's end.
            Widget marker = wheel.findImage(13021, true);
            assertTrue("the marker image shows", marker.visible);
            float[] fill = wheel.progressFill.getDisplayNode().getBounds();
            assertEquals("the fill ends at the marker", marker.getScreenX() + marker.getScaledWidth() * 0.5f, fill[0] + fill[2], 2.0f);
            assertEquals(250.0f, wheel.getSpinPosition(), 0.01f);
            assertEquals(1, wheel.getSelectedIndex());
            int coins = GameSave.getSetting(0);
            TournamentResultScreen result = new TournamentResultScreen();
            result.initialize("tournament_prize");
            result.initFromResult(new Prize().init(1, 50), 0, 10, 200);
            host.frames(40);
            ToggleButton collect = result.getChildButton(80, true);
            float x = collect.getScreenX() + collect.getWidth() * 0.5f, y = collect.getScreenY() + collect.getHeight() * 0.5f;
            host.tap(x, y);
            host.frames(5);
            host.tap(x, y);
            float last = 250.0f;
            int steps = 0;
            boolean spun = false;
            for (int i = 0; i < 600 && !(spun && !wheel.spinning); i++) {
                host.frames(1);
                spun |= wheel.spinning;
                float shown = wheel.getSpinPosition();
                assertTrue("the wheel never turns back", shown >= last);
                steps += shown > last && shown < 450.0f ? 1 : 0;
                last = shown;
            }
            assertTrue("the spin turned over many frames: " + steps, spun && steps > 20);
            assertFalse(wheel.spinning);
            assertEquals(450.0f, wheel.getSpinPosition(), 0.01f);
            assertEquals("landed in tier 2", 2, wheel.getSelectedIndex());
            assertEquals("scrolled to tier 2's slot", wheel.items.get(2).getWidth() * 2, wheel.activeItem.getScrollPosition(), 0.5f);
            assertEquals("the stars were added once", 450, season.getPoints());
            assertEquals("the prize coins were added once", coins + 50, GameSave.getSetting(0));
            // A second prize of 300 stars spins from 450 through 600 to 750; back while the wheel
            // waits between those two stops skips the spin without a crash.
            result = new TournamentResultScreen();
            result.initialize("tournament_prize");
            result.initFromResult(new Prize().init(1, 50), 0, 10, 300);
            host.frames(40);
            host.tap(x, y);
            host.frames(5);
            host.tap(x, y);
            for (int i = 0; i < 600 && wheel.spinStep != -1; i++) {
                host.frames(1);
            }
            for (int i = 0; i < 600 && !(wheel.spinStep == 0 && wheel.spinTween.remaining <= 0.0f); i++) {
                host.frames(1);
            }
            assertEquals("the first stop landed on 600", 600.0f, wheel.getSpinPosition(), 0.01f);
            host.activity.onBackPressed();
            host.frames(240);
            assertFalse("back skipped the spin", wheel.spinning);
            assertEquals(750, season.getPoints());
        } finally {
            host.stop();
        }
    }
}
