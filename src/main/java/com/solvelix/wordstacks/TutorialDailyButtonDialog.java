/*
 * Shows a dim overlay, a callout and an arrow that point at a button owned by a host dialog, and
 * raises that button above the overlay so it can still be tapped. start builds the node tree,
 * finds the overlay (id 10), panel (40) and arrow (60), animates them in and listens for event
 * 306. A 306 carrying the button's id, or the name "enter", calls dismiss, which fades the
 * overlay, panel and arrow and puts the button back at the host's depth. onScaleChanged then
 * removes the dialog once the panel's fade has ended.
 */
package com.solvelix.wordstacks;

class TutorialDailyButtonDialog extends Dialog
{
    /**
     * Host dialog from start; dismiss returns the button to its depth, and matchesName forwards
     * event 210 to it.
     */
    Dialog game = null;
    Widget panel = null;
    /**
     * Set once by dismiss; it turns canInteract off and makes onScaleChanged wait for removal.
     */
    boolean dismissed = false;
    /**
     * buildDialog places the arrow's root at this y and the callout's root 125 units above it.
     */
    float offsetY4 = 0.0f;
    Widget fadeSprite = null;
    TextFitSprite arrowSprite = null;
    ToggleButton buttonHandle = null;

    @Override
    public final int onNodeEventWithData(int event_id, Event event, Event ext)
    {
        if (this.dismissed) {
        }
        return 0;
    }

    public final TutorialDailyButtonDialog start(Dialog target, float offsetY)
    {
        super.initialize("tutorial daily button");

        this.game = target;
        this.offsetY4 = offsetY;

        // buildDialog reads offsetY4, so it runs after the field is set; the find calls below need
        // the nodes it creates.
        buildDialog();
        attach();

        this.fadeSprite = findOverlay(10, true);
        this.panel = findPanel(40, true);
        this.arrowSprite = findImage(60, true);
        ScreenManager.addToTop(this);

        resetCamera(this.fadeSprite);
        // The overlay starts at 0.3 s; panel, popup sound and arrow share a 0.4 s delay so they
        // enter together just after it.
        this.fadeSprite.fadeIn(0.25f, false).setDelay(0.3f);

        this.panel.setVisible(true);
        this.panel.setAnchor(0.0f, 0.0f);
        MoveTween.createFrom(this.panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);

        this.arrowSprite.fadeIn(0.25f, false).setDelay(0.4f);

        // bring the daily button above the dim overlay so it can be tapped
        this.buttonHandle = target.getChildButton(210, true);
        this.buttonHandle.setLayerDepth(getIndex2());
        this.buttonHandle.setInteractive(true);
        this.buttonHandle.setInteractive(true);

        TimedEffect.create(this.arrowSprite, 1, 1.1f, 1.0f, 16777215, 393216);
        getInputHandler().listen(306);
        // The save flag is set as soon as the tutorial opens, not on dismiss.
        GameSave.enableUnlockFlag(1024);

        return this;
    }

    @Override
    public final int onUpdate()
    {
        resetCamera(this.fadeSprite);

        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        return this.dismissed == false;
    }

    @Override
    public final int onNodeEvent(int event_id, Event event, Event ext, Event ext2)
    {
        // Only a 306 whose value equals the raised button's id closes the tutorial.
        if ((event_id == 306) && (event.getInt() == this.buttonHandle.getId())) {
            dismiss();
            return 0;
        }

        return 0;
    }

    public final boolean dismiss()
    {
        // Repeat calls do nothing, so the fades and the depth restore run once.
        if (!this.dismissed)
        {
            this.panel.fadeOut(0.25f, false, false);
            this.fadeSprite.fadeOut(0.25f, false, false);

            this.arrowSprite.fadeOut(0.25f, false, false, 0);
            // The button goes back to its own dialog's depth and stays enabled.
            this.buttonHandle.setLayerDepth(this.game.getIndex2());
            this.buttonHandle.setInteractive(true);
            this.buttonHandle.setInteractive(true);

            this.dismissed = true;
        }

        return false;
    }

    @Override
    public final int onScaleChanged(float elapsed)
    {
        if (this.dismissed)
        {
            // Removal waits until the panel has no action 0, so its 0.25 s fade-out plays first.
            if (!this.panel.hasAction(0)) {
                removeFromParent();
            }

            return 0;
        }

        return 0;
    }

    @Override
    public final boolean matchesName(String name)
    {
        if (name.compareTo("enter") == 0)
        {
            // Enter sends the host event 210 before closing, as if the daily button were pressed.
            this.game.onNodeEventWithData(210, null, null);
            dismiss();
            return false;
        }

        return false;
    }

    public final int buildDialog()
    {
        SceneNode2 root = getBackChild();
        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0).setSpacing(0.6f).setDisabled(false);

        SceneNode2 panel = SceneNode2.createRootNode(root, 0.0f, this.offsetY4 - 125.0f, 320.0f, 100.0f, 126, 30).setPivot(0.5f, 0.5f);
        panel = SceneNode2.createButton(panel, 0.0f, 14.0f, 460.0f, 132.0f, 30, 40, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215)
                .setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);

        SceneNode2.createButton(panel, 0.0f, 0.0f, 460.0f, 132.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        SceneNode2.createLayerNode(panel, 0.0f, 0.0f, 460.0f, 72.0f, 30, 50, "Play the daily puzzle\nwith a new clue twist!", "txt", 36.0f, 0, 0, 0, true);

        SceneNode2 arrow = SceneNode2.createRootNode(root, 0.0f, this.offsetY4, 320.0f, 100.0f, 126, 20).setPivot(0.5f, 0.5f);

        // Arrow id 60 is pivoted on its right edge, 68 units left of its root, and stays at alpha
        // 0 until start fades it in.
        SceneNode2 arrowSprite = SceneNode2.createTextureNode(arrow, -68.0f, 0.0f, 70.0f, 70.0f, 14, 60, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        arrowSprite.setPivot(1.0f, 0.5f).setAlphaMultiplier(0.0f).setEnabled(false);

        renderTree(0.0f);
        return 0;
    }
}
