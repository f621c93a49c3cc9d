package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The star tournament's board from the start: once the player's score is posted and the group's
 * leaderboard is in (the server's stand-in), the star button's call opens StarTournamentScreen,
 * whose scroll list (the clip node 50) holds a row per leaderboard entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StarTournamentBoardTest {
    // The star tournament's state reaches 4 (score posted, leaderboard in) with the HUD's star
    // button showing it; the board the button opens lists the player's row with the score of 12.
    @Test
    public void theStarButtonOpensTheBoardWithThePlayersRow() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            // A player past the tournament's stage, with a crown season running.
            CrownWheelTest.runACrownSeason(0);
            GameSave.addToSetting(42, 1);
            for (int i = 0; i < 600 && AccountState.getUserId().isEmpty(); i++) {
                host.frames(1);
            }
            BillingManager.startAll();
            for (int i = 0; i < 600 && SharedRefs.first.getStatus() != 2; i++) {
                host.frames(1);
            }
            // A player shown ads (a new game's setting 68, the ads ready) is offered it too: it
            // reads 0 only for a player with no level left to play (GameSave.canStartBonusLevel).
            assertEquals("the running tournament came with the list", 2, SharedRefs.first.getStatus());
            // The running tournament's intro popup opens over the menu with its panel.
            TutorialLeaderboardPopup intro = null;
            for (int i = 0; i < 600 && intro == null; i++) {
                host.frames(1);
                intro = PlayLevelFromStartTest.shown(TutorialLeaderboardPopup.class);
            }
            assertNotNull("the tournament's intro popup opened", intro);
            assertTrue(intro.popupPanel.isVisible());
            // Its panel pops in from scale 0 to its size at its layout's place by the star button
            // (not moved to the screen's corner).
            host.frames(60);
            assertEquals("its panel popped in to its size", 1.0f, intro.popupPanel.getScaleX(), 0.001f);
            assertTrue("at its layout's place", intro.popupPanel.getPosX() > 0.0f && intro.popupPanel.getPosY() > 0.0f);
            // The HUD's star button shows on the menu under the popup (bit 8192 of the menu's
            // mask), and the popup's arrow stands level with it on the screen.
            ToggleButton star = GameController.getProgressLabel();
            assertTrue("the star button shows", GameController.instance.levelTracker.isActive());
            float arrowY = intro.pointerSprite.getScreenY() + intro.pointerSprite.getHeight() / 2.0f;
            assertTrue("the arrow points at it", arrowY > star.getScreenY() && arrowY < star.getScreenY() + star.getHeight());
            // The arrow is turned to the star by its flip (the widget's mirror) with its tip at the
            // button's right edge, and its pulse only grows and shrinks it (no negative scale).
            for (int i = 0; i < 4; i++) {
                host.frames(8);
                assertTrue("turned to the star", intro.pointerSprite.getMirrorX() < 0.0f && intro.pointerSprite.getScaleX() > 0.0f);
                assertEquals("its tip at the star", star.getScreenX() + star.getWidth(), intro.pointerSprite.getScreenX(), 0.5f);
            }
            // A tap on the star button, as a player does, closes the popup and opens the join.
            host.tap(star.getScreenX() + star.getWidth() / 2.0f, star.getScreenY() + star.getHeight() / 2.0f);
            host.frames(60);
            assertTrue("the popup closed", intro.dismissed);
            TournamentDialog join = PlayLevelFromStartTest.shown(TournamentDialog.class);
            assertNotNull("the join opened", join);
            join.dismiss();
            host.frames(60);
            // The menu's queued crown season intro follows; back closes it.
            assertNotNull(PlayLevelFromStartTest.shown(CrownSeasonScreen.class));
            host.activity.onBackPressed();
            host.frames(60);
            HintTutorialsTest.closeTheOffer(host);
            // The win's stars go to the tournament; the score post brings the group's leaderboard.
            GameSave.addToSetting(57, 12);
            GameSave.claimDailyReward();
            for (int i = 0; i < 600 && SharedRefs.first.getStatus() != 4; i++) {
                host.frames(1);
            }
            assertEquals(4, SharedRefs.first.getStatus());
            // A tap on the star button in state 4 while a crown season runs opens the board.
            host.tap(star.getScreenX() + star.getWidth() / 2.0f, star.getScreenY() + star.getHeight() / 2.0f);
            host.frames(30);
            assertTrue("the board opened", StarTournamentScreen.isOpen());
            StarTournamentScreen board = PlayLevelFromStartTest.shown(StarTournamentScreen.class);
            ChildList rows = board.scrollList.getContainer().children;
            assertEquals(1, rows.size());
            assertSame("the player's own row", board.selectedRow, rows.get(0));
            assertEquals("12", board.selectedRow.findTextBox(81, true).getText());
            // Back closes the board; the star button's call without a crown season opens the
            // results board, whose nickname tutorial's arrow stands by the player's row's name
            // button on the screen; a tap on the button opens the nickname dialog.
            host.activity.onBackPressed();
            host.frames(60);
            new ResultsScreen().open(false, false);
            TutorialUsername nickname = null;
            for (int i = 0; i < 120 && nickname == null; i++) {
                host.frames(1);
                nickname = PlayLevelFromStartTest.shown(TutorialUsername.class);
            }
            assertNotNull("the nickname tutorial opened", nickname);
            host.frames(30);
            ToggleButton name = nickname.hud;
            assertEquals(name.getScreenY() + name.getHeight() * 0.2f, nickname.label.getPosY(), 0.01f);
            host.tap(name.getScreenX() + name.getScaledWidth() / 2.0f, name.getScreenY() + name.getScaledHeight() / 2.0f);
            host.frames(30);
            assertNotNull("the name's tap opened the nickname dialog", PlayLevelFromStartTest.shown(NicknameDialog.class));
        } finally {
            host.stop();
        }
    }
}
