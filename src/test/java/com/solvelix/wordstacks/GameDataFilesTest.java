package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's data files and its save, read and written through the game's own classes. */
@RunWith(RobolectricTestRunner.class)
public class GameDataFilesTest {
    @Before
    public void startTheGame() {
        GameStart.start();
    }

    // The loading screen's data step (GameMain.loadGameData) reads data/game_data.json.
    @Test
    public void theGameDataLoadsFromTheShippedFile() {
        new GameData().load(false);
        assertEquals(6, GameData.maxLevelId);
        // Three acknowledgments weighing 3, 2 and 1, and the coast theme (id 1).
        assertEquals(6, Acknowledgment.totalWeight);
        assertNotNull(LevelTheme.findById(1));
        assertTrue(GameData.dataLoaded);
    }

    // Settings and flags are saved into the preferences and come back on the next start.
    @Test
    public void settingsAndFlagsSaveAndLoadBackOnTheNextStart() {
        GameSave.setSetting(8, 0);
        GameSave.setFlagBit(19, true);
        GameSave.setTutorialFlag(5, true);
        GameSave.saveState(true);
        // The account's next update runs the save that saveState asks for.
        AccountState.update(0.1f);
        assertFalse(SessionState.getSavedText().isEmpty());

        GameStart.start();
        assertEquals(0, GameSave.getSetting(8));
        assertTrue(GameSave.isFlagBitSet(19));
        assertTrue(GameSave.isTutorialFlagSet(5));
    }

    // A malformed document keeps the values read before the fault and drops the rest.
    @Test
    public void malformedJsonKeepsWhatWasReadBeforeTheFault() {
        JsonObject json = new JsonObject().parse(
                "{\"nextLevelId\": 9, \"themes\": {\"coast\": {\"id\": }}, \"acknowledgments\": {}}");
        assertEquals(9, json.getInt("nextLevelId", 0));
        assertFalse(json.has("themes"));
        assertFalse(json.has("acknowledgments"));
        // Text that is no object gives an empty one.
        assertTrue(new JsonObject().parse("[1, 2]").isEmpty());
    }
}
