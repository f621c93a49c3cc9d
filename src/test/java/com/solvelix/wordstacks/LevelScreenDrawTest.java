package com.solvelix.wordstacks;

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
    // The start hands over from the splash to level 1, whose "LEVEL 1" label draws with the "hdr" bitmap font.
    @Test
    public void theLevelScreenDrawsItsTextFromTheStart() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        GameHost host = new GameHost().start();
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
            int changed = 0;
            for (int y = 0; y < shown.getHeight(); y++) {
                for (int x = 0; x < shown.getWidth(); x++) {
                    if (shown.getPixel(x, y) != hidden.getPixel(x, y)) {
                        changed++;
                    }
                }
            }
            assertTrue("the label's text was drawn (" + changed + " pixels)", changed > 200);
        } finally {
            host.stop();
        }
    }
}
