package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solvelix.wordstacks.server.GameServer;

/**
 * The session and the star tournament against the server's stand-in, started on the loopback
 * address and given to the game through server.url, as GameHost does.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineSessionTest {
    GameServer server;

    @Before
    public void startTheServerAndTheGame() throws Exception {
        server = GameServer.start();
        System.setProperty("server.url", server.url());
        GameStart.start();
        // The session begins: the next update sends the sign-up (upcl).
        AccountState.resetSession();
    }

    @After
    public void stopTheServer() throws Exception {
        // No request of this test is left for the next one.
        GameStart.framesUntil(() -> !AccountState.hasPendingRequest());
        server.stop();
        System.clearProperty("server.url");
    }

    // A new player signs up: the server gives the user id, which later requests carry.
    @Test
    public void theSessionSignsUpAndSyncs() throws Exception {
        assertTrue(GameStart.framesUntil(() -> !AccountState.getUserId().isEmpty()));
        assertTrue(AccountState.isSynced());
        assertEquals(AccountState.getUserId(), AccountState.getLocalProfile().userId);
    }

    // A player past the tournament's stage joins the running star tournament, posts a score and
    // gets its group's leaderboard.
    @Test
    public void theStarTournamentPostsAScoreAndShowsTheLeaderboard() throws Exception {
        assertTrue(GameStart.framesUntil(() -> !AccountState.getUserId().isEmpty()));
        // A level won (as GameState counts it) at a stage the tournament is open from.
        GameSave.addToSetting(42, 1);
        GameSave.setSetting(59, 0);
        BillingManager.startAll();
        // The running tournament comes with the list (getms); state 2: running, no score yet.
        assertTrue(GameStart.framesUntil(() -> SharedRefs.first.getStatus() == 2));
        // The win's stars go to the tournament (WinDialog's claim); the score post (potmda)
        // puts the player in a group, whose leaderboard comes back: state 4.
        GameSave.addToSetting(57, 12);
        GameSave.claimDailyReward();
        assertTrue(GameStart.framesUntil(() -> SharedRefs.first.getStatus() == 4));
        assertEquals(1, SharedRefs.first.getEntryCount());
        assertEquals(AccountState.getUserId(), SharedRefs.first.getEntryByIndex(0).getPlayerId());
        assertEquals(12, SharedRefs.first.getEntryByIndex(0).getScore());
    }

    // Without a server the sign-up fails: the game goes on signed out.
    @Test
    public void aFailedSignUpLeavesThePlayerSignedOut() throws Exception {
        server.stop();
        assertTrue(GameStart.framesUntil(AccountState::hasPendingRequest));
        assertTrue(GameStart.framesUntil(() -> !AccountState.hasPendingRequest()));
        assertTrue(AccountState.isSynced());
        assertEquals("", AccountState.getUserId());
        server = GameServer.start();
    }
}
