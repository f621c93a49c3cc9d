/*
 * Shows a tutorial callout that dims the screen and points a rotated arrow at the label from
 * GameController.getTileBoardLabel. It raises that label to layer 12 and switches off four scene
 * nodes until dismissal. setup builds and attaches the nodes, finds them by the ids from
 * buildLayout, animates them in and saves the label's old layer. dismiss runs from the GOT IT box
 * (id 60, also reached by "enter"), from canInteract, or from a 306 event for the label's queue
 * index. Only that last path also sets StoreScene.reopenPending. onScaleChanged removes the popup
 * once the panel's action 0 has ended after dismissal.
 */
package com.solvelix.wordstacks;

class TutorialRemoveAdsPopup extends Dialog
{
    /**
     * Set only by dismiss and never cleared, so dismiss's restore work happens at most once.
     */
    boolean     dismissed = false;
    /**
     * Null until setup assigns them, so setup must come before dismiss, onUpdate or
     * onScaleChanged.
     */
    Widget        dialog = null, overlay12 = null;
    TextFitSprite   arrow = null;
    /**
     * The label's layer value read before setup changed it to 12. dismiss restores it.
     */
    int         previousValue = 0;
    ToggleButton removeAdsButton = null, exitButton = null;
    PuzzleScreen scene = null;

    /**
     * Does common initialization.
     */
    public final TutorialRemoveAdsPopup setup(PuzzleScreen scn)
    {
        super.initialize("tutorial remove ads");
        scene = scn;

        buildLayout();

        attach();

        // Lookups by the ids used in buildLayout: 10 background, 20 panel, 40 arrow, 60 GOT IT
        // box.
        overlay12 = findOverlay(10, true);
        dialog = findPanel(20, true);
        arrow = findImage(40, true);
        exitButton = getChildButton(60, true);

        ScreenManager.addToTop(this);
        setZOrder(11);

        // The overlay fades from 0.3f, while the panel tween and arrow start at 0.4f.
        overlay12.fadeIn(0.25f, false).setDelay(0.3f);
        resetCamera(overlay12);

        dialog.setVisible(true);
        dialog.setScale(0, 0);
        MoveTween.createFrom(dialog, 1, 1, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);

        arrow.fadeIn(0.25f, false).setDelay(0.4f);

        // Hidden here and shown again by dismiss, whether or not the scene still has a view.
        GameController.setOverlayVisible(false);

        removeAdsButton = GameController.getTileBoardLabel();
        // The old value is saved before setLayerDepth(12) so dismiss can restore it.
        previousValue = removeAdsButton.getLayerValue();
        removeAdsButton.setLayerDepth(12);
        removeAdsButton.adjustSubscribers(true);
        removeAdsButton.setActive(true);
        removeAdsButton.setHighlighted(true);

        // The four scene nodes (board, shuffle, word hint, tile hint) are switched off until
        // dismiss, which resumes them only while the scene still has its view.
        scene.getScoreNode(200, true).setActive(false);
        scene.getChildButton(550, true).setActive(false);
        scene.getChildButton(600, true).setActive(false);
        scene.getChildButton(500, true).setActive(false);

        TimedEffect.create(arrow, 1, 1.1f, 1, 0xFFFFFF, 0x60000);
        // This subscription feeds the 306 events that onNodeEvent matches against the label.
        getInputHandler().listen(306);

        ColorTintNode.createTinted(getChildButton(60, true), false);

        return this;
    }

    /**
     * dismisses the dialog
     */
    public final boolean dismiss()
    {
        // dismiss always returns false. Calls after the first leave everything as it is.
        if(!dismissed)
        {
            dialog.fadeOut(0.25f, false, false);
            overlay12.fadeOut(0.25f, false, false);
            arrow.fadeOut(0.25f, false, false, 0);

            // Puts back the layer saved in setup, then clears the active and highlighted states
            // set there.
            removeAdsButton.setLayerDepth(previousValue);
            removeAdsButton.setActive(false);
            removeAdsButton.setHighlighted(false);

            if(scene.getView() != null)
            {
                scene.getScoreNode(200, true).setActive(true);
                scene.getChildButton(550, true).setActive(true);
                scene.getChildButton(600, true).setActive(true);
                scene.getChildButton(500, true).setActive(true);
            }

            GameController.setOverlayVisible(true);

            dismissed = true;
        }
        return false;
    }

    /**
     * Builds the initial layout
     */
    public final int buildLayout()
    {
        // Builds the node tree under getBackChild, renders it with renderTree(0) and always
        // returns 0. Ids 10, 20, 40 and 60 here are what setup and the handlers depend on.
        final SceneNode2 root = getBackChild();

        SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 10, 0)
            .setSpacing(0.6f)
            .setAlignmentMode(11)
            .setDisabled(false);

        SceneNode2 panel = SceneNode2.createButton(root, 0, 120, 390, 212, 250, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1, 1, 16777215)
            .setAlignmentMode(12)
            .setPivot(0.5f, 0.5f)
            .setDisabled(false)
            .setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(panel, 0, 0, 390, 212, 0, 100, "panel_bundle_outline",  0, 0.5f, 0.5f, 1, 1, 16777215);
        // The message contains a line break and sits in a 390-wide text node that matches the
        // panel width.
        SceneNode2.createLayerNode(panel, 0, 5, 390, 114, 26, 30, "You can remove ads\nin the shop!", "txt", 36, 0, 0, 0, true);

        // Fixed position with a 90 rotation. Nothing moves the arrow after layout.
        SceneNode2.createTextureNode(root, 47, 45, 70, 70, 1266, 40, "tutorial_arrow", -1, 0, 0, 1, 1)
            .setAlignmentMode(12)
            .setPivot(1, 0.5f)
            .setRotation(90)
            .setDisabled(false);

        SceneNode2 button = SceneNode2.createBox(panel, 0, 18, 220, 80, 28, 60, "button", "click", false, 0, true)
            .setAlignmentMode(12)
            .setPivot(0.5f, 0.5f);

        SceneNode2.createButton(button, 0, 0, 220, 80, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 16777215);
        SceneNode2.createLayerNode(button, 0, 0, 220, 80, 30, 60, "GOT IT", "hdr", 30, 16777215, 0, 0, false);

        renderTree(0);

        return 0;
    }

    /**
     * Returns true if the dialog has been dismissed.
     */
    final public boolean isDismissed()
    {
        return dismissed;
    }

    /**
     * Event handler.
     */
    @Override
    final public int onNodeEventWithData(int type, Event e1, Event e2)
    {
        // Once dismissed, clicks are dropped.
        if(dismissed) return 0;

        // 60 matches the GOT IT box created in buildLayout.
        if(type == 60)
        {
            dismiss();
        }
        return 0;
    }

    /**
     * Event handler.
     */
    @Override
    final public int onNodeEvent(int type, Event e1, Event e2, Event base)
    {
        // Matches only 306 events whose integer equals the label's queue index.
        if(type == 306 && e1.getInt() == removeAdsButton.getQueueIndex())
        {
            // Set before dismiss and only on this path. The GOT IT box, "enter" and canInteract
            // close the popup without touching it.
            StoreScene.reopenPending = true;
            dismiss();
        }
        return 0;
    }

    /**
     * Event handler.
     */
    @Override
    final public boolean canInteract()
    {
        // The first call dismisses and returns true. Later calls return false.
        if(!dismissed)
        {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Re-adds the overlay.
     */
    @Override
    final public int onUpdate()
    {
        // Reapplies resetCamera to the overlay on every update, as setup did once.
        resetCamera(overlay12);
        return 0;
    }

    /**
     * Handles the "enter" command.
     */
    @Override
    final public boolean matchesName(String name)
    {
        // An exact "enter" match reuses the GOT IT path with id 60. A null name throws, and the
        // result is always false.
        if(name.compareTo("enter") == 0)
        {
            onNodeEventWithData(60, null, null);
        }
        return false;
    }

    /**
     * Gets called every frame.
     */
    @Override
    final public int onScaleChanged(float dt)
    {
        // Removal waits until dismissal and until the panel no longer reports action 0.
        if(dismissed)
        {
            if(dialog.hasAction(0)) return 0;
            removeFromParent();
        }
        return 0;
    }
};
