package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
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
 * Coins earned in play: a bonus word (a dictionary word on the board that is not one of the
 * level's) fills the extra-words pie (ExtraWordsBonus, settings 117 of 118); a full pie pays
 * setting 116 into the balance (setting 0), the save is written, and the HUD's coin counter
 * (StoreCoinIcon) counts the coins in as they fly to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class CoinsEarnedTest {
    // From the start to the menu and back into level 1 (its tutorial is over): a bonus word swiped
    // on a save whose pie lacks just that word's letters pays the bonus into the balance once, the
    // saved settings hold the new balance and the HUD shows it; the same word again pays nothing.
    @Test
    public void aBonusWordThatFillsThePiePaysCoinsOnce() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            ToggleButton play = MainMenuTest.startToTheMenu(host).getChildButton(200, true);
            host.tap(play.screenX + play.getScaledWidth() / 2, play.screenY + play.getScaledHeight() / 2);
            host.frames(180);
            PuzzleScreen screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            WordBoard2 view = screen.getScoreNode(200, true);
            String word = null;
            WordTile first = null;
            WordTile last = null;
            for (int x = 0; x < view.columns && word == null; x++) {
                for (int y = 0; y < view.rows && word == null; y++) {
                    for (int length = 3; x + length <= view.columns && view.getTile(x + length - 1, y) != null && word == null; length++) {
                        String run = "";
                        for (int i = 0; i < length && view.getTile(x + i, y) != null; i++) {
                            run += view.getTile(x + i, y).word;
                        }
                        if (run.length() == length && WordDictionary.scoreWord(run) != 0 && view.inputHandler.wordGrid.findTile(run) == null) {
                            word = run;
                            first = view.getTile(x, y);
                            last = view.getTile(x + length - 1, y);
                        }
                    }
                }
            }
            assertNotNull("the board holds a bonus word", word);
            int coins = GameSave.getSetting(0);
            int bonus = GameSave.getSetting(116);
            GameSave.setSetting(117, GameSave.getSetting(118) - word.length());
            for (int swipe = 0; swipe < 2; swipe++) {
                host.drag(first.getScreenX() + first.getWidth() * 0.5f, first.getScreenY() + first.getHeight() * 0.5f,
                        last.getScreenX() + last.getWidth() * 0.5f, last.getScreenY() + last.getHeight() * 0.5f, 10);
                host.frames(240);
                assertEquals("paid once", coins + bonus, GameSave.getSetting(0));
                // The first bonus word opens TutorialExtraPopup: a tap on the bonus-words control
                // it points at closes it, as a player does.
                if (swipe == 0) {
                    ToggleButton tray = GameController.getTrayLabel();
                    host.tap(tray.getScreenX() + tray.getWidth() * 0.5f, tray.getScreenY() + tray.getHeight() * 0.5f);
                    host.frames(60);
                    // The same tap opens the list of bonus words, which shows the word; its close
                    // button returns to the level, where the tray still shows and opens the list again.
                    BonusWordsDialog list = PlayLevelFromStartTest.shown(BonusWordsDialog.class);
                    assertNotNull("the tray opens the list", list);
                    assertEquals("the list shows the word", word, list.findLabel(131, true).getText());
                    Widget close = list.findWidget(30, true);
                    host.tap(close.getScreenX() + close.getWidth() * 0.5f, close.getScreenY() + close.getHeight() * 0.5f);
                    host.frames(60);
                    assertNull("the list closes", PlayLevelFromStartTest.shown(BonusWordsDialog.class));
                    assertTrue("the tray still shows", tray.visible && tray.enabled);
                    host.tap(tray.getScreenX() + tray.getWidth() * 0.5f, tray.getScreenY() + tray.getHeight() * 0.5f);
                    host.frames(60);
                    assertNotNull("the tray opens the list again", PlayLevelFromStartTest.shown(BonusWordsDialog.class));
                    PlayLevelFromStartTest.shown(BonusWordsDialog.class).dismiss();
                    host.frames(60);
                }
            }
            JsonObject saved = new JsonObject();
            saved.parse(GameSave.wrapSaveString(SessionState.getSavedText()));
            assertEquals("saved", coins + bonus, saved.getArray("it").getIntValue(0, -1));
            Label counter = GameController.instance.tileBoard.getSprite().findTextBox(30, true);
            assertEquals("shown", (coins + bonus) + "\u00a2", counter.getText());
        } finally {
            host.stop();
        }
    }
}
