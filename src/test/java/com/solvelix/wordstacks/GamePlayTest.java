package com.solvelix.wordstacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Game-play: the shipped level map and word tree load as the loading screen loads them, and a
 * level is played through LevelController as the puzzle screen plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {
    // The game is made once a process (its app is static).
    static boolean started;

    @Before
    public void start() throws InterruptedException {
        if (started) {
            return;
        }
        started = true;
        // The host as AndroidGame.onCreate builds it, then the program's main.
        AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).get();
        BBAndroidGame.activity = activity;
        AndroidGame.runMain(new AndroidGameImpl(activity, new AndroidGame.GameView(activity)));
        // The first frame (GameScreen2.onStart): the graphics and audio drivers, then the
        // engine's start that the app runs before its loading screen.
        RenderState.setView(new GraphicsDriver());
        AudioFacade.install(new AudioPlayer());
        new ScreenManager().getDepth();
        // The loading screen's steps: the save, then the level map, then the word tree.
        GameMain.beginLoad();
        GameMain.queueLoad();
        GameMain.scheduleLoad();
        while (GameMain.continueLoading()) {
        }
        WordDictionary.loadAsync("data/words_tree.dat");
        // Its loader runs on a thread and reports on a later frame (ListenerRegistry.process).
        for (int i = 0; i < 500 && !WordDictionary.isLoaded(); i++) {
            Thread.sleep(10);
            ListenerRegistry.process();
        }
    }

    @Test
    public void theFirstLevelLoadsFromTheShippedMap() {
        assertTrue(LevelManager.isReady());
        PuzzleLevel level = LevelManager.findFirstWord();
        assertNotNull(level);
        assertEquals("Animals", level.clue);
        assertEquals(3, level.words.size());
        assertEquals(1, level.savedStage);
    }

    @Test
    public void theWordTreeLoadsAndScoresWords() {
        assertTrue(WordDictionary.isLoaded());
        assertTrue(WordDictionary.scoreWord("bear") > 0);
        assertEquals(0, WordDictionary.scoreWord("xqzv"));
    }

    // LevelController as PuzzleScreen.setupLevel makes it for the current level; the puzzle
    // screen answers its finish event (10004) with tryOpenPosition.
    @Test
    public void findingEveryWordEndsTheLevelAndOpensTheNext() {
        GameState progress = GameSave.getPlayerData();
        PuzzleLevel level = progress.getCurrentPosition();
        LevelController board = new LevelController().loadLevel(null, level, false, true);
        int[] finished = {0};
        TextListener.create((id, a, b, c) -> finished[0]++).listen(10004);
        for (StringCursor words = level.words.createIterator(); words.hasNext();) {
            assertFalse(board.isPaused());
            assertTrue(board.submitWord(words.next(), 0.0f, true));
        }
        assertTrue(board.allWordsFound());
        assertTrue(board.isPaused());
        assertEquals(1, finished[0]);
        assertTrue(progress.tryOpenPosition(level));
        assertSame(level.getNext(), progress.getCurrentPosition());
        // The save the game writes holds the new position.
        JsonObject saved = GameSave.buildSaveState().getObject("pd");
        assertEquals(level.info.groupNumber, saved.getInt("su", -1));
        assertEquals(level.levelIndex + 1, saved.getInt("lu", -1));
    }

    // A level left with one of its words found is resumed from its save with that word found, and
    // the word list (LayoutGroup) bound to it, as PuzzleScreen binds it, shows the word in its slot.
    @Test
    public void aLevelLeftPartlyPlayedResumesWithItsFoundWord() {
        PuzzleLevel level = GameSave.getPlayerData().getCurrentPosition();
        LevelController board = new LevelController().loadLevel(null, level, false, true);
        String word = level.words.createIterator().next();
        assertTrue(board.submitWord(word, 0.0f, true));
        board.saveProgress();
        LevelController resumed = new LevelController().loadLevel(null, level, false, true);
        resumed.progressStore.reset();
        assertTrue(resumed.restoredFromSave);
        assertEquals(1, resumed.solvedCount);
        LayoutGroup words = LayoutGroup.obtain(null, 210, new SceneNode2());
        words.setLayout(resumed);
        WordSlot2 slot = LevelPopupsTest.foundSlot(words);
        assertNotNull(slot);
        assertEquals(word, slot.levelData.word);
    }

    /**
     * The current level bound to its board widget: WordBoard2 made from a layout node as Dialog
     * makes it, and bound to the level with setInputHandler as PuzzleScreen binds it.
     */
    static WordBoard2 boardOfTheCurrentLevel() {
        PuzzleLevel level = GameSave.getPlayerData().getCurrentPosition();
        LevelController board = new LevelController().loadLevel(null, level, false, true);
        SceneNode2 node = new SceneNode2();
        node.setSize(360.0f, 480.0f);
        WordBoard2 view = WordBoard2.create(null, 200, node);
        view.setSize(360.0f, 480.0f);
        view.setInputHandler(board);
        view.refreshLayout();
        return view;
    }

    /** The first int of each word event (10009) LevelController sends. */
    static int[] wordEvents() {
        int[] code = {0};
        TextListener.create((id, a, b, c) -> code[0] = a.getInt()).listen(10009);
        return code;
    }

    // A word that isn't one of the level's, swiped on the board, is refused (event code 6) and
    // changes nothing.
    @Test
    public void aWordThatIsNotOnTheBoardIsRefusedHarmlessly() {
        WordBoard2 view = boardOfTheCurrentLevel();
        LevelController board = view.inputHandler;
        // Two stacked tiles: no word of a level is that short.
        int x = 0;
        int y = 0;
        while (view.getTile(x, y) == null || view.getTile(x, y + 1) == null) {
            if (++y >= view.rows) {
                y = 0;
                x++;
            }
        }
        WordTile top = view.getTile(x, y);
        int[] code = wordEvents();
        float cx = view.getScreenX() + view.gridOffsetX + (x + 0.5f) * view.cellScale;
        float cy = view.getScreenY() + view.gridOffsetY + (y + 0.5f) * view.cellScaleY;
        view.onBeginTouch(cx, cy);
        view.onDragTouch(cx, cy + view.cellScaleY);
        assertEquals(2, view.getSelectedWord().length());
        view.onEndTouchAt(cx, cy + view.cellScaleY);
        assertEquals(6, code[0]);
        assertEquals(0, board.solvedCount);
        assertFalse(board.isPaused());
        assertSame(top, view.getTile(x, y));
        assertEquals("", view.getSelectedWord());
    }

    // A level word swiped on the board is found and leaves the board; submitted again (as
    // WordBoard2.onEndTouchAt submits) it is a repeat (code 2) and counts once.
    @Test
    public void aWordSwipedOnTheBoardIsFoundOnce() {
        WordBoard2 view = boardOfTheCurrentLevel();
        LevelController board = view.inputHandler;
        TileRow row = null;
        for (TileRow each : board.tiles) {
            if (row == null && each.active) {
                row = each;
            }
        }
        Line path = new Line();
        path.init();
        assertTrue(board.layout.tryPlaceWord(row, path, null));
        float[] ends = new float[4];
        for (int x = 0; x < view.columns; x++) {
            for (int y = 0; y < view.rows; y++) {
                WordTile tile = view.getTile(x, y);
                int end = tile == null ? -1 : tile.getDragger() == path.get(0) ? 0 : tile.getDragger() == path.get(path.size() - 1) ? 2 : -1;
                if (end >= 0) {
                    ends[end] = view.getScreenX() + view.gridOffsetX + (x + 0.5f) * view.cellScale;
                    ends[end + 1] = view.getScreenY() + view.gridOffsetY + (y + 0.5f) * view.cellScaleY;
                }
            }
        }
        int[] code = wordEvents();
        view.onBeginTouch(ends[0], ends[1]);
        view.onDragTouch(ends[2], ends[3]);
        assertEquals(row.word, view.getSelectedWord());
        view.onEndTouchAt(ends[2], ends[3]);
        assertEquals(1, code[0]);
        assertTrue(row.found);
        assertEquals(1, board.solvedCount);
        for (int x = 0; x < view.columns; x++) {
            for (int y = 0; y < view.rows; y++) {
                assertFalse(view.getTile(x, y) != null && path.contains(view.getTile(x, y).getDragger()));
            }
        }
        assertFalse(board.submitWord(row.word, 0.0f, true));
        assertEquals(2, code[0]);
        assertEquals(1, board.solvedCount);
    }

    // The word rules that keep inflections of known words out of generated levels; the -es rule
    // applies above five letters only.
    @Test
    public void inflectionsOfKnownWordsAreNoNewWords() {
        assertTrue(GameSave.isValidWord("storm", false));
        assertFalse(GameSave.isValidWord("bears", false));
        assertFalse(GameSave.isValidWord("storming", false));
        assertTrue(GameSave.isValidWord("boxes", false));
    }
}
