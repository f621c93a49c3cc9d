/*
 * Shows a callout pointing at the puzzle screen's hint button, with a GOT IT button. start()
 * builds and attaches the tree and caches the dim background (id 10), the callout panel (id 20)
 * and the arrow (id 40). It also lifts the screen's hint button (id 600) one layer above this
 * dialog, sets save flag 15 and listens for event 306. Four routes go through hide(): the GOT IT
 * button, an "enter" name, canInteract, and a 306 event from the hint button. hide() fades
 * everything, puts the hint button back and sets finished. onUpdate keeps the arrow and callout
 * aligned to the hint button on each update.
 */
package com.solvelix.wordstacks;

class TutorialWordHintScene extends Dialog
{
        /**
         * Becomes true in hide(). After that, node events and canInteract no longer close
         * anything, and onScaleChanged may move the dialog to front.
         */
        boolean finished = false;
        Widget label = null;
        Widget panel = null;
        TextFitSprite pointer = null;

        PuzzleScreen stage = null;
        /**
         * The puzzle screen's hint button, raised above this dialog in start() and restored by
         * hide().
         */
        ToggleButton hintButton = null;

        @Override
        public final int onNodeEventWithData(int id, Event source, Event target)
        {
            if(!finished && id == 60)
                hide();

            return 0;
        }

        public final TutorialWordHintScene start(PuzzleScreen screen)
        {
            super.initialize("tutorial word hint");
            stage = screen;
            buildDialog();
            attach();
            panel = findOverlay(10, true);
            label = findPanel(20, true);
            pointer = findImage(40, true);
            ScreenManager.addToTop(this);
            panel.fadeIn(0.25F, false).setDelay(0.2F);
            fitToScreen(panel);
            label.setInteractive(true);
            label.setScale(0.0F, 0.0F);
            MoveTween.createFrom(label, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
            SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
            pointer.fadeIn(0.25F, false);

            // Bring the hint button above the dialog
            hintButton = screen.getChildButton(600, true);
            hintButton.fadeIn(0.25F, false);
            // getIndex2() + 1 places the button one layer above this dialog, so it draws over the
            // dim background.
            hintButton.setLayerDepth(getIndex2() + 1);
            hintButton.setHighlighted(true);
            hintButton.adjustSubscribers(true);
            hintButton.setActive(true);

            // The flag is saved as soon as the tutorial starts, not when it is dismissed.
            GameSave.setFlagBit(15, true);

            TimedEffect.create(pointer, 1, 1.1F, 1.0F, 16777215, 393216);
            positionPointer();

            // Registers for event 306, which onNodeEvent handles.
            getInputHandler().listen(306);

            ColorTintNode.createTinted(getChildButton(60, true), false);
            return this;
        }

        @Override
        public final int onNodeEvent(int id, Event source, Event target, Event extra)
        {
            // Only a 306 event whose int matches the hint button's queue index closes the callout;
            // other 306 events are ignored.
            if(id == 306 && source.getInt() == hintButton.getQueueIndex())
                hide();

            return 0;
        }

        @Override
        public final boolean canInteract()
        {
            if(!finished)
            {
                hide();
                // Returns true on the call that starts closing the callout, and false once it has
                // finished.
                return true;
            }

            return false;
        }

        @Override
        public final boolean matchesName(String name)
        {
            if(name.compareTo("enter") == 0)
            {
                onNodeEventWithData(60, null, null);
            }

            return false;
        }

        @Override
        public final int onUpdate()
        {
            fitToScreen(panel);
            positionPointer();
            return 0;
        }

        @Override
        public final int onScaleChanged(float delta)
        {
            // Runs only after hide(), and only once the callout's label reports no action in slot
            // 0.
            if(finished && !label.hasAction(0))
            {
                ScreenManager.moveToFront(this, true);
            }

            return 0;
        }

        public final boolean hide()
        {
            if(!finished)
            {
                label.fadeOut(0.25F, false, false);
                panel.fadeOut(0.25F, false, false);
                pointer.fadeOut(0.25F, false, false);

                // The hint button is restored to the screen's depth only while the screen still
                // has a view.
                if(stage.getView() != null)
                {
                    hintButton.setLayerDepth(stage.getIndex2());
                    hintButton.setActive(false);
                    hintButton.setHighlighted(false);
                }

                finished = true;
            }

            return false;
        }

        public final int buildDialog()
        {
            SceneNode2 root = getBackChild();
            SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0).setSpacing(0.6F).setInteractive(false);
            SceneNode2 panel = SceneNode2.createButton(root, 10.0F, 236.0F, 390.0F, 214.0F, 112, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F,
                    16777215).setPivot(0.5F, 0.5F).setInteractive(false).setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0F, 0.0F, 390.0F, 214.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

            // The {$hex}...{$} markup colours the word Hint with the active screen's uiColor.
            String text = "Try a {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Hint{$} when you\nwant a little help!";

            SceneNode2.createLayerNode(panel, 0.0F, 25.0F, 390.0F, 76.0F, 26, 30, text, "txt", 36.0F, 0, 0, 0, true);
            SceneNode2.createTextureNode(root, 0.0F, 0.0F, 70.0F, 70.0F, 96, 40, "tutorial_arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setPivot(0.0F, 0.5F)
                    .setInteractive(false).setRotation(-90.0F);

            SceneNode2 okButton = SceneNode2.createBox(panel, 0.0F, 18.0F, 220.0F, 80.0F, 28, 60, "button", "click", false, 0.0F, true).setPivot(0.5F, 0.5F);
            SceneNode2.createButton(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 0, 100, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
            SceneNode2.createLayerNode(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 60, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false);
            renderTree(0.0F);
            return 0;
        }

        // Places the arrow above the hint button and the dialog above the arrow
        public final int positionPointer()
        {
            // Example: a hint button at screen (300, 900) with width 80 and an arrow of width 70
            // puts the arrow at x 340, y 830. A callout of height 214 then sits at y 830 - 128.4 =
            // 701.6. The arrow is rotated -90 degrees, so its width spans vertically.
            pointer.setPosX(hintButton.getScreenX() + hintButton.getWidth() * 0.5F);
            pointer.setPosY(hintButton.getScreenY() - pointer.getWidth());
            label.setPosY(pointer.getPosY() - label.getHeight() * 0.6F);
            return 0;
        }

        public final boolean isFinished()
        {
            return finished;
        }
}
