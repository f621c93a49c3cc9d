package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A dialog from the start: the menu's SIGN IN button opens FacebookSignInScreen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SignInScreenTest {
    // The button (230) opens the sign-in screen, which starts the login; the sign-in stand-in
    // never signs in, so the screen closes and the menu stays.
    @Test
    public void theSignInButtonOpensTheSignInScreenAndAFailedLoginClosesIt() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = MainMenuTest.startToTheMenu(host);
            Widget button = menu.getView().findWidget(230, true);
            host.tap(button.screenX + button.getScaledWidth() / 2, button.screenY + button.getScaledHeight() / 2);
            host.frames(1);
            assertTrue("the sign-in screen opened", ScreenManager.topNodes.get(0) instanceof FacebookSignInScreen);
            host.frames(60);
            assertEquals(0, ScreenManager.topNodes.size());
            assertFalse(FacebookSession.isLinked());
            assertTrue(SceneNode3.getFocusedNode() instanceof SignInPrompt);
        } finally {
            host.stop();
        }
    }
}
