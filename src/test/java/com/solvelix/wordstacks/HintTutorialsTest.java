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
 * The booster tutorials from the start: PuzzleScreen opens each once, on the level its threshold
 * names, when its bit of setting 36 is unseen. The player finishes levels as the game records a
 * finished level, goes back to the menu and opens the next one with its level button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class HintTutorialsTest {
    static PuzzleScreen playLevel(GameHost host, int stage) {
        GameState player = GameSave.getPlayerData();
        while (player.getCurrentPosition().savedStage < stage) {
            assertTrue(player.tryOpenPosition(player.getCurrentPosition()));
        }
        if (SceneNode3.getFocusedNode() instanceof PuzzleScreen) {
            host.activity.onBackPressed();
        }
        host.frames(200);
        closeTheOffer(host);
        tap(host, ((SignInPrompt) SceneNode3.getFocusedNode()).getChildButton(200, true));
        PuzzleScreen screen = null;
        for (int i = 0; i < 600 && (screen == null || !screen.inputEnabled || screen.level.savedStage != stage); i += 10) {
            host.frames(10);
            screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
        }
        host.frames(60);
        return screen;
    }

    /** A level change picks a special offer, which pops up once over the menu; its close button closes it. */
    static void closeTheOffer(GameHost host) {
        for (int i = 0; i < 600 && StoreManager.offers.isEmpty(); i += 10) {
            host.frames(10);
        }
        host.frames(10);
        SpecialOfferDialog offer = PlayLevelFromStartTest.shown(SpecialOfferDialog.class);
        if (offer != null) {
            // Its panel pops in; a tap before it settles lands where the close button was.
            for (int i = 0; i < 120 && Math.abs(offer.panel.getScaleX() - 1.0f) > 0.0001f; i++) {
                host.frames(1);
            }
            assertEquals("the offer's panel is centred", offer.getView().getWidth(), 2 * offer.panel.getScreenX() + offer.panel.getScaledWidth(), 0.5f);
            tap(host, offer.findWidget(4, true));
            assertNull("its close button closes it", PlayLevelFromStartTest.shown(SpecialOfferDialog.class));
        }
    }

    static void tap(GameHost host, Widget button) {
        host.tap(button.getScreenX() + button.getWidth() * 0.5f, button.getScreenY() + button.getHeight() * 0.5f);
        host.frames(60);
    }

    // Levels 3, 6 and 9 point at the shuffle, word hint and letter hint buttons: a tap on the
    // button pays its coins (its own action) and closes the tutorial, whose bit is then seen, and
    // the button goes back under later dialogs; the other boosters are drawn in full after it.
    // Level 11 (with setting 121's outline bit) shows the tip, closed by GOT IT; the level then
    // takes a swiped word, and the tip does not open again when the level is opened again.
    @Test
    public void eachBoosterTutorialOpensOnItsLevelAndTheTappedButtonClosesIt() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            // A returning player with coins, who has seen the menu's daily tutorial (bit 1024).
            GameSave.setSetting(0, 1000);
            GameSave.enableUnlockFlag(1024);
            GameSave.setSetting(121, 4);
            PuzzleScreen screen = playLevel(host, 3);
            assertNotNull("the shuffle tutorial opens", PlayLevelFromStartTest.shown(TutorialWordHintPopup.class));
            Widget button = screen.wordHintPopup.targetButton;
            tap(host, button);
            assertTrue(screen.wordHintPopup == null && GameSave.getSetting(0) == 950 && !GameSave.isFlagClear(2));
            assertTrue("the button goes back to the level's layer", button.getLayerValue() == screen.getIndex2());

            screen = playLevel(host, 6);
            assertNotNull("the word hint tutorial opens", PlayLevelFromStartTest.shown(TutorialWordHintScene.class));
            tap(host, button = screen.wordHintScene.hintButton);
            assertTrue(screen.wordHintScene == null && GameSave.getSetting(0) == 875 && !GameSave.isFlagClear(4));
            assertTrue(button.getLayerValue() == screen.getIndex2());

            screen = playLevel(host, 9);
            assertNotNull("the letter hint tutorial opens", PlayLevelFromStartTest.shown(TutorialWordHint.class));
            tap(host, button = screen.wordHintTutorial.hud);
            assertTrue(screen.wordHintTutorial == null && GameSave.getSetting(0) == 775 && !GameSave.isFlagClear(8));
            assertTrue(button.getLayerValue() == screen.getIndex2());
            // The other boosters, suspended under the tutorial mid intro fade, end it: drawn at full strength.
            assertTrue(screen.getChildButton(550, true).getDisplayNode().scale == 1.0F && screen.getChildButton(600, true).getDisplayNode().scale == 1.0F);

            screen = playLevel(host, 11);
            TutorialWordTipScene tip = PlayLevelFromStartTest.shown(TutorialWordTipScene.class);
            assertNotNull("the outline tip opens", tip);
            tap(host, tip.getChildButton(60, true));
            assertTrue(screen.tipScene == null && PlayLevelFromStartTest.shown(TutorialWordTipScene.class) == null);
            assertTrue("the word tray goes back to the level's layer", screen.getTimerNode(210, true).getLayerValue() == screen.getIndex2());
            TileRow swiped = null;
            for (TileRow row : screen.board.tiles) {
                Line path = new Line();
                path.init();
                if (swiped == null && row.active && !row.found && screen.board.layout.tryPlaceWord(row, path, null)) {
                    PlayLevelFromStartTest.swipe(host, screen.getScoreNode(200, true), path);
                    swiped = row;
                }
            }
            host.frames(60);
            assertTrue("the level takes a word after the tip", swiped != null && swiped.found);
            playLevel(host, 11);
            assertNull(PlayLevelFromStartTest.shown(TutorialWordTipScene.class));
            assertFalse(GameSave.isFlagClear(131072));
        } finally {
            host.stop();
        }
    }
}
