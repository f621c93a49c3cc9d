/*
 * Drives a swipe tutorial over a puzzle board as a stage machine. start() picks the first word row
 * that is active and not yet found, locks the word list to it, builds a callout and enters stage
 * 0. onScaleChanged moves between stages on timers or when the hand's move ends. Stage 0 shows the
 * callout, 1 creates the circle and hand sprites, 2 fades them and the tile overlays in, 3 moves
 * the hand to the last tile, and 4 fades everything out and loops back to 2. Touching the board
 * pauses in stage 5. Finding the word exits through stage 6, which restores the board settings,
 * and stage 7 detaches the dialog once the hint's actions end.
 */
package com.solvelix.wordstacks;

class TutorialWordScreen extends Dialog {

    /**
     * Set when stage 7 is reached or when no word qualifies. It stops updates and, once the hint
     * animation ends, detaches the dialog.
     */
    boolean finished;
    /**
     * setStage writes this before acting, and nested setStage calls can overwrite it, which is why
     * some branches set it back afterwards.
     */
    int stage;
    WordBoard2 boardView;
    PuzzleScreen board;
    TileRow targetWord;
    LevelController wordList;
    Widget titleLabel;
    Widget hintLabel;
    Widget startNode;
    Widget endNode;
    /**
     * Seconds left in the timed stages 0, 2, 4 and 6.
     */
    float stageTimer;
    TextFitSprite handCircle;
    TextFitSprite hand;
    WidgetList wordTiles;
    /**
     * When true, stage 3 blocks the board once and then clears the flag.
     */
    boolean hintShown2;
    /**
     * Mode 2 selects the taller callout with the "Great! Now play" text.
     */
    int mode;

    TutorialWordScreen() {
        finished = false;
        stage = 0;
        boardView = null;
        board = null;
        targetWord = null;
        wordList = null;
        titleLabel = null;
        hintLabel = null;
        startNode = null;
        endNode = null;
        stageTimer = 0.0f;
        handCircle = null;
        hand = null;

        WidgetList tiles = new WidgetList();
        tiles.init();
        wordTiles = tiles;

        hintShown2 = false;
        mode = 0;
    }

    /**
     * Places the hint above whichever end tile has the smaller screen Y. With tops at 400 and 520,
     * a tile height of 80 and a hint height of 60, the hint Y becomes 400 - (80+60)*0.5 = 330.
     */
    public final int updateHintPosition() {
        if (hintLabel != null) {
            float x;
            if (startNode.getScreenY() < endNode.getScreenY()) {
                x = startNode.getScreenY();
            } else {
                x = endNode.getScreenY();
            }
            float center = x;
            float adjustedX = center - (startNode.getHeight() + hintLabel.getHeight()) * 0.5f;
            hintLabel.setPosY(adjustedX);
        }
        return 0;
    }

    public final int buildTutorialDialog() {
        SceneNode2 root = getBackChild();

        SceneNode2 backdrop = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        backdrop.setSpacing(0.6f);
        backdrop.setDisabled(false);

        // Mode 2 uses a 336x136 two-line panel, and any other mode uses a 396x100 one-line panel.
        // Both colour the target word with an inline tag built from the active screen's uiColor.
        if (mode == 2) {
            SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 342.0f, 336.0f, 136.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            panel.setPivot(0.5f, 0.5f);
            panel.setDisabled(false);
            panel.setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0f, 0.0f, 336.0f, 136.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2.createLayerNode(panel, -2.0f, -2.0f, 336.0f, 72.0f, 30, 30, "Great! Now play\nthe word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + targetWord.word, "txt", 36.0f, 0, 0, 0, true, false);
        } else {
            SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 342.0f, 396.0f, 100.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            panel.setPivot(0.5f, 0.5f);
            panel.setDisabled(false);
            panel.setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0f, 0.0f, 396.0f, 100.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2.createLayerNode(panel, 0.0f, 0.0f, 332.0f, 36.0f, 30, 30, "Swipe the word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + targetWord.word, "txt", 36.0f, 0, 0, 0, false, false);
        }

        renderTree(0.0f);
        return 0;
    }

    public final int setStage(int stageValue) {
        // oldStage lets stages 5 and 6 replay any setup that was skipped when they are entered
        // early.
        int oldStage = stage;
        stage = stageValue;

        if (stageValue == 0) {
            // Raises the board view and panel 800 to this dialog's depth and limits input to the
            // target word.
            boardView.setActive(true);
            boardView.setLayerDepth(getIndex2());
            board.findPanel(800, true).setLayerDepth(getIndex2());
            boardView.restrictToWord(targetWord);
            wordList.setTutorialMode(true);

            titleLabel.fadeIn(0.25f, false).setDelay(0.0f);

            hintLabel.setVisible(true);
            hintLabel.setScale(0.0f, 0.0f);
            hintLabel.setLayerDepth(getIndex2() + 2);

            MoveTween.createFrom(hintLabel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.0f);

            SoundManager.addEffect("ui_popup", 0.0f, 0, 0, false, 0, null, null);

            startNode = targetWord.tiles.first().getNode();
            endNode = targetWord.tiles.last().getNode();
            updateHintPosition();
            // Waits 0.3 s, the length of the hint pop, before moving on to stage 1.
            stageTimer = 0.3f;
        }
        else if (stageValue == 1) {
            // Both sprites are centred on the first tile and layered above the hint: the circle at
            // +3 and the hand at +4.
            handCircle = TextFitSprite.create(boardView.getBoardView(), 0, startNode.getPosX() + startNode.getWidth() * 0.5f,
                    startNode.getPosY() + startNode.getHeight() * 0.5f, startNode.getWidth(), startNode.getHeight(), "node_circle",
                    0xFFFFFF, 0.5f, 0.5f, 1.25f, 1.25f, false);
            handCircle.setAlpha(0.5f);
            handCircle.setLayerDepth(getIndex2() + 3);
            handCircle.setBorderColor(0xFFFFFF);

            hand = TextFitSprite.create(boardView.getBoardView(), 0, startNode.getPosX() + startNode.getWidth() * 0.5f,
                    startNode.getPosY() + startNode.getHeight() * 0.5f, startNode.getWidth(), startNode.getHeight(), "tutorial_hand",
                    0xFFFFFF, 0.11f, 0.15f, 1.25f, 1.25f, false);
            hand.setLayerDepth(getIndex2() + 4);

            // Stage 1 never lasts a tick, because it passes straight into stage 2.
            setStage(2);
        }
        else if (stageValue == 2) {
            // The sprites are hidden and then faded in. The circle fades out again after 0.4 s,
            // and the hand appears after 0.3 s.
            handCircle.setVisible(false);
            handCircle.fadeIn(0.1f, false);
            handCircle.fadeOut(0.1f, false, false, 0).setDelay(0.4f);

            hand.setVisible(false);
            hand.setPosition(handCircle.getPosX(), handCircle.getPosY());
            hand.fadeIn(0.25f, false).setDelay(0.3f);

            int count = wordTiles.size();
            for (int i = 0; i < count; i++)
            {
                Widget slot = wordTiles.get(i);
                slot.setVisible(false);
                slot.fadeIn(0.1f, false);
            }
            // 0.6 s passes before the hand starts moving in stage 3.
            stageTimer = 0.6f;
        }
        else if (stageValue == 3) {
            // The hand travels to the centre of the last tile. Stage 4 begins when onScaleChanged
            // sees this action end.
            MoveAnimation.start(hand, endNode.getPosX() + endNode.getWidth() * 0.5f,
                    endNode.getPosY() + endNode.getHeight() * 0.5f, 1.25f, 0);

            if (hintShown2) {
                boardView.setBlocked(true);
                hintShown2 = false;
            }
        }
        else if (stageValue == 4) {
            hand.fadeOut(0.25f, false, false, 0);

            int count = wordTiles.size();
            for (int i = 0; i < count; i++)
            {
                Widget slot = wordTiles.get(i);
                slot.fadeOut(0.25f, false, false, 0);
            }
            stageTimer = 0.8f;
        }
        else if (stageValue == 5) {
            // Coming from stage 0, the sprites do not exist yet, so stages 1 and 3 run first.
            // Coming from stage 2, only the move starts. In both cases stage is reset to 5,
            // because the nested calls changed it.
            if (oldStage == 0) {
                setStage(1);
                setStage(3);
                stage = 5;
            }
            else if (oldStage == 2) {
                setStage(3);
                stage = 5;
            }

            // Entering stage 5 again from 5 skips the fade, so it is not restarted.
            if (oldStage != 5) {
                handCircle.clearActions();
                hand.clearActions();
                handCircle.fadeOut(0.1f, false, false, 0);
                hand.fadeOut(0.1f, false, false, 0);

                int count = wordTiles.size();
                for (int i = 0; i < count; i++)
                {
                    Widget slot = wordTiles.get(i);
                    slot.clearActions();
                    slot.fadeOut(0.1f, false, false, 0);
                }
            }
        }
        else if (stageValue == 6) {
            // Coming from stage 0, the sprites are created first so there is something to fade
            // out.
            if (oldStage == 0) {
                setStage(1);
                stage = 6;
            }

            handCircle.clearActions();
            hand.clearActions();
            handCircle.fadeOut(0.25f, false, false, 0);
            hand.fadeOut(0.25f, false, false, 0);

            int count = wordTiles.size();
            for (int i = 0; i < count; i++)
            {
                Widget slot = wordTiles.get(i);
                slot.clearActions();
                slot.fadeOut(0.25f, false, false, 0);
            }

            // An empty string unlocks the word list, undoing the lock set in start().
            wordList.setLockedWord("");
            hintLabel.fadeOut(0.25f, false, false, 0);
            titleLabel.fadeOut(0.25f, false, false, 0);

            // Board z-order and tutorial mode are restored only while the board still has a
            // view.
            if (board.getView() != null) {
                wordList.setTutorialMode(false);
                boardView.restrictToWord(null);
                boardView.setActive(false);
                boardView.setLayerDepth(board.getIndex2());
                board.findPanel(800, true).setLayerDepth(board.getIndex2());
            }

            GameController.setOverlayVisible(true);
            // Allows 0.8 s of fade before stage 7.
            stageTimer = 0.8f;
        }
        else if (stageValue == 7) {
            finished = true;
        }

        return 0;
    }

    public final int getMode() {
        return mode;
    }

    @Override
    public final boolean canInteract() {
        return !finished;
    }

    @Override
    public final int onUpdate() {
        if (finished) return 0;

        resetCamera(titleLabel);
        updateHintPosition();

        // In stages 2 and 3, the sprites and overlays are each passed to bind() and the list is
        // emptied. The loop is then rebuilt from stage 1, which lands in stage 2 again.
        if (stage == 2 || stage == 3) {
            if (handCircle != null) {
                handCircle.bind();
                handCircle = null;
            }
            if (hand != null) {
                hand.bind();
                hand = null;
            }

            WidgetIterator iter = wordTiles.iterator();
            while (iter.hasNext()) {
                Widget node = iter.next();
                node.bind();
            }

            wordTiles.clear();
            setStage(1);
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float delta) {
        if (finished) {
            // After stage 7 the dialog waits for the hint's fade to end, then detaches.
            if (!hintLabel.hasAction(0, true)) {
                removeFromParent();
            }
            return 0;
        }

        if (stage == 0) {
            stageTimer -= delta;
            if (stageTimer <= 0.0f) {
                setStage(1);
            }
        }
        else if (stage == 1) {
            // no timer behavior
        }
        else if (stage == 2) {
            stageTimer -= delta;
            if (stageTimer <= 0.0f) {
                setStage(3);
            }
        }
        else if (stage == 3) {
            // Stage 3 has no timer. It ends when the hand's move action finishes.
            if (!hand.hasAction(0, true)) {
                setStage(4);
            }
        }
        else if (stage == 4) {
            stageTimer -= delta;
            if (stageTimer <= 0.0f) {
                // Stage 4 loops back to 2, repeating the demo until the word is found or a touch
                // pauses it.
                setStage(2);
            }
        }
        else if (stage == 5) {
            // handled by board state
        }
        else if (stage == 6) {
            stageTimer -= delta;
            if (stageTimer <= 0.0f) {
                setStage(7);
            }
        }

        // A found word jumps to the exit stage from any earlier stage. The pause checks below then
        // no longer match, since stage is 6.
        if (stage != 6 && stage != 7 && targetWord.found) {
            setStage(6);
        }

        // Touching during stages 0 to 4 pauses the demo in stage 5. Releasing restarts the loop at
        // stage 2.
        if (stage <= 4 && board.isInputBlocked()) {
            setStage(5);
        }

        if (stage == 5 && !board.isInputBlocked()) {
            setStage(2);
        }

        return 0;
    }

    public final TutorialWordScreen start(PuzzleScreen board, LevelController wordList, int mode) {
        super.initialize("tutorial word");

        this.board = board;
        this.wordList = wordList;
        this.mode = mode;
        this.boardView = board.getScoreNode(200, true);

        // Pick the first word that is not found yet but can be played
        int tileCount = Utils.arrayLength(wordList.tiles);
        for (int i = 0; i < tileCount; i++)
        {
            TileRow slot = wordList.tiles[i];
            if (!slot.found && slot.active) {
                targetWord = slot;
                break;
            }
        }

        // When no word is playable, the dialog is marked finished with nothing built or attached.
        if (targetWord == null) {
            finished = true;
            return this;
        }

        // Locks the word list to the target. Stage 6 clears the lock with an empty string.
        wordList.setLockedWord(targetWord.word);
        buildTutorialDialog();
        attach();

        // Looked up after attach(). Stage 0 and onUpdate need both of them.
        titleLabel = findOverlay(10, true);
        hintLabel = findPanel(20, true);

        resetCamera(titleLabel);
        ScreenManager.addToTop(this);
        GameController.setOverlayVisible(false);
        getInputHandler().listen(10009);
        setStage(0);

        // If the player is already touching the board, the setup is replayed straight into the
        // paused stage 5.
        if (board.isInputBlocked()) {
            setStage(1);
            setStage(3);
            setStage(5);
        }

        return this;
    }

    /**
     * Skips ahead: any stage below 6 jumps to the exit stage 6, stage 6 moves to 7, and stage 7 or
     * a finished dialog is left alone.
     */
    public final int advanceStage() {
        if (!finished) {
            if (stage == 7) {
                return 0;
            }
            if (stage == 6) {
                setStage(7);
            } else {
                setStage(6);
            }
        }
        return 0;
    }

    public final boolean isFinished2() {
        return finished;
    }
}
