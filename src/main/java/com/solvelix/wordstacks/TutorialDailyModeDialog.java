/*
 * Guides the player through spelling one word on the puzzle board. start joins the names of a
 * line's tiles into puzzleWord, locks the LevelController to it, raises the board above a dim
 * overlay and shows a callout. setStep does each step's entry work and onScaleChanged counts
 * stepTimer down to move on: 0 is the intro, 1 creates a circle and a hand sprite, and 2 to 4
 * flash the circle, slide the hand from the first tile to the last and fade it, looping back to 2.
 * Step 5 hides the demo while the host blocks input; event 10009 or advance leads to 6, which
 * fades out and unlocks the word, and 7 marks the dialog dismissed.
 */
package com.solvelix.wordstacks;

class TutorialDailyModeDialog extends Dialog
{
    boolean dismissed = false;
    PuzzleScreen game = null;
    Widget fadeSprite = null;
    LevelController tutorialHost = null;
    /**
     * Score node 200 of the host; step 0 raises it and restricts it to the board line, and step 6
     * can undo both.
     */
    WordBoard2 overlay8 = null;
    Line board = null;
    Widget highlightPanel = null;
    /**
     * Current state, 0 to 7; only setStep writes it, and nested setStep calls can change it before
     * the outer call returns.
     */
    int step = 0;
    /**
     * Seconds left in steps 0, 2, 4 and 6, reduced by elapsed in onScaleChanged.
     */
    float stepTimer = 0.0f;
    /**
     * Nodes of the first and last tiles; the hand moves from targetA to targetB.
     */
    Widget targetA = null;
    Widget targetB = null;
    int variant = 0;
    String puzzleWord = "";
    TextFitSprite highlightSprite = null;
    TextFitSprite handSprite = null;
    int handoffFlag = 0;

    public final TutorialDailyModeDialog start(PuzzleScreen target, LevelController tutorial, int variant, Line level)
    {
        super.initialize("tutorial daily mode");

        this.game = target;
        this.tutorialHost = tutorial;
        this.variant = variant;
        this.overlay8 = target.getScoreNode(200, true);
        this.board = level;

        // Names join in iteration order, so tiles A, R, T give "ART"; an empty line leaves "".
        for (Widget2Iterator i = this.board.iterator(); i.hasNext();) {
            Widget2 t = i.next();
            this.puzzleWord += t.name;
        }

        this.tutorialHost.setLockedWord(this.puzzleWord);

        // buildDialog puts puzzleWord into the callout and picks its layout by variant, so both
        // are set first.
        buildDialog();
        attach();

        this.fadeSprite = findOverlay(10, true);
        this.highlightPanel = findPanel(20, true);
        resetCamera(this.fadeSprite);
        ScreenManager.addToTop(this);

        this.getInputHandler().listen(10009);

        // Step 0 sets targetA and targetB, which alignHighlight reads every frame.
        setStep(0);

        // If the player is already dragging, steps 1 and 3 create the sprites and start the hand,
        // and step 5 then hides them until input is released.
        if (target.isInputBlocked())
        {
            setStep(1);
            setStep(3);
            setStep(5);
        }

        return this;
    }

    @Override
    public final int onUpdate()
    {
        if (this.dismissed) {
            return 0;
        }

        resetCamera(this.fadeSprite);
        alignHighlight();

        if ((this.step == 2) || (this.step == 3))
        {
            if (this.highlightSprite != null)
            {
                this.highlightSprite.bind();
                this.highlightSprite = null;
            }

            if (this.handSprite != null)
            {
                this.handSprite.bind();
                this.handSprite = null;
            }

            setStep(1);
        }

        return 0;
    }

    public final int alignHighlight()
    {
        if (this.highlightPanel != null)
        {
            // The callout goes above whichever end tile has the smaller screen y, raised by 0.6 ×
            // (targetA's height + panel height); an 80-unit tile and the 136-unit panel give
            // 129.6.
            boolean targetAIsHigher = this.targetA.getScreenY() < this.targetB.getScreenY();
            float x = MathUtil.select(targetAIsHigher, this.targetA.getScreenY(), this.targetB.getScreenY());
            x -= (this.targetA.getHeight() + this.highlightPanel.getHeight()) * 0.6f;
            this.highlightPanel.setPosY(x);
        }

        return 0;
    }

    public final int advance()
    {
        if (this.dismissed) {
            return 0;
        }

        // From 6, advance cuts the 0.8 s fade-out wait short; from any earlier step it starts the
        // fade-out.
        if (this.step == 7) {
            return 0;
        }

        if (this.step == 6)
            setStep(7);
        else {
            setStep(6);
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int event_id, Event event, Event ext, Event ext2)
    {
        if (event_id == 10009) {
            // Values 1 and 3 end the demo; in step 6 the event is ignored so the wait does not
            // restart.
            if (((event.getInt() == 1) || (event.getInt() == 3)) && (this.step != 6)) {
                setStep(6);
            }
        }

        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        return this.dismissed == false;
    }

    @Override
    public final int onScaleChanged(float elapsed)
    {
        if (this.dismissed)
        {
            if (!this.highlightPanel.hasAction(0)) {
                removeFromParent();
            }

            return 0;
        }

        // Steps 0, 2, 4 and 6 end on their timers and 3 when the hand's move ends; 1 passes to 2
        // inside setStep and 5 waits on the input check below.
        if (this.step == 0)
        {
            this.stepTimer -= elapsed;
            if (this.stepTimer <= 0.0f) {
                setStep(1);
            }

        }
        else if (this.step == 1);
        else if (this.step == 2)
        {
            this.stepTimer -= elapsed;
            if (this.stepTimer <= 0.0f)
            {
                this.handoffFlag = 1;
                setStep(3);
            }

        }
        else if (this.step == 3)
        {
            // Step 3 waits until the hand has no action 0 left before step 4 fades it.
            boolean tweensDone = !this.handSprite.hasAction(0);
            if (tweensDone) {
                setStep(4);
            }
        }
        else if (this.step == 4)
        {
            this.stepTimer -= elapsed;
            if (this.stepTimer <= 0.0f) {
                setStep(2);
            }

        }
        else if (this.step == 5);
        else if (this.step == 6)
        {
            this.stepTimer -= elapsed;
            if (this.stepTimer <= 0.0f) {
                setStep(7);
            }
        }

        // These checks run after the step logic, so a step entered this frame is tested too.
        // Dragging during 0 to 4 hides the demo.
        if ((this.step >= 0) && (this.step <= 4) && (this.game.isInputBlocked())) {
            setStep(5);
        }

        if ((this.step == 5) && (!this.game.isInputBlocked())) {
            setStep(2);
        }

        return 0;
    }

    public final int setStep(int ntarget)
    {
        int lastNode = 0;

        // lastNode keeps the step being left; steps 5 and 6 read it to run setup that a skipped
        // step would have done.
        lastNode = this.step;
        this.step = ntarget;

        if (this.step == 0)
        {
            this.overlay8.setActive(true);
            this.overlay8.setLayerDepth(getIndex2());

            // Host panel 800 is raised with the board so it stays above the overlay.
            this.game.findPanel(800, true).setLayerDepth(getIndex2());

            this.overlay8.restrictToLine(this.board);

            MoveAction2 tw = this.fadeSprite.fadeIn(0.25f, false);
            tw.setDelay(0.0f);
            this.highlightPanel.setVisible(true);
            this.highlightPanel.setScale(0.0f, 0.0f);
            // Depths above this dialog: callout +2, circle +3, hand +4, so the hand draws on top.
            this.highlightPanel.setLayerDepth(getIndex2() + 2);
            MoveTween.createFrom(this.highlightPanel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.0f);
            SoundManager.addEffect("ui_popup", 0.0f, 0, 0, false, 0, null, null);

            this.targetA = this.board.get(0).getNode();
            this.targetB = this.board.get(this.board.size() - 1).getNode();
            alignHighlight();
            // Step 0 lasts 0.3 s, the length of the callout's scale tween.
            this.stepTimer = (0.0f + 0.3f);
        }
        else if (this.step == 1)
        {
            // Both sprites start at the centre of the first tile, in the board view that holds it.
            this.highlightSprite = TextFitSprite.create(this.overlay8.getBoardView(), 0, this.targetA.getPosX() + this.targetA.getWidth() * 0.5f, this.targetA.getPosY() + this.targetA.getHeight() * 0.5f, this.targetA.getWidth(), this.targetA.getHeight(), "node_circle", 16777215, 0.5f, 0.5f, 1.25f, 1.25f, false);
            this.highlightSprite.setAlpha(0.5f);
            this.highlightSprite.setLayer(getIndex2() + 3);
            this.highlightSprite.setColor(16777215);

            this.handSprite = TextFitSprite.create(this.overlay8.getBoardView(), 0, this.targetA.getPosX() + this.targetA.getWidth() * 0.5f, this.targetA.getPosY() + this.targetA.getHeight() * 0.5f, this.targetA.getWidth(), this.targetA.getHeight(), "tutorial_hand", 16777215, 0.11f, 0.15f, 1.25f, 1.25f, false);
            this.handSprite.setLayer(getIndex2() + 4);
            // Step 1 only creates the sprites and moves straight to 2.
            setStep(2);
        }
        else if (this.step == 2)
        {
            this.highlightSprite.setVisible(false);
            // Each loop the circle flashes in over 0.1 s and fades after 0.4 s; the hand, reset to
            // the first tile's centre, fades in at 0.3 s, and after 0.6 s step 3 slides it.
            this.highlightSprite.fadeIn(0.1f, false);
            this.highlightSprite.fadeOut(0.1f, false, false, 0).setDelay(0.4f);
            this.handSprite.setVisible(false);
            this.handSprite.setPosition(this.highlightSprite.getPosX(), this.highlightSprite.getPosY());
            this.handSprite.fadeIn(0.25f, false).setDelay(0.3f);
            this.stepTimer = 0.6f;
        }
        else if (this.step == 3)
        {
            // Centre of the last tile, in the board-view coordinates the sprites were created in.
            float ox = this.targetB.getPosX() + this.targetB.getWidth() * 0.5f;
            float oy = this.targetB.getPosY() + this.targetB.getHeight() * 0.5f;

            MoveAnimation.start(this.handSprite, ox, oy, 1.25f, 0);
        }
        else if (this.step == 4)
        {
            // The hand fades during step 4's 0.8 s, then step 2 restarts the loop.
            this.handSprite.fadeOut(0.25f, false, false, 0);
            this.stepTimer = 0.8f;
        }
        else if (this.step == 5) {
            // From 0 the sprites do not exist and from 2 the hand has not moved, so those steps
            // run first; they overwrite step, so it is set back to 5.
            if (lastNode == 0)
            {
                setStep(1);
                setStep(3);
                ntarget = this.step = 5;
            }
            else if (lastNode == 2)
            {
                setStep(3);
                ntarget = this.step = 5;
            }

            // Re-entering 5 from 5 skips the fades; otherwise running tweens are cleared before
            // both sprites fade.
            if (lastNode != ntarget)
            {
                this.highlightSprite.clearActions();
                this.handSprite.clearActions();
                this.highlightSprite.fadeOut(0.1f, false, false, 0);
                this.handSprite.fadeOut(0.1f, false, false, 0);
            }
        }
        else if (this.step == 6)
        {
            // From 0 the sprites must exist before they can be faded; step 1 goes on to 2, so step
            // is set back to 6.
            if (lastNode == 0)
            {
                setStep(1);
                ntarget = this.step = 6;
            }

            this.highlightSprite.clearActions();
            this.handSprite.clearActions();

            this.highlightSprite.fadeOut(0.25f, false, false, 0);
            this.handSprite.fadeOut(0.25f, false, false, 0);

            this.tutorialHost.setLockedWord("");

            this.highlightPanel.fadeOut(0.25f, false, false);
            this.fadeSprite.fadeOut(0.25f, false, false);

            // The board is handed back only when the host reports a current word; otherwise it
            // stays raised and restricted.
            if (this.game.getCurrentWord() != null)
            {
                this.tutorialHost.setTutorialMode(false);
                this.overlay8.setActive(false);
                this.overlay8.restrictToLine(null);

                this.overlay8.setLayerDepth(this.game.getIndex2());
                this.game.findPanel(800, true).setLayerDepth(this.game.getIndex2());
            }

            this.stepTimer = 0.8f;
        }
        else if (this.step == 7) {
            // onScaleChanged removes the dialog once the callout's fade-out has ended.
            this.dismissed = true;
        }

        return 0;
    }

    public final int buildDialog()
    {
        SceneNode2 root = getBackChild();
        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0).setSpacing(0.6f).setDisabled(false);

        SceneNode2 panel = null;

        float x = 0.0f;
        float y = 0.0f;
        float w = 0.0f;
        float h = 0.0f;

        String str;

        // Variant 2 has its own wording, a 486-wide panel and text shifted by −2,−2; other
        // variants use a 476-wide panel and 472-wide text.
        if (this.variant == 2)
        {
            // puzzleWord sits between a {$…} marker built from uiColor in hex and a closing {$}
            // marker.
            str = "Now let's play the\npuzzle word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + this.puzzleWord + "{$} !";

            x = -2.0f;
            y = -2.0f;
            w = 486.0f;
            h = 72.0f;
            // Panel id 20 becomes highlightPanel; its y of 342 is replaced by alignHighlight.
            panel = SceneNode2.createButton(root, 0.0f, 342.0f, 486.0f, 136.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215)
                    .setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);

            SceneNode2.createButton(panel, 0.0f, 0.0f, 486.0f, 136.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        }
        else
        {
            str = "Play the bonus word\n{$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + this.puzzleWord + "{$} to learn more!";

            x = 0.0f;
            y = 0.0f;
            w = 472.0f;
            h = 72.0f;

            panel = SceneNode2.createButton(root, 0.0f, 342.0f, 476.0f, 136.0f, 378, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215)
                    .setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0f, 0.0f, 476.0f, 136.0f, 0, 40, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        }

        SceneNode2.createLayerNode(panel, x, y, w, h, 30, 30, str, "txt", 36.0f, 0, 0, 0, true);

        renderTree(0.0f);
        return 0;
    }

    public final boolean isDismissed()
    {
        return this.dismissed;
    }

    public final int getVariant()
    {
        return this.variant;
    }
}
