/*
 * Shows a tutorial callout pointing at the scene's child button 550. setup fades that button in,
 * highlights it, activates it and puts it on this popup's own getIndex2 layer. positionArrow
 * places the arrow just above the button, then moves the panel above the arrow; it runs in setup
 * and on each onUpdate, so both follow the button. dismiss runs from the GOT IT box (id 60, also
 * reached by "enter"), from canInteract, or from a 306 event for the button's queue index. After
 * dismissal, onScaleChanged calls ScreenManager.moveToFront on the popup rather than removing it.
 */
package com.solvelix.wordstacks;

class TutorialWordHintPopup extends Dialog
{
    /**
     * Set only by dismiss and never cleared. It makes later dismiss calls and clicks do nothing.
     */
    boolean     dismissed = false;
    /**
     * Null until setup's lookups, which positionArrow and dismiss depend on.
     */
    Widget        dialog = null, overlay13 = null;
    TextFitSprite   arrow = null;
    ToggleButton targetButton = null;
    PuzzleScreen screen = null;

    /**
     * Does common initialization.
     */
    public final TutorialWordHintPopup setup(PuzzleScreen scn)
    {
        super.initialize("tutorial word hint");
        screen = scn;

        buildLayout();

        attach();

        // Ids 10, 20 and 40 are the ones given to the background, panel and arrow in buildLayout.
        overlay13 = findOverlay(10, true);
        dialog = findPanel(20, true);
        arrow = findImage(40, true);

        ScreenManager.addToTop(this);

        overlay13.fadeIn(0.25f, false).setDelay(0.2f);
        resetCamera(overlay13);

        dialog.setVisible(true);
        dialog.setScale(0, 0);
        MoveTween.createFrom(dialog, 1, 1, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        arrow.fadeIn(0.25f, false);

        // From here until dismissal, button 550 is shown, highlighted and active on this popup's
        // layer.
        targetButton = screen.getChildButton(550, true);
        targetButton.fadeIn(0.25f, false);
        // The popup's own getIndex2 is used here. dismiss later uses the scene's getIndex2 to put
        // the button back.
        targetButton.setLayerDepth(getIndex2());
        targetButton.setHighlighted(true);
        targetButton.adjustSubscribers(true);
        targetButton.setActive(true);

        // Set on every setup call, before the popup is dismissed.
        GameSave.setFlagBit(17, true);

        TimedEffect.create(arrow, 1, 1.1f, 1, 0xFFFFFF, 0x60000);
        // Has to follow the targetButton assignment, since positionArrow reads it.
        positionArrow();
        getInputHandler().listen(306);

        ColorTintNode.createTinted(getChildButton(60, true), false);

        return this;
    }

    /**
     * Builds the initial layout
     */
    public final int buildLayout()
    {
        final SceneNode2 root = getBackChild();

        // No alignment mode is set on any node in this layout.
        SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200, 0, 10, 0)
            .setSpacing(0.6f)
            .setDisabled(false);

        // The panel is built at y 236, but positionArrow overwrites its y on every update.
        SceneNode2 panel = SceneNode2.createButton(root, 10, 236, 490, 214, 112, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1, 1, 16777215)
            .setPivot(0.5f, 0.5f)
            .setDisabled(false)
            .setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(panel, 0, 0, 490, 214, 0, 100, "panel_bundle_outline",  0, 0.5f, 0.5f, 1, 1, 16777215);
        // The Shuffle word is coloured with the active screen's uiColor, turned into text by
        // Browser.toHex and placed between {$...} and {$}.
        SceneNode2.createLayerNode(panel, 0, 25, 490, 76, 26, 30, "Use {$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Shuffle{$} whenever you\nwant a new perspective!", "txt", 36, 0, 0, 0, true);

        // Pivot (0, 0.5) with a -90 rotation. Its 0,0 position is replaced by positionArrow.
        SceneNode2.createTextureNode(root, 0, 0, 70, 70, 96, 40, "tutorial_arrow", -1, 0, 0, 1, 1)
            .setPivot(0, 0.5f)
            .setDisabled(false)
            .setRotation(-90);

        SceneNode2 button = SceneNode2.createBox(panel, 0, 18, 220, 80, 28, 60, "button", "click", false, 0, true)
            .setPivot(0.5f, 0.5f);

        SceneNode2.createButton(button, 0, 0, 220, 80, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 16777215);
        SceneNode2.createLayerNode(button, 0, 0, 220, 80, 30, 60, "GOT IT", "hdr", 30, 16777215, 0, 0, false);

        renderTree(0);

        return 0;
    }

    /**
     * Positions the arrow.
     */
    public final int positionArrow()
    {
        // The arrow is centred on the button horizontally and lifted by its own width, and the
        // panel sits 0.6 of its height above the arrow. Example: screenX 100, width 120, screenY
        // 1100, arrow width 70, panel height 214 gives arrow (160, 1030) and panel y 901.6.
        arrow.setPosX(targetButton.getScreenX() + targetButton.getWidth() * 0.5f);
        arrow.setPosY(targetButton.getScreenY() - arrow.getWidth());
        dialog.setPosY(arrow.getPosY() - dialog.getHeight() * 0.6f);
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
        // Once dismissed, clicks do nothing.
        if(dismissed) return 0;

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
        // Matches only 306 events whose integer equals the target button's queue index.
        if(type == 306 && e1.getInt() == targetButton.getQueueIndex())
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
        // Returns true when this call dismisses, and false afterwards.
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
        // Runs positionArrow each update, so the arrow and panel track button 550.
        resetCamera(overlay13);
        positionArrow();
        return 0;
    }

    /**
     * Handles the "enter" command.
     */
    @Override
    final public boolean matchesName(String name)
    {
        // "enter" reuses id 60 and so gets the same dismissed guard. The result is always false.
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
        // Once dismissed and action 0 has ended, moveToFront(this, true) runs on every later call.
        if(dismissed)
        {
            if(dialog.hasAction(0)) return 0;
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    /**
     * dismisses the dialog
     */
    public final boolean dismiss()
    {
        // Always returns false. Unlike setup's changes to button 550, overlay visibility is never
        // touched here.
        if(!dismissed)
        {
            dialog.fadeOut(0.25f, false, false);
            overlay13.fadeOut(0.25f, false, false);
            arrow.fadeOut(0.25f, false, false);

            // Node 550 is restored to the scene's layer and released only while the scene still
            // has its view. Otherwise it keeps the state setup gave it.
            if(screen.getView() != null)
            {
                targetButton.setLayerDepth(screen.getIndex2());
                targetButton.setActive(false);
                targetButton.setHighlighted(false);
            }
            dismissed = true;
        }
        return false;
    }
};
