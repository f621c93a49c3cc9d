package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.junit.Assume.assumeTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily reward from the start: the save's module DailyRewardIcon2 puts DailyRewardIcon in the
 * menu's HUD while the bonus is due (GameSave setting 12, the time of the next reward, against
 * AccountState's clock); the icon opens DailyRewardScreen, whose picked gift is granted at once
 * and sets the next reward a day ahead; its black panel is see-through, its title and gifts opaque.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DailyRewardTest {
    /** Coins (setting 0) and the hint, shuffle and spyglass counts the other gifts add to. */
    static int goods() {
        return GameSave.getSetting(0) + GameSave.getSetting(98) + GameSave.getSetting(115) + GameSave.getSetting(119);
    }

    static void tap(GameHost host, ToggleButton button) {
        host.tap(button.getScreenX() + button.getWidth() * 0.5f, button.getScreenY() + button.getHeight() * 0.5f);
    }

    // A new player gets no reward on the first day; a day later the HUD icon offers it (the first
    // time under a tutorial, which the player's tap on the icon dismisses as it opens the reward),
    // the picked gift adds what it shows once, the same day neither the icon nor a tap where it
    // was offers it again, and the next day does.
    @Test
    public void theDailyRewardIsCollectedOnceADay() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            DailyRewardIcon icon = DailyRewardIcon2.instance.panel;
            assertFalse("not due on the first day", icon.isEnabled());
            // A day passes: the next reward's time, kept in the save, is now a day earlier.
            GameSave.setSetting(12, GameSave.getSetting(12) - 86400);
            host.frames(400);
            assertTrue("offered a day later", icon.isActive());
            TutorialDialog3 tutorial = PlayLevelFromStartTest.shown(TutorialDialog3.class);
            assertNotNull("the first time under its tutorial", tutorial);
            assertEquals("its panel has popped in to full size", 1.0f, tutorial.panel.getScaleX(), 0.001f);
            // Its text keeps its blank line (\n\n) between "here every day!" and "Check it out!".
            StringStack lines = tutorial.getView().findTextBox(50, true).getLineTexts();
            assertEquals("", lines.get(lines.count() - 2));
            assertEquals("Check it out!", lines.get(lines.count() - 1));
            ToggleButton button = icon.getButton();
            // Its panel, with the arrow, stands level with the icon it points at.
            assertEquals("the panel beside the icon", button.getScreenY() + button.getHeight() * 0.5f, tutorial.panel.getScreenY() + tutorial.panel.getHeight() * 0.5f, 1.0f);
            float x = button.getScreenX() + button.getWidth() * 0.5f, y = button.getScreenY() + button.getHeight() * 0.5f;
            host.tap(x, y);
            host.frames(60);
            assertTrue("a tap on the icon dismisses the tutorial", tutorial.dismissed);
            DailyRewardScreen screen = PlayLevelFromStartTest.shown(DailyRewardScreen.class);
            assertNotNull("the icon opens the daily reward", screen);
            // Only its black panel is see-through (its own alpha) and the title bar's art hidden;
            // the title and the gifts on them draw opaque.
            Label title = screen.layout.findTextBox(20, true);
            assertEquals("DAILY REWARD draws opaque", 1.0f, title.getEffectiveScale() * title.getAlpha(), 0.0f);
            Widget gift = screen.layout.findChild(112, true);
            assertEquals("the gifts draw opaque", 1.0f, gift.getEffectiveScale() * gift.getAlpha(), 0.0f);
            assertEquals("the panel is see-through", 0.5f, screen.layout.getAlpha(), 0.0f);
            int before = goods();
            tap(host, screen.layout.findChild(112, true).findTextButton(120, true));
            host.frames(150);
            assertEquals("the gift adds what it shows", before + screen.reward.amount, goods());
            assertFalse(GameSave.isDailyBonusDue());
            tap(host, screen.getChildButton(200, true));
            host.frames(150);
            assertNull("collect closes it", PlayLevelFromStartTest.shown(DailyRewardScreen.class));
            assertFalse("not offered again the same day", icon.isEnabled());
            host.tap(x, y);
            host.frames(60);
            assertNull(PlayLevelFromStartTest.shown(DailyRewardScreen.class));
            assertEquals(before + screen.reward.amount, goods());
            // The next day it is offered again.
            GameSave.setSetting(12, GameSave.getSetting(12) - 86400);
            host.frames(400);
            host.tap(x, y);
            host.frames(60);
            assertNotNull("offered again the next day", PlayLevelFromStartTest.shown(DailyRewardScreen.class));
            // A gift of S, W or T is picked only while the count its grant adds to (settings 115,
            // 98 and 119) is below the player's level.
            GameSave.setSetting(115, GameSave.getPlayerData().getCurrentPosition().savedStage);
            GameSave.setSetting(98, 0);
            GameSave.setSetting(119, 0);
            assertFalse("no S gift with count 115 at the level", LevelRule.pickLevel("S,1,1").isAvailable());
            assertTrue("a W gift with count 98 at 0", LevelRule.pickLevel("W,1,1").isAvailable());
            assertTrue("a T gift with count 119 at 0", LevelRule.pickLevel("T,1,1").isAvailable());
        } finally {
            host.stop();
        }
    }
}
