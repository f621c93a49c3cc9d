package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The consent screen of the start: for an account that requires consent (AccountState's "gdpr"),
 * the loading screen, its bar full, opens GdprConsentScreen over itself and waits for event 10040;
 * its close opens GdprConsentDialog, whose accept saves the choice (flag 3) and lets the start go on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ConsentFromStartTest {
    // A saved account that requires consent sees the consent screen with its text over the loading
    // screen; its close brings the second ask, whose Accept & Continue closes it, saves the choice
    // and the first level opens.
    @Test
    public void theConsentScreensOpenAtTheStartAndTheChoiceLetsTheStartGoOn() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        RuntimeEnvironment.getApplication().getSharedPreferences("AndroidGame", Context.MODE_PRIVATE).edit()
                .putString(".monkeystate", "{\"ac\":{\"us\":\"100001\",\"gdpr\":true}}").commit();
        GameHost host = new GameHost().start();
        try {
            GdprConsentScreen consent = DailyTutorialsTest.await(host, GdprConsentScreen.class);
            assertNotNull("the consent screen opens", consent);
            assertTrue("with its text", consent.findLabel(40, true).getText().startsWith("The developers"));
            assertNotNull("over the loading screen", PlayLevelFromStartTest.shown(SplashScene.class));
            DailyTutorialsTest.tap(host, consent.getChildButton(50, true));
            assertNull("its close closes it", PlayLevelFromStartTest.shown(GdprConsentScreen.class));
            assertEquals("the close is counted", 1, GameSave.getSetting(101));
            GdprConsentDialog ask = DailyTutorialsTest.await(host, GdprConsentDialog.class);
            assertNotNull("the second ask opens", ask);
            assertTrue("with its text", ask.findLabel(40, true).getText().startsWith("Without your support"));
            assertFalse("the start waits", GameSave.isFlagBitSet(3));
            DailyTutorialsTest.tap(host, ask.getChildButton(21, true));
            assertNull("its accept closes it", PlayLevelFromStartTest.shown(GdprConsentDialog.class));
            assertTrue("the choice is saved", GameSave.isFlagBitSet(3));
            assertTrue("as accepted", GameSave.isFlagBitSet(0));
            assertNotNull("the start goes on to level 1", DailyTutorialsTest.await(host, PuzzleScreen.class));
        } finally {
            host.stop();
        }
    }
}
