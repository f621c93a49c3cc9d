package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class ThemeSelectTest {
    // The theme picker, as the menu's themes button opens it, lists the shipped themes: before
    // level 3 is won, Forest's tile shows locked in its slot (its lock bar and level), and a tap on
    // it leaves the picker open on Coast; a tap on Coast selects it and closes.
    @Test
    public void thePickerListsTheThemeAndATapChoosesIt() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            ThemeSelectScreen picker = new ThemeSelectScreen().show();
            host.frames(120);
            assertEquals(2, picker.dailyList.getCount());
            ToggleButton tile = picker.levelGrid.findTextButton(210, true);
            assertEquals("Coast", tile.findTextBox(240, true).getText());
            Widget slot = tile.getParent().getParent().findChild(201, true);
            ToggleButton locked = slot.findTextButton(210, true);
            assertEquals("Forest", locked.findTextBox(240, true).getText());
            assertEquals("the locked tile is drawn in its slot", slot.getScreenX(), locked.getScreenX(), 1.0f);
            assertTrue("its lock bar shows", locked.findImage(250, true).visible);
            assertEquals("Complete\nLevel 3", locked.findTextBox(275, true).getText());
            // The coming soon thumb after Forest is grayed, and looks it.
            ToggleButton soon = tile.getParent().getParent().findChild(202, true).findTextButton(210, true);
            assertTrue("the coming soon thumb is grayed", soon.isGrayed());
            assertEquals("and drawn at half alpha", 0.5f, soon.image.getAlpha(), 0.001f);
            host.tap(locked.getScreenX() + locked.getWidth() * 0.5f, locked.getScreenY() + locked.getHeight() * 0.5f);
            host.frames(30);
            assertTrue("a locked tile does nothing", !picker.isClosing && Dialog.getActiveScreen().id == 1);
            host.tap(tile.getScreenX() + tile.getWidth() * 0.5f, tile.getScreenY() + tile.getHeight() * 0.5f);
            host.frames(30);
            assertTrue("the picker closes", picker.isClosing);
            assertEquals(1, Dialog.getActiveScreen().id);
        } finally {
            host.stop();
        }
    }
}
