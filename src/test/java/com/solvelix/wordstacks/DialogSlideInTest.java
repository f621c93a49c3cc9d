package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DialogSlideInTest {
    // Opened over the menu, the settings panel's entry action (ScaleActor) grows it frame by
    // frame from nothing to its full size (its spring easing overshoots a little on the way).
    @Test
    public void theSettingsPanelScalesInFrameByFrame() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            MainMenuTest.startToTheMenu(host);
            SettingsScreen settings = new SettingsScreen().open();
            List<Float> scales = new ArrayList<>();
            for (int i = 0; i < 40; i++) {
                host.frames(1);
                scales.add(settings.slideLayer.getScaleX());
            }
            assertTrue(scales.get(0) > 0.0f);
            for (int i = 1; i < 4; i++) {
                assertTrue("the panel grows part way frame by frame: " + scales, scales.get(i) > scales.get(i - 1) && scales.get(i) < 1.0f);
            }
            assertEquals(1.0f, scales.get(scales.size() - 1), 0.001f);
        } finally {
            host.stop();
        }
    }
}
