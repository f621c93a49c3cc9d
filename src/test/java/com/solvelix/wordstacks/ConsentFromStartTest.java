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
 * its close opens GdprConsentDialog, whose "No" link saves the choice (flag 3, declined) and lets
 * the start go on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ConsentFromStartTest {
    /** Taps the middle of the label's first link of that name, on its own text. */
    static void tapLink(GameHost host, Label label, String link) {
        for (int i = 0; i < label.hitAreas.size(); i++) {
            Rect2 area = label.hitAreas.get(i).target;
            if (label.hitAreas.get(i).label.equals(link)) {
                host.tap(label.getScreenX() + (area.left + area.width * 0.5f) * label.getScaleX(), label.getScreenY() + (area.top + area.height * 0.5f) * label.getScaleY());
                host.frames(60);
                return;
            }
        }
    }

    // A saved account that requires consent sees the consent screen with its text over the loading
    // screen; its close brings the second ask, whose "No" closes it, saves the choice and the first
    // level opens.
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
            tapLink(host, ask.findLabel(22, true), "no");
            assertNull("its No closes it", PlayLevelFromStartTest.shown(GdprConsentDialog.class));
            assertTrue("the choice is saved", GameSave.isFlagBitSet(3));
            assertFalse("as declined", GameSave.isFlagBitSet(0));
            assertNotNull("the start goes on to level 1", DailyTutorialsTest.await(host, PuzzleScreen.class));
        } finally {
            host.stop();
        }
    }
}
