/*
 * Shows a tip callout about the word outlines, with a GOT IT button. start() builds and attaches
 * the tree and caches the dim background (id 10) and the callout panel (id 20). It pops the
 * callout in after 0.2 seconds and lifts the screen's node 210 one layer above the dialog. The GOT
 * IT button, an "enter" name and canInteract all call hide(), which fades both views, returns node
 * 210 to the screen's depth and sets finished. onScaleChanged then moves the dialog to front once
 * the callout has no action in slot 0.
 */
package com.solvelix.wordstacks;

class TutorialWordTipScene extends Dialog
{
        boolean finished = false;

        Widget label = null;

        Widget panel = null;

        PuzzleScreen stage = null;

        /**
         * Screen node 210, raised above this dialog in start() and lowered back in hide().
         */
        LayoutGroup arrow = null;

        @Override
        public final int onNodeEventWithData(int id, Event source, Event target)
        {
            if(finished)
            {
                return 0;
            }

            // Only the GOT IT button, id 60, closes the tip.
            if(id == 60)
            {
                hide();
            }

            return 0;
        }

        public final TutorialWordTipScene start(PuzzleScreen screen)
        {
            super.initialize("tutorial word display");
            stage = screen;
            buildDialog();
            attach();
            panel = findOverlay(10, true);
            label = findPanel(20, true);
            ScreenManager.addToTop(this);
            panel.fadeIn(0.25F, false).setDelay(0.2F);
            fitToScreen(panel);
            // The label is made visible, not interactive, before it pops in from scale zero.
            label.setVisible(true);
            label.setScale(0.0F, 0.0F);
            MoveTween.createFrom(label, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
            SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
            arrow = screen.getTimerNode(210, true);
            arrow.setLayerDepth(getIndex2() + 1);
            ColorTintNode.createTinted(getChildButton(60, true), false);
            return this;
        }

        @Override
        public final boolean canInteract()
        {
            if(!finished)
            {
                hide();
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
            return 0;
        }

        @Override
        public final int onScaleChanged(float delta)
        {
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
                // The node is put back only while the screen still has a view.
                if(stage.getView() != null)
                {
                    arrow.setLayerDepth(stage.getIndex2());
                }

                finished = true;
            }

            return false;
        }

        public final int buildDialog()
        {
            SceneNode2 root = getBackChild();
            SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0).setSpacing(0.6F).setDisabled(false);
            SceneNode2 panel = SceneNode2.createButton(root, 0.0F, 270.0F, 578.0F, 214.0F, 250, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F,
                    16777215).setPivot(0.5F, 0.5F).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0F, 0.0F, 578.0F, 214.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
            // The {$hex}Tip:{$} markup colours the word Tip with the active screen's uiColor.
            String text = "{$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Tip:{$} Outlines above always show\nwhich words you can play now.";
            SceneNode2.createLayerNode(panel, 0.0F, 25.0F, 578.0F, 76.0F, 26, 30, text, "txt", 36.0F, 0, 0, 0, true);
            // Id 60 is the id that onNodeEventWithData checks for.
            SceneNode2 okButton = SceneNode2.createBox(panel, 0.0F, 18.0F, 220.0F, 80.0F, 28, 60, "button", "click", false, 0.0F, true).setPivot(0.5F, 0.5F);
            SceneNode2.createButton(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 0, 100, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
            SceneNode2.createLayerNode(okButton, 0.0F, 0.0F, 220.0F, 80.0F, 30, 60, "GOT IT", "hdr", 30.0F, 16777215, 0, 0, false);
            renderTree(0.0F);
            return 0;
        }

        public final boolean isFinished()
        {
            return finished;
        }
 }
