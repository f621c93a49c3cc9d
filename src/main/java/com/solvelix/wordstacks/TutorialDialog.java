package com.solvelix.wordstacks;

/**
 * One-card overlay with a single button. Any dismissal fades it out, and the scene closes once the
 * card fade ends.
 */
class TutorialDialog extends Dialog {
    boolean dismissed;
    Widget titlePanel;
    Widget buttonPanel;
    ToggleButton buttonWidget;

    TutorialDialog() {
        this.dismissed = false;
        this.titlePanel = null;
        this.buttonPanel = null;
        this.buttonWidget = null;
    }

    public final int buildLayout() {
        SceneNode2 root;
        SceneNode2 rootAlias = root = getBackChild();
        SceneNode2 scrim = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        scrim.setOpacity(0.6f);
        scrim.setDisabled(false);
        SceneNode2 card = SceneNode2.createButton(rootAlias, 0.0f, 0.0f, 484.0f, 212.0f, 382, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        card.setPivot(0.5f, 0.5f);
        card.setDisabled(false);
        card.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(card, 0.0f, 0.0f, 484.0f, 212.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(card, 0.0f, 5.0f, 480.0f, 114.0f, 26, 30, "That's it!  Keep finding\nbonus words to get clues.", "txt", 36.0f, 0, 0, 0, true, false);
        SceneNode2 button = SceneNode2.createBox(card, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true);
        button.setPivot(0.5f, 0.5f);
        SceneNode2.createButton(button, 0.0f, 0.0f, 220.0f, 80.0f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
        renderTree(0.0f);
        return 0;
    }

    /**
     * The first call dismisses and reports the input as handled; later calls report it as
     * unhandled.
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
    public final int onNodeEvent(int a, Event b, Event c, Event d) {
        if (a == 306) {
            if (b.getInt() == this.buttonWidget.getId()) {
                dismiss();
            }
        }
        return 0;
    }

    /**
     * "enter" acts as a press of button 60. Always returns false.
     */
    @Override
    public final boolean matchesName(String name) {
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(60, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int a, Event b, Event c) {
        // Input after dismissal is ignored.
        if (this.dismissed) return 0;
        if (a == 60) {
            dismiss();
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(this.buttonPanel);
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale) {
        if (this.dismissed && !this.titlePanel.hasAction(0, true)) {
            closeScene();
        }
        return 0;
    }

    /**
     * bindNodes must follow buildLayout for the lookups to find nodes. buttonPanel is node 10, the
     * scrim; titlePanel is node 20, the card. The card grows from scale 0 after 0.4 seconds,
     * together with the popup sound.
     */
    public final TutorialDialog open(PuzzleScreen owner) {
        super.initialize("tutorial daily play");
        buildLayout();
        attach();
        this.buttonPanel = findOverlay(10, true);
        this.titlePanel = findPanel(20, true);
        getChildButton(60, true);
        ScreenManager.addToTop(this);
        this.buttonPanel.fadeIn(0.25f, false).setDelay(0.3f);
        resetCamera(this.buttonPanel);
        this.titlePanel.setPivotCentered(true);
        this.titlePanel.setScale(0.0f, 0.0f);
        MoveTo.createFromActor(this.titlePanel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
        ColorTintNode.createTinted(getChildButton(60, true), false);
        return this;
    }

    /**
     * The fades run only once. Always returns false.
     */
    public final boolean dismiss() {
        if (!this.dismissed) {
            this.titlePanel.fadeOut(0.25f, false, false, 0);
            this.buttonPanel.fadeOut(0.25f, false, false, 0);
            this.dismissed = true;
        }
        return false;
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }
}
