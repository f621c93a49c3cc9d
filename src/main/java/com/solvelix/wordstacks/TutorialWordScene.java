/*
 * Runs a swipe tutorial for one word on the puzzle screen as a state machine, driven by setState()
 * and by onScaleChanged, which receives elapsed time. start() picks the first available word not
 * yet found, makes it the level's required prefix, builds the callout and enters state 0. State 0
 * raises the word board and pops in the callout, and 1 creates a circle and a hand on the first
 * tile. State 2 flashes them, 3 moves the hand to the last tile, and 4 fades it before looping
 * back to 2. State 5 pauses while the screen blocks input, 6 tears down and restores the board,
 * and 7 marks the dialog finished.
 */
package com.solvelix.wordstacks;

class TutorialWordScene extends Dialog
{
        /**
         * Set in start() when no word is left, or on entering state 7. onUpdate then does nothing,
         * and onScaleChanged only waits to move the dialog to front.
         */
        boolean finished = false;

        /**
         * Current step from 0 to 7; state 1 never persists because setState(1) moves straight on
         * to 2.
         */
        int state = 0;

        WordBoard2 overlay = null;

        PuzzleScreen stage = null;
        WordSpec word = null;

        Mission board = null;

        Widget panel = null;
        Widget label = null;

        /**
         * View of the word's first tile, where the circle and hand start; set in state 0.
         */
        Widget targetBounds = null;

        /**
         * View of the word's last tile, where the hand moves in state 3.
         */
        Widget slotBounds = null;

        /**
         * Seconds left before the next timed step; onScaleChanged subtracts its delta in states 0,
         * 2, 4 and 6.
         */
        float timer = 0.0F;

        TextFitSprite circleEffect = null;

        TextFitSprite handEffect = null;

        /**
         * Widgets faded in with the hand in state 2 and faded out in states 4, 5 and 6; onUpdate
         * clears the list before rebuilding.
         */
        WidgetList tileList = new WidgetList().init();

        /**
         * When true, state 3 locks the board again and clears this flag.
         */
        boolean pendingHide = false;

        int tutorialType = 0;
        int stepCount = 0;

        public final TutorialWordScene start(PuzzleScreen screen, Mission level, int type)
        {
            super.initialize("tutorial word");
            stage = screen;
            board = level;
            tutorialType = type;
            overlay = screen.getScoreNode(200, true);

            // Pick the first word that is playable and not found yet
            int count = Utils.arrayLength(level.words);
            // Takes the first word that is available and not found. If none qualifies, the dialog
            // is marked finished and returned without being built or shown.
            for(int i = 0; i < count; ++i)
            {
                WordSpec candidate = level.words[i];
                if(!candidate.found && candidate.available)
                {
                    word = candidate;
                    break;
                }
            }

            if(word == null)
            {
                finished = true;
                return this;
            }

            // The word's text becomes the level's required prefix until state 6 resets it to an
            // empty string.
            level.setRequiredPrefix(word.text);
            buildDialog();
            attach();
            panel = findImage(10, true);
            label = findPanel(20, true);
            fitToScreen(panel);
            ScreenManager.addToTop(this);
            getInputHandler().listen(10009);
            setState(0);
            // When the screen already blocks input, steps 1 and 3 run at once so the effects
            // exist; state 5 then fades them out to wait.
            if(screen.isInputBlocked())
            {
                setState(1);
                setState(3);
                setState(5);
            }

            return this;
        }

        public final int setState(int newState)
        {
            // previous lets states 5 and 6 create any effects that are missing, depending on which
            // step they interrupted.
            int previous = state;
            state = newState;
            int current = state;
            if(current == 0)
            {
                overlay.setLocked(true);
                overlay.setLayerDepth(getIndex2());
                // The board and screen panel 800 take this dialog's depth; state 6 gives both back
                // the screen's depth.
                stage.findPanel(800, true).setLayerDepth(getIndex2());
                overlay.setHighlightWord(word);
                board.setNoScoring(true);
                MoveAction2 fade = panel.fadeIn(0.25F, false);
                float delay = 0;
                fade.setDelay(delay);
                label.setInteractive(true);
                label.setScale(0.0F, 0.0F);
                label.setLayerDepth(getIndex2() + 2);
                MoveTween.createFrom(label, 1.0F, 1.0F, 0.3F, 2).setDelay(delay);
                SoundManager.addEffect("ui_popup", delay, 0, 0, false, 0, null, null);
                // The first and last tile views bound the word. updateLabelPosition needs both, so
                // they are set before it is called.
                targetBounds = word.tiles.first().getView();
                slotBounds = word.tiles.last().getView();
                updateLabelPosition();
                // Waits out the 0.3 second pop-in before state 1.
                timer = delay + 0.3F;
            }
            else if(current == 1)
            {
                // Create the highlight circle and the hand on the first letter
                circleEffect = TextFitSprite.create(overlay.getBoardView(), 0, targetBounds.getPosX() + targetBounds.getWidth() * 0.5F,
                        targetBounds.getPosY() + targetBounds.getHeight() * 0.5F, targetBounds.getWidth(), targetBounds.getHeight(),
                        "node_circle", 16777215, 0.5F, 0.5F, 1.25F, 1.25F, false);
                circleEffect.setAlpha(0.5F);
                circleEffect.setLayerDepth(getIndex2() + 3);
                circleEffect.setBorderColor(16777215);
                handEffect = TextFitSprite.create(overlay.getBoardView(), 0, targetBounds.getPosX() + targetBounds.getWidth() * 0.5F,
                        targetBounds.getPosY() + targetBounds.getHeight() * 0.5F, targetBounds.getWidth(), targetBounds.getHeight(),
                        "tutorial_hand", 16777215, 0.11F, 0.15F, 1.25F, 1.25F, false);
                handEffect.setLayerDepth(getIndex2() + 4);
                // Step 1 only builds the sprites and goes straight on to step 2.
                setState(2);
            }
            else if(current == 2)
            {
                circleEffect.setInteractive(false);
                circleEffect.fadeIn(0.1F, false);
                // The circle fades in over 0.1 seconds and starts fading out at 0.4, while the
                // hand appears at 0.3. Timer 0.6 then starts the move in state 3.
                circleEffect.fadeOut(0.1F, false, false).setDelay(0.4F);
                handEffect.setInteractive(false);
                handEffect.setPosition(circleEffect.getPosX(), circleEffect.getPosY());
                handEffect.fadeIn(0.25F, false).setDelay(0.3F);
                for(int i = 0; i < tileList.size(); ++i)
                {
                    Widget tile = tileList.get(i);
                    tile.setVisible(false);
                    tile.fadeIn(0.1F, false);
                }

                timer = 0.6F;
            }
            else if(current == 3)
            {
                // Move the hand to the last letter
                PathMover.createFromSprite(handEffect, slotBounds.getPosX() + slotBounds.getWidth() * 0.5F,
                        slotBounds.getPosY() + slotBounds.getHeight() * 0.5F, 1.25F, 0);
                if(pendingHide)
                {
                    overlay.setLocked(true);
                    pendingHide = false;
                }
            }
            else
            {
                if(current == 4)
                {
                    handEffect.fadeOut(0.25F, false, false);
                    for(int i = 0; i < tileList.size(); ++i)
                    {
                        tileList.get(i).fadeOut(0.25F, false, false);
                    }
                }
                else
                {
                    if(current == 5)
                    {
                        // Entering 5 from 0 or 2 first runs the missing steps so the circle and
                        // hand exist. It then puts state back to 5, because those calls overwrite
                        // it.
                        if(previous == 0)
                        {
                            setState(1);
                            setState(3);
                            state = 5;
                        }
                        else if(previous == 2)
                        {
                            setState(3);
                            state = 5;
                        }

                        // Effects are faded only on the first entry, so a repeated setState(5)
                        // changes nothing. This branch returns before the timer is set.
                        if(previous != 5)
                        {
                            circleEffect.clearActions();
                            handEffect.clearActions();
                            circleEffect.fadeOut(0.1F, false, false);
                            handEffect.fadeOut(0.1F, false, false);
                            for(int i = 0; i < tileList.size(); ++i)
                            {
                                Widget tile = tileList.get(i);
                                tile.clearActions();
                                tile.fadeOut(0.1F, false, false);
                            }
                        }

                        return 0;
                    }

                    // Any state other than 6 ends here; 7 also sets finished, and other values do
                    // nothing.
                    if(current != 6)
                    {
                        if(current == 7)
                        {
                            finished = true;
                        }

                        return 0;
                    }

                    // If the word is found during the intro, step 1 creates the sprites so the
                    // teardown below has objects to clear; state is then put back to 6.
                    if(previous == 0)
                    {
                        setState(1);
                        state = 6;
                    }

                    circleEffect.clearActions();
                    handEffect.clearActions();
                    circleEffect.fadeOut(0.25F, false, false);
                    handEffect.fadeOut(0.25F, false, false);
                    for(int i = 0; i < tileList.size(); ++i)
                    {
                        Widget tile = tileList.get(i);
                        tile.clearActions();
                        tile.fadeOut(0.25F, false, false);
                    }

                    board.setRequiredPrefix("");
                    label.fadeOut(0.25F, false, false);
                    panel.fadeOut(0.25F, false, false);
                    // Scoring, the highlight and the depths are restored only while the screen
                    // still has a parent.
                    if(stage.getParent() != null)
                    {
                        board.setNoScoring(false);
                        overlay.setHighlightWord((WordSpec)null);
                        overlay.setLayerDepth(stage.getIndex2());
                        stage.findPanel(800, true).setLayerDepth(stage.getIndex2());
                    }

                    AdManager2.refresh(true);
                }

                // States 4 and 6 both wait 0.8 seconds: 4 before looping back to 2, and 6 before
                // reaching 7.
                timer = 0.8F;
            }

            return 0;
        }

        @Override
        public final boolean canInteract()
        {
            // Reports whether the tutorial is still running; unlike the other dialogs here, it
            // closes nothing.
            return !finished;
        }

        @Override
        public final int onUpdate()
        {
            if(finished)
            {
                return 0;
            }

            fitToScreen(panel);
            updateLabelPosition();
            // In states 2 and 3, the sprites are rebuilt through setState(1) at the current tile
            // positions after each update.
            if(state == 2 || state == 3)
            {
                // Rebuild the hand animation for the new layout
                if(circleEffect != null)
                {
                    circleEffect.bind();
                    circleEffect = null;
                }

                if(handEffect != null)
                {
                    handEffect.bind();
                    handEffect = null;
                }

                WidgetIterator tiles = tileList.iterator();
                while(tiles.hasNext())
                {
                    tiles.next().bind();
                }

                tileList.clear();
                setState(1);
            }

            return 0;
        }

        @Override
        public final int onScaleChanged(float delta)
        {
            if(finished)
            {
                if(!label.hasAction(0))
                {
                    ScreenManager.moveToFront(this, true);
                }

                return 0;
            }

            // Timed steps: 0 goes to 1 after 0.3 s, and 2 goes to 3 after 0.6 s. State 3 goes to 4
            // once the hand reports no action in slot 0. State 4 goes back to 2 after 0.8 s, and 6
            // goes to 7 after 0.8 s.
            int current = state;
            if(current == 0)
            {
                timer -= delta;
                if(timer <= 0.0F)
                {
                    setState(1);
                }
            }
            else if(current == 2)
            {
                timer -= delta;
                if(timer <= 0.0F)
                {
                    // stepCount is set to 1 here when the first move starts; nothing in this class
                    // resets it.
                    stepCount = 1;
                    setState(3);
                }
            }
            else if(current == 3)
            {
                if(!handEffect.hasAction(0))
                {
                    setState(4);
                }
            }
            else if(current == 4)
            {
                timer -= delta;
                if(timer <= 0.0F)
                {
                    setState(2);
                }
            }
            else if(current == 6)
            {
                timer -= delta;
                if(timer <= 0.0F)
                {
                    setState(7);
                }
            }

            // Finding the word moves straight to teardown from any state but 6 and 7.
            if(state != 6 && state != 7 && word.found)
            {
                setState(6);
            }

            // Blocked input during the intro pauses in state 5; once input returns, state 5
            // resumes at 2.
            if((state == 0 || state == 1) && stage.isInputBlocked())
            {
                setState(5);
            }

            if(state == 5 && !stage.isInputBlocked())
            {
                setState(2);
            }

            return 0;
        }

        public final int updateLabelPosition()
        {
            if(label != null)
            {
                // Uses the higher of the two tiles, the one with the smaller screen y. Example:
                // tiles at y 500 and 620 with height 80 and a label of height 100 give 500 - (80 +
                // 100) * 0.5 = 410.
                float top = Utils.pick(targetBounds.getScreenY() < slotBounds.getScreenY(), targetBounds.getScreenY(), slotBounds.getScreenY());
                label.setPosY(top - (targetBounds.getHeight() + label.getHeight()) * 0.5F);
            }

            return 0;
        }

        public final int advance()
        {
            // Skips ahead: any state before 6 jumps to teardown and 6 jumps to 7. Nothing happens
            // once finished or in state 7.
            if(!finished && state != 7)
            {
                if(state == 6)
                {
                    setState(7);
                }
                else
                {
                    setState(6);
                }
            }

            return 0;
        }

        public final int buildDialog()
        {
            SceneNode2 root = getBackChild();
            SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
            SceneNode2 dialog;
            float width;
            float x;
            float y;
            float height;
            String text;
            boolean multiline;
            // Type 2 uses a taller two-line callout; every other type gets a single-line swipe
            // prompt.
            if(tutorialType == 2)
            {
                dialog = SceneNode2.createButton(root, 0.0F, 342.0F, 336.0F, 136.0F, 378, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F,
                        16777215).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
                width = 336.0F;
                SceneNode2.createButton(dialog, 0.0F, 0.0F, 336.0F, 136.0F, 0, 40, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
                x = -2.0F;
                y = -2.0F;
                height = 72.0F;
                text = "Great! Now play\nthe word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + word.text;
                multiline = true;
            }
            else
            {
                dialog = SceneNode2.createButton(root, 0.0F, 342.0F, 396.0F, 100.0F, 378, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F,
                        16777215).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
                x = 0.0F;
                y = 0.0F;
                SceneNode2.createButton(dialog, 0.0F, 0.0F, 396.0F, 100.0F, 0, 40, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
                width = 332.0F;
                height = 36.0F;
                text = "Swipe the word {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}" + word.text;
                multiline = false;
            }

            SceneNode2.createLayerNode(dialog, x, y, width, height, 30, 30, text, "txt", 36.0F, 0, 0, 0, multiline);
            renderTree(0.0F);
            return 0;
        }

        public final boolean isFinished()
        {
            return finished;
        }

        public final int getTutorialType()
        {
            return tutorialType;
        }
}
