package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A theme in layout mode 1 (its "orientation" 1; the shipped theme has 0, so the test sets it on
 * the active theme before the level is opened): each tile of the board gets a glow, the tile's
 * art at 1.1 times its size and 0.3 alpha, drawn among the board's tiles behind them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class LayoutModeOneTest {
    @Test
    public void theTilesGlowBehindThemselves() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            // From the menu, with the game data's theme active, its play button opens the level.
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            Dialog.getActiveScreen().orientation = 1;
            LevelPopupsTest.tap(host, menu.getChildButton(200, true));
            for (int i = 0; i < 200 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen); i++) {
                host.frames(10);
            }
            host.frames(300);
            assertEquals("the theme is in layout mode 1", 1, Dialog.getActiveScreen().orientation);
            WordBoard2 board = ((PuzzleScreen) SceneNode3.getFocusedNode()).getBoard().getView();
            Bitmap shown = host.screen();
            // The same frame without the glows: the pixels that change are the glows' rims around the tiles.
            PieceIterator tiles = board.allTiles.iterator();
            while (tiles.hasNext()) {
                WordTile tile = tiles.next();
                TextFitSprite glow = tile.highlightSprite;
                tile.highlightSprite = null;
                glow.setVisible(false);
            }
            host.frames(2);
            Bitmap hidden = host.screen();
            int changed = LevelScreenDrawTest.changedPixels(shown, hidden);
            assertTrue("the tiles' glows were drawn (" + changed + " pixels)", changed > 1000);
            // They are drawn with the tiles, over the shelf the bottom row stands on: of the shelf's
            // pixels (those that hiding the shelves changes), some change with the glows.
            board.shelfTop.setVisible(false);
            board.shelfSide.setVisible(false);
            host.frames(2);
            Bitmap noShelves = host.screen();
            int overShelf = 0;
            for (int y = 0; y < shown.getHeight(); y++) {
                for (int x = 0; x < shown.getWidth(); x++) {
                    if (hidden.getPixel(x, y) != noShelves.getPixel(x, y) && shown.getPixel(x, y) != hidden.getPixel(x, y)) {
                        overShelf++;
                    }
                }
            }
            assertTrue("the glows are drawn over the shelf (" + overShelf + " pixels)", overShelf > 500);
            // They lie behind the tiles: a tile's middle is the same with and without them.
            tiles = board.allTiles.iterator();
            while (tiles.hasNext()) {
                WordTile tile = tiles.next();
                int x = (int) (tile.getScreenX() + tile.getWidth() * 0.5f);
                int y = (int) (tile.getScreenY() + tile.getHeight() * 0.5f);
                assertEquals("the tile at " + x + "," + y + " is drawn over its glow", shown.getPixel(x, y), hidden.getPixel(x, y));
            }
        } finally {
            host.stop();
        }
    }
}
