/*
 * Shows a tutorial callout that points at the host puzzle screen's button 600. showFor builds the
 * nodes, finds them again by the ids used in buildHint, animates them in and moves that button to
 * the dialog's layer. onUpdate keeps the arrow and panel aligned with the button on every frame.
 * Touching the button, event 60, the "enter" name or any interaction while the hint is shown ends
 * in dismiss, which fades the parts out and gives the button back to the host. Once the panel's
 * action has finished, onScaleChanged calls ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

class TutorialHint extends Dialog {
    TutorialHint() {
        this.dismissed = false;
        this.hintBackdrop = null;
        this.hintLayer = null;
        this.arrowLayer = null;
        this.host = null;
        this.contentPanel = null;
    }

    /**
     * Builds the tree under the back child. Node 10 covers 640 by 1200, node 20 is the callout
     * panel with its outline and text, node 40 is the arrow and node 60 is the OK box; these
     * numbers are the ids showFor later looks up.
     */
    public final int buildHint() {
        SceneNode2 root = getBackChild();
        SceneNode2 bg = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        bg.setSpacing(0.6f);
        bg.setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(root, 10.0f, 236.0f, 390.0f, 214.0f, 112, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel.setPivot(0.5f, 0.5f);
        panel.setDisabled(false);
        panel.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(panel, 0.0f, 0.0f, 390.0f, 214.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        String q = Browser.toHex(Dialog.getActiveScreen().uiColor);
        // The word Hint is wrapped in colour markup built from the active screen's uiColor as hex,
        // and {$} ends the colour.
        SceneNode2.createLayerNode(panel, 0.0f, 25.0f, 390.0f, 76.0f, 26, 30, "Try a {$" + q + "}Hint{$} when you\nwant a little help!", "txt", 36.0f, 0, 0, 0, true, false);
        SceneNode2 arrow = SceneNode2.createTextureNode(root, 0.0f, 0.0f, 70.0f, 70.0f, 96, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        arrow.setPivot(0.0f, 0.5f);
        arrow.setDisabled(false);
        // The arrow pivots at its left middle and is turned by -90 degrees.
        arrow.setRotation(-90.0f);
        SceneNode2 okButton = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true);
        okButton.setPivot(0.5f, 0.5f);
        SceneNode2.createButton(okButton, 0.0f, 0.0f, 220.0f, 80.0f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(okButton, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
        renderTree(0.0f);
        return 0;
    }

    public final int updatePositions() {
        // Arrow sits centred above the highlighted panel, the backdrop just above the arrow
        this.arrowLayer.setPosX(this.contentPanel.getScreenX() + (this.contentPanel.getWidth() * 0.5f));
        this.arrowLayer.setPosY(this.contentPanel.getScreenY() - this.arrowLayer.getWidth());
        // Example: a button at screen (100, 800) with width 200 and an arrow width of 70 puts the
        // arrow at (200, 730), and a panel 214 high at y 730 - 128.4 = 601.6.
        float fl2 = this.arrowLayer.getPosY() - (this.hintBackdrop.getHeight() * 0.6f);
        this.hintBackdrop.setPosY(fl2);
        return 0;
    }

    /**
     * The first interaction while the hint is shown dismisses it and returns true; after that, the
     * result is false.
     */
    @Override
    public final boolean canInteract() {
        if (!this.dismissed) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final int onNodeEvent(int eventType, Event args, Event prefab, Event scene) {
        // Only the 306 event that showFor subscribes to dismisses the hint, and only when it
        // carries the highlighted button's id.
        if (eventType == 306 && args.getInt() == this.contentPanel.getId()) {
            dismiss();
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String s) {
        // Always returns false; the name "enter" is handled as event 60.
        if (s.compareTo("enter") == 0) {
            onNodeEventWithData(60, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int eventType, Event args, Event prefab) {
        // Events after dismissal are ignored. Event 60 uses the same number as the OK box's id.
        if (this.dismissed) {
            return 0;
        }
        if (eventType == 60) {
            dismiss();
        }
        return 0;
    }

    /**
     * Positions are recomputed on every frame, so the arrow and panel follow the button if it
     * moves.
     */
    @Override
    public final int onUpdate() {
        this.resetCamera(this.hintLayer);
        updatePositions();
        return 0;
    }

    @Override
    public final int onScaleChanged(float change) {
        // After dismissal, once the panel no longer reports hasAction(0, true), the dialog is
        // passed to ScreenManager.moveToFront.
        if (this.dismissed) {
            if (!this.hintBackdrop.hasAction(0, true)) {
                ScreenManager.moveToFront(this, true);
            }
        }
        return 0;
    }

    /**
     * Order matters: the nodes must be built and attached before the find calls, and contentPanel
     * must be set before updatePositions reads it.
     */
    public final TutorialHint showFor(PuzzleScreen host) {
        super.initialize("tutorial word hint");
        this.host = host;
        buildHint();
        attach();
        this.hintLayer = findOverlay(10, true);
        this.hintBackdrop = findPanel(20, true);
        this.arrowLayer = findImage(40, true);
        ScreenManager.addToTop(this);
        this.hintLayer.fadeIn(0.25f, false).setDelay(0.2f);
        resetCamera(this.hintLayer);
        this.hintBackdrop.setInteractive(true);
        // The panel starts at scale 0 and tweens to 1 over 0.3 s after a 0.2 s delay, the same
        // delay as the layer's fade.
        this.hintBackdrop.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.hintBackdrop, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);
        this.arrowLayer.fadeIn(0.25f, false);
        this.contentPanel = host.getChildButton(600, true);
        this.contentPanel.fadeIn(0.25f, false);
        // The button is moved to this dialog's layer index, highlighted and made interactive;
        // dismiss reverses all three.
        this.contentPanel.setLayerDepth(getIndex2());
        this.contentPanel.setHighlighted(true);
        this.contentPanel.setInteractive(true);
        GameSave.setFlagBit(15, true);
        TimedEffect.create(this.arrowLayer, 1, 1.1f, 1.0f, 16777215, 393216);
        updatePositions();
        // Subscribes to event 306, which onNodeEvent checks.
        getInputHandler().listen(306);
        ColorTintNode.createTinted(getChildButton(60, true), false);
        return this;
    }

    /**
     * Runs only once, and every call returns false. The button's depth and flags are restored only
     * while the host still has a view.
     */
    public final boolean dismiss() {
        if (!this.dismissed) {
            this.hintBackdrop.fadeOut(0.25f, false, false, 0);
            this.hintLayer.fadeOut(0.25f, false, false, 0);
            this.arrowLayer.fadeOut(0.25f, false, false, 0);
            // Hand the highlighted panel back to the host screen's layer
            if (this.host.getView() != null) {
                this.contentPanel.setLayerDepth(this.host.getIndex2());
                this.contentPanel.setInteractive(false);
                this.contentPanel.setHighlighted(false);
            }
            this.dismissed = true;
        }
        return false;
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }

    boolean dismissed = false;
    /**
     * Holds node 20, the callout panel.
     */
    Widget hintBackdrop = null;
    /**
     * Holds node 10, the full-screen node.
     */
    Widget hintLayer = null;
    /**
     * Holds node 40, the arrow.
     */
    TextFitSprite arrowLayer = null;
    PuzzleScreen host = null;
    /**
     * The host's button 600, highlighted while the hint is shown.
     */
    ToggleButton contentPanel = null;
}
