/*
 * Shows a tutorial callout pointing at the scene's child button 600. setup raises that button to
 * layer 12 and activates it, while node 200 is deactivated and button 550 is grayed. The arrow has
 * no fixed spot: positionArrow places it from the button's screen position, once in setup and
 * again on each onUpdate. dismiss runs from the GOT IT box (id 50, also reached by "enter"), from
 * canInteract, or from a 306 event for the button's queue index. onScaleChanged removes the popup
 * once the panel's action 0 has ended after dismissal.
 */
package com.solvelix.wordstacks;

class TutorialVideoHintPopup extends Dialog
{
    /**
     * One-way flag set only in dismiss. It guards the restore steps and the GOT IT handler.
     */
    boolean     dismissed = false;
    /**
     * Null until setup finds them, so the handlers and positionArrow need setup to have run.
     */
    Widget        dialog = null, overlay10 = null;
    TextFitSprite   arrow = null;
    ToggleButton hintButton = null;
    PuzzleScreen screen = null;

    /**
     * Does common initialization.
     */
    public final TutorialVideoHintPopup setup(PuzzleScreen scn)
    {
        super.initialize("tutorial hint for video");
        screen = scn;

        buildLayout();

        attach();

        // Ids match buildLayout. The GOT IT box is not looked up, because the handler compares
        // event type 50 directly.
        overlay10 = findOverlay(10, true);
        dialog = findPanel(20, true);
        arrow = findImage(40, true);

        ScreenManager.addToTop(this);
        setZOrder(11);

        // Overlay, panel tween and sound all start at 0.2f. The arrow fades in at once.
        overlay10.fadeIn(0.25f, false).setDelay(0.2f);
        resetCamera(overlay10);

        dialog.setVisible(true);
        dialog.setScale(0, 0);
        MoveTween.createFrom(dialog, 1, 1, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        arrow.fadeIn(0.25f, false);

        // The hint button is raised to layer 12 and resumed while the popup is up.
        hintButton = screen.getChildButton(600, true);
        hintButton.setLayerDepth(12);
        hintButton.adjustSubscribers(true);
        hintButton.setActive(true);

        // Node 200 is deactivated but button 550 is only grayed. dismiss reverses both only while
        // the scene has a view.
        screen.getScoreNode(200, true).setActive(false);
        screen.getChildButton(550, true).setGrayed(true);

        GameController.setOverlayVisible(false);

        TimedEffect.create(arrow, 1, 1.1f, 1, 0xFFFFFF, 0x60000);
        // positionArrow reads hintButton, so it has to run after the lookup above.
        positionArrow();
        getInputHandler().listen(306);

        // This flag is set on every setup call, not on dismissal.
        GameSave.enableUnlockFlag(65536);

        return this;
    }

    /**
     * Builds the initial layout
     */
    public final int buildLayout()
    {
        // Creates the nodes under getBackChild, renders with renderTree(0) and always returns 0.
        final SceneNode2 root = getBackChild();

        SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 10, 0)
            .setSpacing(0.6f)
            .setAlignmentMode(11)
            .setDisabled(false);

        SceneNode2 panel = SceneNode2.createButton(root, 0, 236, 494, 214, 378, 20, "tutorial_panel", 0, 0.5f, 0.5f, 1, 1, 16777215)
            .setAlignmentMode(12)
            .setPivot(0.5f, 0.5f)
            .setDisabled(false);
        SceneNode2.createLayerNode(panel, 0, 25, 440, 76, 26, 30, "Watch a video to use a free {$ffd200}hint{$}", "txt", 36, 0, 0, 0, true);

        // Created at 0,0 with id 40. Its real spot comes from positionArrow.
        SceneNode2.createTextureNode(root, 0, 0, 70, 70, 96, 40, "tutorial_arrow", -1, 0, 0, 1, 1)
            .setAlignmentMode(12)
            .setPivot(1, 0.5f)
            .setDisabled(false);

        // The box gets id 50, the type that onNodeEventWithData and matchesName use.
        SceneNode2 button = SceneNode2.createBox(panel, 0, 18, 220, 80, 28, 50, "button_blue", "click", false, 0, true)
            .setAlignmentMode(12)
            .setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(button, 0, 0, 220, 80, 30, 50, "GOT IT", "hdr", 30, 16777215, 0, 0, false);

        renderTree(0);

        return 0;
    }

    /**
     * Positions the arrow.
     */
    public final int positionArrow()
    {
        // x is a tenth of the button's width left of its screen x, and y is the button's vertical
        // middle. Example: screenX 500, width 100, screenY 1000, height 80 gives the arrow (490,
        // 1040).
        arrow.setPosX(hintButton.getScreenX() - hintButton.getWidth() * 0.1f);
        arrow.setPosY(hintButton.getScreenY() + hintButton.getHeight() / 2.0f);

        return 0;
    }

    /**
     * Event handler.
     */
    @Override
    final public int onNodeEventWithData(int type, Event e1, Event e2)
    {
        // Clicks after dismissal are ignored.
        if(dismissed) return 0;

        if(type == 50)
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
        // Only a 306 event carrying the hint button's queue index closes the popup.
        if(type == 306 && e1.getInt() == hintButton.getQueueIndex())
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
        // Returns true when this call dismisses, and false if already dismissed.
        if(!dismissed)
        {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Re-adds the overlay and repositions the arrow.
     */
    @Override
    final public int onUpdate()
    {
        // Repositioning on every update keeps the arrow on the button if the button moves.
        resetCamera(overlay10);
        positionArrow();
        return 0;
    }

    /**
     * Handles the "enter" command.
     */
    @Override
    final public boolean matchesName(String name)
    {
        if(name.compareTo("enter") == 0)
        {
            // Uses 50, this popup's GOT IT id, so "enter" also passes the dismissed guard.
            onNodeEventWithData(50, null, null);
        }
        return false;
    }

    /**
     * Gets called every frame.
     */
    @Override
    final public int onScaleChanged(float dt)
    {
        // After dismissal, removal waits until the panel's action 0 has ended.
        if(dismissed)
        {
            if(dialog.hasAction(0)) return 0;
            removeFromParent();
        }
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
     * dismisses the dialog
     */
    public final boolean dismiss()
    {
        // Always returns false. Only the first call has any effect.
        if(!dismissed)
        {
            dialog.fadeOut(0.25f, false, false);
            overlay10.fadeOut(0.25f, false, false);
            arrow.fadeOut(0.25f, false, false);

            // Layer 0, suspending and the restored nodes apply only while the scene has its
            // view. Otherwise the hint button keeps what setup gave it.
            if(screen.getView() != null)
            {
                hintButton.setLayerDepth(0);
                hintButton.setActive(false);
                screen.getScoreNode(200, true).setActive(true);
                screen.getChildButton(550, true).setGrayed(false);
            }

            // The overlay is shown again even when the scene has no view.
            GameController.setOverlayVisible(true);

            dismissed = true;
        }
        return false;
    }
};
