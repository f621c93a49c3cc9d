package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hints bought with coins in the first level: the hint buttons (500 tile, 600 word) go through
 * PuzzleScreen.useBooster, which takes the price from the coin balance (setting 0), or opens the
 * store when it is short, or the video hint (VideoHintDialog) when a rewarded video is ready.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class HintWithCoinsTest {
    static int markedTiles(LevelController board) {
        int count = 0;
        for (TileRow row : board.tiles) {
            for (int i = 0; i < row.tiles.size(); i++) {
                count += row.tiles.get(i).isHidden() ? 1 : 0;
            }
        }
        return count;
    }

    static void tap(GameHost host, ToggleButton button) {
        host.tap(button.getScreenX() + button.getWidth() * 0.5f, button.getScreenY() + button.getHeight() * 0.5f);
        host.frames(30);
    }

    // With no hint owned, a tap on the tile hint marks a tile and a tap on the word hint reveals a
    // letter, each taking exactly its price; with too few coins the tile hint takes nothing, marks
    // nothing and opens the store.
    @Test
    public void hintsTakeTheirPriceAndTooFewCoinsOpenTheStore() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        WordTutorialTest.pastTheFirstTutorial(host);
        try {
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            assertNotNull("the first level opens", screen);
            // A hint received shows its button (the level's item event); then none is owned.
            GameSave.setSessionTime(1); GameSave.setSessionTime(0);
            GameSave.setRerollSetting(1); GameSave.setRerollSetting(0);
            int tilePrice = GameSave.getBonusTime();
            int wordPrice = GameSave.getDiscountedPrice();
            GameSave.setSetting(0, tilePrice + wordPrice + 40);
            host.frames(200);
            LevelController board = screen.getScoreNode(200, true).inputHandler;

            tap(host, screen.getChildButton(500, true));
            assertEquals("the tile hint takes its price", wordPrice + 40, GameSave.getSetting(0));
            assertEquals("a tile is marked", 1, markedTiles(board));

            tap(host, screen.getChildButton(600, true));
            assertEquals("the word hint takes its price", 40, GameSave.getSetting(0));
            int shown = 0;
            for (TileRow row : board.tiles) shown += row.progress;
            assertEquals("a letter is revealed", 1, shown);
            assertFalse(StoreScene.hasInstances());

            // Too few coins with a rewarded video ready (the test's own fill, off again once one
            // is ready) and video hints on (flag 19): the tile hint offers the video; watched,
            // it marks one tile for nothing (the video's own coins, setting 22, come as for any
            // rewarded video).
            MaxRewardedAd.testFill = true;
            for (int i = 0; i < 600 && !ProviderName.isRewardedReady(); i++) {
                host.frames(1);
            }
            MaxRewardedAd.testFill = false;
            GameSave.setFlagBit(19, true);
            tap(host, screen.getChildButton(500, true));
            VideoHintDialog offer = PlayLevelFromStartTest.shown(VideoHintDialog.class);
            assertNotNull("a ready video is offered for the hint", offer);
            tap(host, offer.getChildButton(50, true));
            host.frames(200);
            int coins = 40 + GameSave.getSetting(22);
            assertEquals("the video's hint takes nothing", coins, GameSave.getSetting(0));
            assertEquals("the video's hint marks a tile, once", 2, markedTiles(board));
            assertTrue("the offer closed", PlayLevelFromStartTest.shown(VideoHintDialog.class) == null && !StoreScene.hasInstances());

            tap(host, screen.getChildButton(500, true));
            assertEquals("too few coins: nothing is taken", coins, GameSave.getSetting(0));
            assertEquals(2, markedTiles(board));
            assertTrue("no video ready: the store opens instead", StoreScene.hasInstances());
        } finally {
            MaxRewardedAd.testFill = false;
            host.stop();
        }
    }
}
