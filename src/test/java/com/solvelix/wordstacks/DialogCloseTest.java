package com.solvelix.wordstacks;

import static org.junit.Assert.assertFalse;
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
public class DialogCloseTest {
    // The back key closes the settings opened over the menu (SettingsScreen.canInteract): the
    // panel shrinks away, the dialog leaves the screen lists, and the menu is active again.
    @Test
    public void backClosesTheSettingsAndRemovesTheDialog() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            SettingsScreen settings = new SettingsScreen().open();
            host.frames(40);
            assertFalse(menu.isActive());
            host.activity.onBackPressed();
            for (int i = 0; i < 120 && MainMenuTest.openSettings() != null; i++) {
                host.frames(1);
            }
            assertFalse(ScreenManager.topNodes.contains(settings));
            assertFalse(settings.isActive());
            assertTrue(menu.isActive());
            // The HUD's back button, shown while the settings were open, fades out again and
            // leaves the settings button alone in its corner.
            host.frames(30);
            Widget back = GameController.instance.backButton.getSprite();
            assertFalse("the back button faded out", back.isVisible());
        } finally {
            host.stop();
        }
    }
}
