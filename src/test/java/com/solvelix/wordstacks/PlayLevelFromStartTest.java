package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h568dp-xhdpi")
public class PlayLevelFromStartTest {
    static <T> T shown(Class<T> type) {
        for (TouchHandlerList list : new TouchHandlerList[] {ScreenManager.bottomNodes, ScreenManager.topNodes}) {
            TouchHandlerIterator it = list.iterator();
            while (it.hasNext()) {
                SceneNode3 node = it.next();
                if (type.isInstance(node)) {
                    return type.cast(node);
                }
            }
        }
        return null;
    }

    // A new player's start opens the first level (on a screen of the game's 640x1136 layout size);
    // swiping its words on the screen, one straight run of tiles at a time as they fall into line,
    // ends the level and opens the win dialog, and the menu after it plays on into level 2.
    @Test
    public void theFirstLevelIsPlayedToItsEndFromTheStart() throws Exception {
        GameHost host = new GameHost().start();
        try {
            PuzzleScreen screen = null;
            for (int i = 0; i < 900 && (screen == null || !screen.inputEnabled || !screen.getView().visible); i += 10) {
                host.frames(10);
                screen = shown(PuzzleScreen.class);
            }
            assertNotNull("the first level opens", screen);
            // The theme's background (GameScreen's image 1, pivot at its centre, its image at the
            // 640x1136 size it is built at) is drawn over the whole screen behind the level.
            TextFitSprite background = shown(GameScreen.class).findImage(1, true);
            float right = background.getScreenX() + background.getTextBlock().getWidth() * background.getScaleX();
            float bottom = background.getScreenY() + background.getTextBlock().getHeight() * background.getScaleY();
            assertTrue("the background covers the screen", background.getScreenX() <= 0.0f && background.getScreenY() <= 0.0f && right >= 640.0f && bottom >= 1136.0f);
            // The HUD's extra-words badge (bit 16, off in the level's mask) is built hidden, so it
            // does not cover the settings button in the top-left corner.
            assertFalse("the extra-words badge is hidden", GameController.instance.findImage(40, true).visible);
            // The level's HUD (its own mask, back and coins) shows the back button in place of settings.
            assertTrue("the level shows its back button", GameController.instance.backButton.isActive());
            WordBoard2 view = screen.getScoreNode(200, true);
            LevelController board = view.inputHandler;
            playWords(host, view, 20);
            assertTrue("every word is found", board.allWordsFound());
            // The bonus-words gift on the menu after the win is full (setting 117 against its size 136).
            int giftSize = GameSave.getSetting(136);
            GameSave.setSetting(117, giftSize);
            for (int i = 0; i < 600 && shown(WinDialog.class) == null; i += 10) {
                host.frames(10);
            }
            assertNotNull("the win dialog opens", shown(WinDialog.class));
            // Its badge (image 100, built hidden) zooms in from four times its size as it fades in (stage 2).
            WinDialog win = shown(WinDialog.class);
            for (int i = 0; i < 300 && win.stage < 2; i += 5) {
                host.frames(5);
            }
            host.frames(30);
            assertEquals("the win badge settles at its size", 1.0f, win.findImage(100, true).getScaleX(), 0.001f);
            assertTrue("the win badge shows", win.findImage(100, true).visible);
            // The win dialog goes on to the menu; its play button (id 200) opens the next level.
            MainMenuScreen2 menu = null;
            for (int i = 0; i < 900 && (menu == null || !menu.menuReady || shown(WinDialog.class) != null); i += 10) {
                host.frames(10);
                menu = shown(MainMenuScreen2.class);
            }
            assertNotNull("the menu follows the win", menu);
            assertEquals("the full gift shows its count", giftSize + "/" + giftSize, menu.findLabel(2900, true).getText());
            // The title's letters (image 290 in its blocks 280) show at their layout size inside the screen: an
            // image is scaled from its art to its layout box, and its children with it.
            Widget title = menu.findImage(290, true);
            assertTrue("the menu title stays on the screen", title.getScreenX() >= 0 && title.getScreenX() + title.getScaledWidth() <= host.gameView().getWidth());
            ToggleButton play = menu.getChildButton(MainMenuScreen2.ID_WINDOW_PLAY_BUTTON, true);
            host.tap(play.getScreenX() + play.getWidth() * 0.5f, play.getScreenY() + play.getHeight() * 0.5f);
            PuzzleScreen next = null;
            for (int i = 0; i < 600 && (next == null || next == screen); i += 10) {
                host.frames(10);
                next = shown(PuzzleScreen.class);
            }
            assertTrue("the next level opens", next != null && next != screen && next.level.savedStage == 2);
            // A refused swipe (two tiles: no word is that short) shakes; once its refusal has played, each
            // tile stands in its cell again and the word's bubble (panel 800) is gone.
            for (int i = 0; i < 600 && !next.inputEnabled; i += 10) {
                host.frames(10);
            }
            WordBoard2 view2 = next.getScoreNode(200, true);
            Line pair = new Line();
            pair.init();
            pair.add(view2.getTile(0, view2.rows - 1).getDragger());
            pair.add(view2.getTile(1, view2.rows - 1).getDragger());
            swipe(host, view2, pair);
            host.frames(60);
            for (PieceIterator tiles = view2.allTiles.iterator(); tiles.hasNext();) {
                WordTile tile = tiles.next();
                assertTrue("a refused word's tiles are back in their cells", tile.getPosX() == tile.column * view2.cellScale && tile.getPosY() == tile.row * view2.cellScaleY);
            }
            assertFalse("a refused word's bubble goes", next.findPanel(800, true).isVisible());
        } finally {
            host.stop();
        }
    }

    // A drag on the screen from the first tile of the path to its last, once both have landed: the
    // level's intro drops the tiles into their cells over a few seconds, and a played word lets the
    // tiles above it fall.
    /** Swipes the level's unfound words one a turn, each along the first path it can take, until all are found. */
    static void playWords(GameHost host, WordBoard2 view, int turns) {
        LevelController board = view.inputHandler;
        for (int tries = 0; tries < turns && !board.allWordsFound(); tries++) {
            for (TileRow row : board.tiles) {
                Line path = new Line();
                path.init();
                if (row.active && !row.found && board.layout.tryPlaceWord(row, path, null)) {
                    swipe(host, view, path);
                    break;
                }
            }
            host.frames(90);
        }
    }

    static void swipe(GameHost host, WordBoard2 view, Line path) {
        for (int wait = 0; wait < 600 && landed(view, path) < 2; wait++) {
            host.frames(1);
        }
        float[] ends = new float[4];
        for (int x = 0; x < view.columns; x++) {
            for (int y = 0; y < view.rows; y++) {
                WordTile tile = view.getTile(x, y);
                int end = tile == null ? -1 : tile.getDragger() == path.get(0) ? 0
                        : tile.getDragger() == path.get(path.size() - 1) ? 2 : -1;
                if (end >= 0) {
                    // The tile's centre where it is drawn; touches reach the game in screen pixels
                    // over the unit size, 1 on a screen of the game's layout size.
                    ends[end] = tile.getScreenX() + tile.getWidth() * 0.5f;
                    ends[end + 1] = tile.getScreenY() + tile.getHeight() * 0.5f;
                }
            }
        }
        host.drag(ends[0], ends[1], ends[2], ends[3], 10);
    }

    static int landed(WordBoard2 view, Line path) {
        int landed = 0;
        for (int x = 0; x < view.columns; x++) {
            for (int y = 0; y < view.rows; y++) {
                WordTile tile = view.getTile(x, y);
                if (tile != null && (tile.getDragger() == path.get(0) || tile.getDragger() == path.get(path.size() - 1))
                        && tile.delay <= 0.0f && tile.getPosY() == tile.row * view.cellScaleY) {
                    landed++;
                }
            }
        }
        return landed;
    }
}
