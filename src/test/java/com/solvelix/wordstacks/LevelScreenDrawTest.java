package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LevelScreenDrawTest {
    // The start hands over from the splash to level 1, whose "LEVEL 1" label draws with the "hdr" bitmap font;
    // the praise callout that a found word shows is the "callouts" skeleton, posed anew each frame as it pops in.
    @Test
    public void theLevelScreenDrawsItsTextAndItsCalloutAnimates() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        GameHost host = new GameHost().start();
        WordTutorialTest.pastTheFirstTutorial(host);
        try {
            for (int i = 0; i < 200 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen); i++) {
                host.frames(10);
            }
            host.frames(300);
            PuzzleScreen level = (PuzzleScreen) SceneNode3.getFocusedNode();
            Label title = level.findLabel(20, true);
            Label shadow = level.findLabel(21, true);
            Bitmap shown = host.screen();
            // The same frame without the label: the pixels that change are the label's text.
            title.setVisible(false);
            shadow.setVisible(false);
            host.frames(2);
            Bitmap hidden = host.screen();
            int changed = changedPixels(shown, hidden);
            assertTrue("the label's text was drawn (" + changed + " pixels)", changed > 200);
            // Its font measures text by the glyphs' advances: "LEVEL 11" is wider than "LEVEL 1".
            BitmapFont2 font = title.fontLayout.textBlock;
            assertTrue(font.measureWidth("LEVEL 1") > 0.0f);
            assertTrue(font.measureWidth("LEVEL 11") > font.measureWidth("LEVEL 1"));

            host.frames(1);
            assertTrue("the screen is still", changedPixels(hidden, host.screen()) == 0);
            WordBoard2 board = level.getBoard().getView();
            // The side shelf reaches down from under the top shelf to the screen's bottom.
            assertEquals("the side shelf ends at the screen's bottom", host.gameView().getHeight(),
                    board.getScreenY() + board.shelfSide.getPosY() + board.shelfSide.getHeight(), 1.0f);
            // The shelves lie behind the tiles: where a tile is drawn, hiding the shelves changes nothing
            // but the tiles' blended edges (a shelf drawn over the bottom row changes a third of the tiles).
            board.shelfTop.setVisible(false);
            board.shelfSide.setVisible(false);
            host.frames(2);
            Bitmap noShelves = host.screen();
            PieceIterator tiles = board.allTiles.iterator();
            while (tiles.hasNext()) {
                tiles.next().setVisible(false);
            }
            host.frames(2);
            Bitmap noTiles = host.screen();
            int covered = 0;
            int tilePixels = 0;
            for (int y = 0; y < hidden.getHeight(); y++) {
                for (int x = 0; x < hidden.getWidth(); x++) {
                    if (noShelves.getPixel(x, y) != noTiles.getPixel(x, y)) {
                        tilePixels++;
                        if (hidden.getPixel(x, y) != noShelves.getPixel(x, y)) {
                            covered++;
                        }
                    }
                }
            }
            assertTrue("the tiles were drawn (" + tilePixels + " pixels)", tilePixels > 1000);
            assertTrue("no tile is covered by a shelf (" + covered + " of " + tilePixels + " pixels are)", covered * 10 < tilePixels);
            tiles = board.allTiles.iterator();
            while (tiles.hasNext()) {
                tiles.next().setVisible(true);
            }
            board.shelfTop.setVisible(true);
            board.shelfSide.setVisible(true);
            host.frames(2);
            level.showAttaboy(true);
            // The skeleton loads in the background; its pop-in starts on the frame after it is built.
            for (int i = 0; i < 100 && level.attaboyCalloutLabel.getSkeleton() == null; i++) {
                host.frames(1);
            }
            host.frames(1);
            Bone root = level.attaboyCalloutLabel.getSkeleton().bones[0];
            Bitmap previous = host.screen();
            float previousY = root.worldY;
            int moving = 0;
            for (int i = 0; i < 5; i++) {
                host.frames(1);
                Bitmap next = host.screen();
                if (root.worldY != previousY && changedPixels(previous, next) > 100) {
                    moving++;
                }
                previous = next;
                previousY = root.worldY;
            }
            assertTrue("the callout moved and was drawn anew on " + moving + " of 5 frames", moving >= 3);
        } finally {
            host.stop();
        }
    }

    static int changedPixels(Bitmap a, Bitmap b) {
        int changed = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    changed++;
                }
            }
        }
        return changed;
    }
}
