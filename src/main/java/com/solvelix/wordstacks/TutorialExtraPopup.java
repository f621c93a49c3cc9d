/*
 * Shows a tutorial callout that dims the screen, points an arrow at the label from
 * GameController.getTrayLabel, and lifts that label above the dim layer while four scene nodes are
 * switched off. setup builds the node tree, attaches it, looks the nodes up by the ids given in
 * buildLayout, starts the entry animations and saves the label's old layer. Three inputs close it
 * through dismiss: the GOT IT box (id 60, also reached by the "enter" command), canInteract, or a
 * 306 event for the label's queue index. Once dismissed, onScaleChanged removes the popup after
 * the panel's action 0 has ended.
 */
package com.solvelix.wordstacks;

class TutorialExtraPopup extends Dialog
{
    /**
     * One-way flag. Only dismiss sets it and nothing clears it, so the work in dismiss runs at
     * most once per instance.
     */
    boolean     dismissed = false;
    /**
     * Both stay null until setup finds them, so setup must run before dismiss or any handler that
     * uses them.
     */
    Widget        dialog = null, overlay9 = null;
    TextFitSprite   arrow = null;
    /**
     * The label's layer from before setup raised it to 12. dismiss writes it back.
     */
    int         previousValue = 0;
    ToggleButton promptButton = null, exitButton = null;
    PuzzleScreen scene = null;

    /**
     * Does common initialization.
     */
    public final TutorialExtraPopup setup(PuzzleScreen scn)
    {
        super.initialize("tutorial extra");
        scene = scn;

        buildLayout();

        // attach runs after buildLayout so the lookups by id below find the nodes just created.
        attach();

        // These ids match the ones passed in buildLayout: 10 for the background node, 20 for the
        // panel, 40 for the arrow and 60 for the GOT IT box.
        overlay9 = findOverlay(10, true);
        dialog = findPanel(20, true);
        arrow = findImage(40, true);
        exitButton = getChildButton(60, true);

        ScreenManager.addToTop(this);
        setZOrder(11);

        // The overlay starts at 0.3f, and the panel tween and arrow at 0.4f, so the dimming begins
        // just before the callout.
        overlay9.fadeIn(0.25f, false).setDelay(0.3f);
        resetCamera(overlay9);

        dialog.setVisible(true);
        // At scale 0 the panel stays unseen until the delayed MoveTween toward 1,1 runs.
        dialog.setScale(0, 0);
        MoveTween.createFrom(dialog, 1, 1, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);

        arrow.fadeIn(0.25f, false).setDelay(0.4f);

        GameController.setOverlayVisible(false);

        promptButton = GameController.getTrayLabel();
        // The old value is captured before setLayerDepth(12) so dismiss can put it back.
        previousValue = promptButton.getLayerValue();
        promptButton.setLayerDepth(12);
        promptButton.adjustSubscribers(true);
        promptButton.setActive(true);
        promptButton.setHighlighted(true);

        // These four scene nodes (board, shuffle, word hint, tile hint) are switched off while the
        // popup shows. dismiss restores them only if the scene is still attached.
        scene.getScoreNode(200, true).setActive(false);
        scene.getChildButton(550, true).setActive(false);
        scene.getChildButton(600, true).setActive(false);
        scene.getChildButton(500, true).setActive(false);

        TimedEffect.create(arrow, 1, 1.1f, 1, 0xFFFFFF, 0x60000);
        // Listening for 306 is what lets onNodeEvent see taps on the raised label.
        getInputHandler().listen(306);

        ColorTintNode.createTinted(getChildButton(60, true), false);

        return this;
    }

    /**
     * dismisses the dialog
     */
    public final boolean dismiss()
    {
        // dismiss returns false in every case, so callers check the flag rather than the result. A
        // repeat call does nothing, which lets the handlers call it without checking first.
        if(!dismissed)
        {
            dialog.fadeOut(0.25f, false, false);
            overlay9.fadeOut(0.25f, false, false);
            arrow.fadeOut(0.25f, false, false, 0);

            promptButton.setLayerDepth(previousValue);
            promptButton.setActive(false);
            promptButton.setHighlighted(false);

            // Once the scene is destroyed (no view) the four nodes are left as they are.
            if(scene.getView() != null)
            {
                scene.getScoreNode(200, true).setActive(true);
                scene.getChildButton(550, true).setActive(true);
                scene.getChildButton(600, true).setActive(true);
                scene.getChildButton(500, true).setActive(true);
            }

            // Overlay visibility comes back even when the scene has no view, unlike the four nodes
            // above.
            GameController.setOverlayVisible(true);

            dismissed = true;
        }
        return false;
    }

    /**
     * Returns true if the dialog has been dismissed.
     */
    final public boolean isDismissed()
    {
        return dismissed;
    }

    /**
     * Builds the initial layout
     */
    public final int buildLayout()
    {
        // Creates every node under getBackChild and then calls renderTree(0). The method always
        // returns 0. The ids 10, 20, 40 and 60 must stay in step with setup and
        // onNodeEventWithData.
        final SceneNode2 root = getBackChild();

        SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 10, 0)
            .setSpacing(0.6f)
            .setAlignmentMode(11)
            .setDisabled(false);

        // The panel colour is read from the active screen's calloutBgColor when the layout is
        // built.
        SceneNode2 panel = SceneNode2.createButton(root, 0, 120, 444, 212, 380, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1, 1, 16777215)
            .setAlignmentMode(12)
            .setPivot(0.5f, 0.5f)
            .setDisabled(false)
            .setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(panel, 0, 0, 444, 212, 0, 100, "panel_bundle_outline",  0, 0.5f, 0.5f, 1, 1, 16777215);
        SceneNode2.createLayerNode(panel, 0, 5, 440, 114, 26, 30, "Bonus words you find go here and earn \u00A2's!", "txt", 36, 0, 0, 0, true);

        // The arrow gets a fixed spot, pivot (1, 0.5) and a 180 rotation. After this, setup only
        // fades and pulses it.
        SceneNode2.createTextureNode(root, 50, 32, 70, 70, 876, 40, "tutorial_arrow", -1, 0, 0, 1, 1)
            .setAlignmentMode(12)
            .setPivot(1, 0.5f)
            .setRotation(180)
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
     * Event handler.
     */
    @Override
    final public int onNodeEventWithData(int type, Event e1, Event e2)
    {
        // Clicks that arrive after dismissal are ignored.
        if(dismissed) return 0;

        // 60 is the id given to the GOT IT box in buildLayout.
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
        // Only 306 events whose integer payload equals the label's queue index count. All other
        // 306 events pass through.
        if(type == 306 && e1.getInt() == promptButton.getQueueIndex())
        {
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
        // Returns true on the first call, after dismissing, and false once dismissed.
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
        // resetCamera is applied to the overlay in setup and again on each onUpdate call.
        resetCamera(overlay9);
        return 0;
    }

    /**
     * Handles the "enter" command.
     */
    @Override
    final public boolean matchesName(String name)
    {
        // A compareTo result of 0 means the exact string "enter", and a null name would throw.
        // Passing 60 reuses the GOT IT path and its dismissed guard. The method always returns
        // false.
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
        // Until dismissal this does nothing. After it, the popup waits while the panel still
        // reports action 0 and removes itself on the first call where it does not.
        if(dismissed)
        {
            if(dialog.hasAction(0)) return 0;
            removeFromParent();
        }
        return 0;
    }
};
