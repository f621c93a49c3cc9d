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
 * The star tournament's stars from the start: with a tournament running (state 2), the level the
 * menu opens lets the tournament play (PuzzleScreen sets BillingManager's play flag), so each word
 * found earns a star (setting 57), counted on the HUD's stars panel (bit 16384); the win posts them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class TournamentStarsTest {
    /** From the start to the menu, as a player past the tournament's stage, with the tournament running. */
    static void toARunningTournament(GameHost host) throws Exception {
        assertNotNull(MainMenuTest.startToTheMenu(host));
        // A player past the tournament's stage.
        GameSave.addToSetting(42, 1);
        GameSave.setSetting(59, 0);
        for (int i = 0; i < 600 && AccountState.getUserId().isEmpty(); i++) {
            host.frames(1);
        }
        BillingManager.startAll();
        for (int i = 0; i < 600 && SharedRefs.first.getStatus() != 2; i++) {
            host.frames(1);
        }
        assertEquals(2, SharedRefs.first.getStatus());
    }

    // A player shown ads plays the menu's level while the tournament runs: it opens with the
    // tournament-words tutorial, its words earn stars, the HUD counts them, and after the win the
    // tournament holds them as the player's score.
    @Test
    public void theLevelsWordsEarnTheTournamentsStars() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            toARunningTournament(host);
            host.frames(120);
            PlayLevelFromStartTest.shown(TutorialLeaderboardPopup.class).dismiss();
            host.frames(60);
            HintTutorialsTest.closeTheOffer(host);
            ToggleButton play = PlayLevelFromStartTest.shown(SignInPrompt.class).getChildButton(200, true);
            host.tap(play.screenX + play.getScaledWidth() / 2, play.screenY + play.getScaledHeight() / 2);
            host.frames(240);
            PuzzleScreen level = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            WordBoard2 view = level.getScoreNode(200, true);
            // The level opens its tournament-words tutorial while the tournament runs, and hides
            // label 20; GOT IT closes the tutorial.
            TutorialTournamentWords words = PlayLevelFromStartTest.shown(TutorialTournamentWords.class);
            assertNotNull("the tournament words tutorial shows", words);
            assertFalse("label 20 stays hidden in the tournament", level.findLabel(20, true).isVisible());
            ToggleButton gotIt = words.getChildButton(40, true);
            host.tap(gotIt.getScreenX() + gotIt.getWidth() / 2.0f, gotIt.getScreenY() + gotIt.getHeight() / 2.0f);
            host.frames(60);
            assertNull("GOT IT closes it", PlayLevelFromStartTest.shown(TutorialTournamentWords.class));
            PlayLevelFromStartTest.playWords(host, view, 1);
            assertEquals("the word earned a star", 1, GameSave.getSetting(57));
            assertTrue("the HUD's stars panel shows", (GameController.pendingTicks & 16384) != 0 && GameController.instance.sfxPlayer.isActive());
            PlayLevelFromStartTest.playWords(host, view, 20);
            for (int i = 0; i < 900 && SharedRefs.first.getStatus() != 4; i++) {
                host.frames(1);
            }
            assertEquals("the win posted a star a word", view.inputHandler.solvedCount, SharedRefs.first.getSession().getScore());
            assertEquals(4, SharedRefs.first.getStatus());
        } finally {
            host.stop();
        }
    }
}
