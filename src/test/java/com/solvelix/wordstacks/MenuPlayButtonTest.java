package com.solvelix.wordstacks;

import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MenuPlayButtonTest {
    // The menu's level button (id 200) is laid out on the screen, drawn where a finger finds it,
    // and a tap on it opens the level again.
    @Test
    public void theMenusLevelButtonAnswersATap() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            ToggleButton play = menu.getChildButton(200, true);
            float x = play.screenX + play.getScaledWidth() / 2;
            float y = play.screenY + play.getScaledHeight() / 2;
            assertTrue("laid out on the screen at " + x + "," + y, x > 0 && x < 360 && y > 0 && y < 640);
            assertTrue(RenderQueue.findSpriteAt(x, y) == play);
            host.tap(x, y);
            for (int i = 0; i < 120 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen); i++) {
                host.frames(1);
            }
            assertTrue(SceneNode3.getFocusedNode() instanceof PuzzleScreen);
        } finally {
            host.stop();
        }
    }
}
