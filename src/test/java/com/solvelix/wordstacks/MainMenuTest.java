package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main menu from the start: a new player starts on level 1; the back key leaves the level for
 * the menu (PuzzleScreen.canInteract opens SignInPrompt), whose HUD settings button opens
 * SettingsScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainMenuTest {
    /** Starts the game, waits for level 1 to be shown, then leaves it with the back key for the menu. */
    static SignInPrompt startToTheMenu(GameHost host) throws Exception {
        host.start();
        WordTutorialTest.pastTheFirstTutorial(host);
        for (int i = 0; i < 900 && !(SceneNode3.getFocusedNode() instanceof PuzzleScreen && ((PuzzleScreen) SceneNode3.getFocusedNode()).getPhase() >= 5); i++) {
            host.frames(1);
        }
        host.activity.onBackPressed();
        SignInPrompt menu = null;
        for (int i = 0; i < 600 && (menu == null || menu.getPhase() < 5); i++) {
            host.frames(1);
            if (SceneNode3.getFocusedNode() instanceof SignInPrompt) {
                menu = (SignInPrompt) SceneNode3.getFocusedNode();
            }
        }
        return menu;
    }

    /** The settings screen on top, or null. */
    static SettingsScreen openSettings() {
        for (int i = 0; i < ScreenManager.topNodes.size(); i++) {
            if (ScreenManager.topNodes.get(i) instanceof SettingsScreen) {
                return (SettingsScreen) ScreenManager.topNodes.get(i);
            }
        }
        return null;
    }

    // The menu opens from the level and lays out its HUD; a tap on the settings button opens
    // SettingsScreen on top.
    @Test
    public void theMenuOpensAndItsSettingsButtonOpensSettings() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            SignInPrompt menu = startToTheMenu(host);
            assertNotNull("the menu opened from the level", menu);
            assertEquals(5, menu.getPhase());
            SettingsButton button = null;
            ArrayCursor3 hud = GameController.instance.getIconScene().children.iterate();
            while (hud.hasNext()) {
                Widget3 each = hud.next();
                if (each instanceof SettingsButton) {
                    button = (SettingsButton) each;
                }
            }
            assertTrue(button.isActive());
            Widget sprite = button.getSprite();
            assertEquals(72.0f, sprite.getScaledWidth(), 0.01f);
            host.tap(sprite.screenX + sprite.getScaledWidth() / 2, sprite.screenY + sprite.getScaledHeight() / 2);
            host.frames(10);
            assertNotNull("the settings screen opened", openSettings());
            // PRIVACY\nPOLICY breaks into two lines, the second without the break char (the font
            // would draw it a line lower, over the next).
            assertEquals("POLICY", openSettings().findLabel(200, true).getLineTexts().get(1));
            // Its toggles show sound and music ON (settings 7 and 8 at 1), and both play; a tap on
            // the sound toggle stores 0 and turns sound off.
            assertFalse("sound plays while its toggle shows ON", SoundManager.isDisabled());
            assertFalse("music plays while its toggle shows ON", SoundManager.paused);
            Widget sound = openSettings().getChildButton(40, true);
            host.tap(sound.screenX + sound.getScaledWidth() / 2, sound.screenY + sound.getScaledHeight() / 2);
            host.frames(10);
            assertEquals(0, GameSave.getSetting(7));
            assertTrue("the sound toggle turned sound off", SoundManager.isDisabled());
            // REPORT AD opens ReportAdDialog, its panel laid out to the screen and drawn there.
            Widget reportAd = openSettings().getChildButton(400, true);
            host.tap(reportAd.screenX + reportAd.getScaledWidth() / 2, reportAd.screenY + reportAd.getScaledHeight() / 2);
            host.frames(60);
            ReportAdDialog report = (ReportAdDialog) ScreenManager.topNodes.get(0);
            assertEquals("the report-ad panel is laid out at its size", 480.0f, report.reportView.getScaledWidth(), 0.01f);
            assertEquals("and centred on the screen", report.getWidth() / 2, report.reportView.screenX + 240.0f, 0.01f);
        } finally {
            host.stop();
        }
    }
}
