package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A theme chosen from the start: a new player wins level 1 and is moved on past level 3 as a won
 * level moves the player; the shipped second theme, Forest, opens at level 4 and brings the themes
 * tutorial on the menu after the win, its tap on the themes button opens the picker, and a tap on
 * the new theme chooses it and its background; Coast, chosen again, brings its own back. No coin
 * purchase: nothing in this version opens BuyThemeDialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ThemeFromStartTest {
    static void tap(GameHost host, Widget w) {
        host.tap(w.getScreenX() + w.getWidth() * 0.5f, w.getScreenY() + w.getHeight() * 0.5f);
    }

    // The themes tutorial shows its text panel above the themes button (shown, at its size, on the
    // screen), a held press on that button opens the picker, and the new theme's tile chooses it.
    @Test
    public void theThemesTutorialLeadsToThePickerAndANewThemeIsChosen() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost().start();
        try {
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            }
            WordBoard2 view = screen.getScoreNode(200, true);
            PlayLevelFromStartTest.playWords(host, view, 20);
            for (int i = 0; i < 600 && PlayLevelFromStartTest.shown(WinDialog.class) == null; i += 10) {
                host.frames(10);
            }
            // On to level 4, past the menu's daily tutorial (bit 1024), which opens by then.
            GameSave.enableUnlockFlag(1024);
            while (GameSave.getPlayerData().getCurrentPosition().savedStage < 4) {
                GameSave.getPlayerData().tryOpenPosition(GameSave.getPlayerData().getCurrentPosition());
            }
            ThemesTutorialScreen tutorial = null;
            for (int i = 0; i < 1500 && tutorial == null; i += 10) {
                host.frames(10);
                tutorial = PlayLevelFromStartTest.shown(ThemesTutorialScreen.class);
            }
            assertNotNull("the themes tutorial follows the win", tutorial);
            host.frames(60);
            host.shot("theme-tutorial");
            assertTrue("its text panel shows", tutorial.dimmer.isVisible());
            assertEquals("popped in to its size", 1.0f, tutorial.dimmer.getScaleX(), 0.001f);
            assertTrue("on the screen, above the button", tutorial.dimmer.getScreenY() > 0 && tutorial.dimmer.getScreenY() + tutorial.dimmer.getHeight() <= tutorial.themesButton.getScreenY());
            // A press held past the HUD's 0.3 s fade: the press dismisses the tutorial, whose HUD
            // hides the button again, and the release on it still opens the picker.
            float x = tutorial.themesButton.getScreenX() + tutorial.themesButton.getWidth() * 0.5f;
            float y = tutorial.themesButton.getScreenY() + tutorial.themesButton.getHeight() * 0.5f;
            host.touch(MotionEvent.ACTION_DOWN, x, y);
            host.frames(30);
            host.touch(MotionEvent.ACTION_UP, x, y);
            host.frames(120);
            ThemeSelectScreen picker = PlayLevelFromStartTest.shown(ThemeSelectScreen.class);
            assertNotNull("the held press on the button opened the picker", picker);
            assertEquals(2, picker.dailyList.get(1).id);
            ToggleButton first = picker.levelGrid.findTextButton(210, true);
            tap(host, first.getParent().getParent().findChild(201, true).findTextButton(210, true));
            host.frames(60);
            assertTrue("the picker closes", picker.isClosing);
            assertEquals("the new theme is applied", 2, Dialog.getActiveScreen().id);
            assertEquals("and saved as the choice", 2, GameSave.getSetting(123));
            host.frames(120);
            assertEquals("its background shows", "bg_forest", PlayLevelFromStartTest.shown(GameScreen.class).findImage(1, true).text);
            picker = new ThemeSelectScreen().show();
            host.frames(120);
            tap(host, picker.levelGrid.findTextButton(210, true));
            host.frames(180);
            assertEquals("Coast's comes back", "bg_coast", PlayLevelFromStartTest.shown(GameScreen.class).findImage(1, true).text);
        } finally {
            host.stop();
        }
    }
}
