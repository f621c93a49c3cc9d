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
 * The level's popups from the start: PuzzleScreen opens each once, while its bit of the seen mask
 * (setting 36) is clear, and marks it seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class LevelPopupsTest {
    // One start, into level 1 from the menu; each popup is then opened by PuzzleScreen, closed
    // as a player does, and the board takes level words after them.
    @Test
    public void theLevelPopupsOpenOnceAndClose() throws Exception {
        assumeTrue(System.getProperty("start") == null);
        assumeNotNull(GameHost.launcher());
        GameHost host = new GameHost();
        try {
            tap(host, MainMenuTest.startToTheMenu(host).getChildButton(200, true));
            host.frames(180);
            PuzzleScreen screen = PlayLevelFromStartTest.shown(PuzzleScreen.class);
            WordBoard2 view = screen.getScoreNode(200, true);
            // The first bonus word opens TutorialExtraPopup (mask 16) over the HUD's bonus-words
            // control; a tap beside it leaves it, a tap on the control closes it; no second time.
            assertTrue(GameSave.isFlagClear(16) && swipeBonusWord(host, view));
            host.frames(60);
            assertNotNull("the popup opened", screen.extraPopup);
            assertFalse("marked seen", GameSave.isFlagClear(16));
            host.tap(320, 300);
            host.frames(30);
            assertNotNull("a tap beside the control leaves it open", screen.extraPopup);
            tap(host, GameController.getTrayLabel());
            host.frames(60);
            assertNull("the control's tap closed it and it is retired", screen.extraPopup);
            // The same tap opened the list of bonus words; the control's next tap closes it.
            assertNotNull("the control's tap opened the list", PlayLevelFromStartTest.shown(BonusWordsDialog.class));
            // A word of the list opens its definitions popup, DictionaryPopup. Without the definitions
            // server's stand-in (definitions.url unset: the setting's address, where none answers) it
            // shows its connection message; the spinner it started goes once the lookup has ended,
            // and its close button closes it.
            System.clearProperty("definitions.url");
            tap(host, firstWordCell(PlayLevelFromStartTest.shown(BonusWordsDialog.class)));
            host.frames(60);
            System.setProperty("definitions.url", host.server.url());
            DictionaryPopup popup = PlayLevelFromStartTest.shown(DictionaryPopup.class);
            assertNotNull("a word of the list opens its definitions", popup);
            assertTrue("the ended lookup shows its page", popup.state == -1);
            assertEquals("Sorry, there was a connection problem. Please try again later.", popup.findLabel(1, true).getText());
            assertFalse("the spinner is gone once the lookup has ended", popup.findImage(7000, true).isVisible());
            tap(host, popup.getChildButton(30, true));
            host.frames(60);
            assertNull("its close button closes it", PlayLevelFromStartTest.shown(DictionaryPopup.class));
            tap(host, GameController.getTrayLabel());
            host.frames(60);
            assertTrue("the board takes a level word", playsAWord(host, view));
            // The other slots of the word list (LayoutGroup 210) draw their empty letter tiles at their places in the slot.
            WordSlot2Iterator slots = screen.getTimerNode(210, true).children.iterator();
            while (slots.hasNext()) {
                WordSlot2 each = slots.next();
                TextFitSprite tile = each.tiles.get(0);
                assertTrue("a slot's empty tile is drawn at its place", each.found
                        || Math.abs(tile.getScreenX() - (each.getScreenX() + tile.getPosX() - tile.getWidth() * 0.5f)) < 1.0f);
            }
            // Its slot in the word list (LayoutGroup 210) ends found once its tiles have flown in, and
            // a tap on it opens its definitions, DictionaryDialog, which shows the word's definitions
            // from the definitions server's stand-in (WordNet's).
            WordSlot2 slot = foundSlot(screen.getTimerNode(210, true));
            assertNotNull("the taken word's slot ends found", slot);
            // Its capsule's art is scaled to the slot's height as a nine-slice, inside the slot's box.
            assertTrue("the found word's capsule stays inside its slot", slot.capsuleSprite.getScaledWidth() <= slot.getWidth());
            tap(host, slot);
            host.frames(60);
            DictionaryDialog definitions = PlayLevelFromStartTest.shown(DictionaryDialog.class);
            assertNotNull("a found word's slot opens its definitions", definitions);
            assertEquals("the lookup ended with definitions", 1, definitions.loadState);
            JsonObject page = definitions.definitions.getNumber(0);
            assertEquals("the word's definitions", slot.levelData.text.toLowerCase(), page.getStringOrDefault("luw", ""));
            assertEquals("its first definition shows", page.getArray("dws").getNumber(0).getArray("ds").getStringOrDefault(0, ""), definitions.findLabel(2, true).getText());
            assertFalse("the spinner is gone once the lookup has ended", definitions.findImage(7000, true).isVisible());
            tap(host, definitions.getChildButton(30, true));
            host.frames(60);
            assertNull("its close button closes it", PlayLevelFromStartTest.shown(DictionaryDialog.class));
            assertTrue(swipeBonusWord(host, view));
            host.frames(60);
            assertNull("no popup the second time", screen.extraPopup);
            // The HUD's coin offers button shows with the remote "videoButton" setting (51) on, once
            // the store has been closed from a prompt (setEventAvailable; billing's stand-in keeps
            // the store waiting, so the test sets it); PuzzleScreen then opens
            // TutorialCoinOfferDialog (mask 128), which GOT IT closes.
            GameSave.setSetting(51, 1);
            GameSave.setEventAvailable(true);
            host.frames(120);
            assertNotNull("the coin offer tutorial opened", screen.coinOffer);
            assertFalse("marked seen", GameSave.isFlagClear(128));
            tap(host, screen.coinOffer.getChildButton(60, true));
            host.frames(60);
            assertNull("GOT IT closed it and it is retired", screen.coinOffer);
            // The ad popups open on an ad state the ad stand-ins never reach, so the test sets it:
            // an interstitial shown (the scene's hintShown) opens TutorialRemoveAdsPopup (mask 256)
            // in PuzzleScreen's frame; offerVideoHint, which handleTimer(1) runs once a rewarded ad
            // is ready, opens TutorialVideoHintPopup (mask 65536). GOT IT closes each.
            screen.hintShown = true;
            host.frames(60);
            assertNotNull("the remove-ads popup opened", screen.removeAdsPopup);
            assertFalse("marked seen", GameSave.isFlagClear(256));
            tap(host, screen.removeAdsPopup.getChildButton(60, true));
            host.frames(60);
            assertNull("GOT IT closed it", screen.removeAdsPopup);
            // With no tile hints owned (setting 98), the offered video hint shows its free-video
            // banner (504) on the tile-hint button in place of the price (500).
            GameSave.setSetting(98, 0);
            screen.offerVideoHint();
            host.frames(60);
            assertTrue("the tile-hint button offers the video", screen.tileHintButton.findImage(504, true).isVisible()
                    && !screen.tileHintButton.findTextBox(500, true).isVisible());
            assertNotNull("the video hint popup opened", screen.videoHintPopup);
            assertFalse("marked seen", GameSave.isFlagClear(65536));
            tap(host, screen.videoHintPopup.getChildButton(50, true));
            host.frames(60);
            assertNull("GOT IT closed it", screen.videoHintPopup);
            assertTrue("the board takes a level word", playsAWord(host, view));
            // Back on the menu, the level's HUD bits (its bonus-words tray) stay with the level.
            host.activity.onBackPressed();
            host.frames(120);
            assertTrue("the menu shows without the level's tray", PlayLevelFromStartTest.shown(SignInPrompt.class) != null
                    && !GameController.getLetterTray().isActive());
            // The menu's HUD shows the themes button (SignInPrompt has none of its own); a tap opens the themes.
            tap(host, GameController.getWordFinderLabel());
            host.frames(60);
            assertNotNull("the menu's themes button opens the theme select screen", PlayLevelFromStartTest.shown(ThemeSelectScreen.class));
        } finally {
            host.stop();
        }
    }

    static void tap(GameHost host, Widget widget) {
        host.tap(widget.getScreenX() + widget.getWidth() * 0.5f, widget.getScreenY() + widget.getHeight() * 0.5f);
    }

    static WordSlot2 foundSlot(LayoutGroup words) {
        WordSlot2Iterator it = words.children.iterator();
        while (it.hasNext()) {
            WordSlot2 slot = it.next();
            if (slot.found) {
                return slot;
            }
        }
        return null;
    }

    // The list's first word cell (its tap hands the word on as the cell's extra string).
    static ToggleButton firstWordCell(BonusWordsDialog list) {
        ComponentIterator rows = list.findScroller(100, true).visibleItems.iterator();
        while (rows.hasNext()) {
            ToggleButton cell = rows.next().findTextButton(134, true);
            if (cell != null && cell.getExtraString() != null && cell.getExtraString().length() > 0) {
                return cell;
            }
        }
        return null;
    }

    // Swipes the level's first word that lies in a line; true once the board has taken it.
    static boolean playsAWord(GameHost host, WordBoard2 view) {
        LevelController board = view.inputHandler;
        for (TileRow row : board.tiles) {
            Line path = new Line();
            path.init();
            if (row.active && !row.found && board.layout.tryPlaceWord(row, path, null)) {
                PlayLevelFromStartTest.swipe(host, view, path);
                host.frames(90);
                return row.found;
            }
        }
        return false;
    }

    // Swipes the first straight run of three or more tiles that is a dictionary word but not one
    // of the level's; false when the board holds none.
    static boolean swipeBonusWord(GameHost host, WordBoard2 view) {
        for (int x = 0; x < view.columns; x++) {
            for (int y = 0; y < view.rows; y++) {
                String run = "";
                for (int i = 0; x + i < view.columns && view.getTile(x + i, y) != null; i++) {
                    run += view.getTile(x + i, y).word;
                    if (i >= 2 && WordDictionary.scoreWord(run) != 0 && view.inputHandler.wordGrid.findTile(run) == null) {
                        WordTile first = view.getTile(x, y);
                        WordTile last = view.getTile(x + i, y);
                        host.drag(first.getScreenX() + first.getWidth() * 0.5f, first.getScreenY() + first.getHeight() * 0.5f,
                                last.getScreenX() + last.getWidth() * 0.5f, last.getScreenY() + last.getHeight() * 0.5f, 10);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
