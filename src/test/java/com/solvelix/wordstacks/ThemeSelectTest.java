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
    // The theme picker, as the menu's themes button opens it, lists the shipped theme (its tile
    // named, the spare slot after it showing "soon"); a tap on the theme selects it and closes.
    @Test
    public void thePickerListsTheThemeAndATapChoosesIt() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            assertNotNull(MainMenuTest.startToTheMenu(host));
            ThemeSelectScreen picker = new ThemeSelectScreen().show();
            host.frames(120);
            assertEquals(1, picker.dailyList.getCount());
            ToggleButton tile = picker.levelGrid.findTextButton(210, true);
            assertEquals("Coast", tile.findTextBox(240, true).getText());
            host.tap(tile.getScreenX() + tile.getWidth() * 0.5f, tile.getScreenY() + tile.getHeight() * 0.5f);
            host.frames(30);
            assertTrue("the picker closes", picker.isClosing);
            assertEquals(1, Dialog.getActiveScreen().id);
        } finally {
            host.stop();
        }
    }
}
