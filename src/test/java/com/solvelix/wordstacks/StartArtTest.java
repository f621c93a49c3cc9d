package com.solvelix.wordstacks;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartArtTest {
    // The loading screen of the start draws its title and its loading bar from the main sprite sheet.
    @Test
    public void theLoadingScreenDrawsItsTitleAndBarFromTheSpriteSheet() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        boolean title = false;
        boolean bar = false;
        try {
            for (int i = 0; i < 240 && !(title && bar); i++) {
                host.frames(1);
                Bitmap screen = host.screen();
                // title01_blocks (224, 224, 224 in the sheet) under the theme's tile colour 0x00bfd1.
                title |= screen.getPixel(180, 50) == Color.rgb(0, 168, 184);
                // slider_handle's green fills the bar from its left end.
                bar |= screen.getPixel(20, 590) == Color.rgb(46, 204, 113);
            }
        } finally {
            host.stop();
        }
        assertTrue("the title is drawn", title);
        assertTrue("the loading bar is drawn", bar);
    }
}
