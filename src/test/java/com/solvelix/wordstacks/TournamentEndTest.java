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
 * The star tournament's end from the start: the player alone in a group holds rank 1; once the
 * tournament has ended and its join deadline (the end and 900 s) has passed (the server's clock
 * and the game's moved on), the results come (state 6), the star button's tap gives the reward
 * and opens the finished results board, and closing the board brings the next tournament.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class TournamentEndTest {
    // A player with a score in a one-player group: ranked 1, shown the results after the end,
    // given rank 1's trophy, and moved on to the next tournament once the board closes.
    @Test
    public void theEndedTournamentsResultsGiveTheRewardAndTheNextOneStarts() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            TournamentStarsTest.toARunningTournament(host);
            // The stars go to the tournament; the score post puts the player in a group of one.
            GameSave.addToSetting(57, 12);
            GameSave.claimDailyReward();
            for (int i = 0; i < 600 && SharedRefs.first.getStatus() != 4; i++) {
                host.frames(1);
            }
            assertEquals(4, SharedRefs.first.getStatus());
            StarTournament tournament = SharedRefs.first.getSession();
            assertEquals("the player's row is ranked in its group", 1, tournament.getSelfRank());
            // Past the end and the join deadline, the results come.
            host.server.clockOffset = AccountState.timeOffset = tournament.endTime + 905 - Browser.currentUnixTime();
            for (int i = 0; i < 600 && SharedRefs.first.getStatus() != 6; i++) {
                host.frames(1);
            }
            assertEquals("the results came", 6, SharedRefs.first.getStatus());
            // The special offer that the level change picked pops up over the menu; it is closed
            // first, or it takes the star's tap.
            HintTutorialsTest.closeTheOffer(host);
            // The star button's tap gives the reward (the stand-in's tournaments name no prize, so
            // it is given at once) and opens the finished board.
            host.frames(60);
            ToggleButton star = GameController.getProgressLabel();
            host.tap(star.getScreenX() + star.getWidth() / 2.0f, star.getScreenY() + star.getHeight() / 2.0f);
            host.frames(120);
            assertEquals("rank 1's trophy", 1, AccountState.getItemLevel(33));
            assertEquals(7, SharedRefs.first.getStatus());
            ResultsScreen board = PlayLevelFromStartTest.shown(ResultsScreen.class);
            assertNotNull("the finished board opened", board);
            // Back closes the nickname tutorial over the board, then the board; the next
            // tournament takes the ended one's place.
            for (int i = 0; i < 3 && !board.closed; i++) {
                host.activity.onBackPressed();
                host.frames(60);
            }
            assertTrue("the board closed", board.closed);
            host.frames(60);
            assertEquals("the next tournament came", tournament.getId() + 1, SharedRefs.first.getId());
            assertEquals("and runs", 2, SharedRefs.first.getStatus());
        } finally {
            host.stop();
        }
    }
}
