/*
 * Tip dialog shown over a PuzzleScreen. open() builds it, fades in the background (10) and scales
 * the panel (20) up from zero. It raises the screen's node 210 above the dialog so the outlined
 * words stay visible. dismiss() fades both out and restores that node's depth, and
 * onScaleChanged() calls moveToFront once the panel has no action 0 left. The dismissed flag
 * blocks repeated handling.
 */
package com.solvelix.wordstacks;

// Tutorial popup that explains the word outlines
class TutorialWordPopup extends Dialog {
    boolean dismissed;
    Widget panel;
    Widget tween;
    PuzzleScreen gameScreen;
    LayoutGroup hintTarget;

    /**
     * Builds the background (10), the callout panel (20) tinted with calloutBgColor and holding
     * the tip text, and the GOT IT button (60) whose event onNodeEventWithData handles.
     */
    public final int buildLayout() {
        SceneNode2 root = this.getBackChild();

        final int WHITE = 16777215;
        final int TEXT_WHITE = 30;
        final int BUTTON_CHILD = 100;

        final int BACKGROUND = 10;
        final int BUTTON_GOT_IT = 60;

        var bg1 = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, BACKGROUND, 0);
        bg1.setSpacing(0.6f);
        bg1.setDisabled(false);

        var bg2 = SceneNode2.createButton(root, 0.0f, 270.0f, 578.0f, 214.0f, 250, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, WHITE);
        bg2.setPivot(0.5f, 0.5f);
        bg2.setDisabled(false);
        bg2.setColor(Dialog.getActiveScreen().calloutBgColor);

        SceneNode2.createButton(bg2, 0.0f, 0.0f, 578.0f, 214.0f, 0, BUTTON_CHILD, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, WHITE);

        // The {$...}...{$} pair around Tip: carries the active screen's uiColor as hex.
        String content_tip = Browser.toHex(Dialog.getActiveScreen().uiColor);
        String TIP_TEXT_THEME = content_tip;
        StringBuilder tip_builder = new StringBuilder();
        tip_builder.append("{$").append(TIP_TEXT_THEME).append("}Tip:{$} Outlines above always show\n");
        tip_builder.append("which words you can play now.");
        String TIP_TEXT = tip_builder.toString();

        SceneNode2.createLayerNode(bg2, 0.0f, 25.0f, 578.0f, 76.0f, 26, TEXT_WHITE, TIP_TEXT, "txt", 36.0f, 0, 0, 0, true, false);

        var NODE_GOT_IT_BOX = SceneNode2.createBox(bg2, 0.0f, 18.0f, 220.0f, 80.0f, 28, BUTTON_GOT_IT, "button", "click", false, 0.0f, true);
        NODE_GOT_IT_BOX.setPivot(0.5f, 0.5f);
        SceneNode2.createButton(NODE_GOT_IT_BOX, 0.0f, 0.0f, 220.0f, 80.0f, 0, BUTTON_CHILD, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, WHITE);
        SceneNode2.createLayerNode(NODE_GOT_IT_BOX, 0.0f, 0.0f, 220.0f, 80.0f, TEXT_WHITE, BUTTON_GOT_IT, "GOT IT", "hdr", 30, WHITE, 0, 0, false, false);

        this.renderTree(0.0f);

        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Returns true only when this call dismissed the popup, and false once it is already
        // dismissed.
        if (!this.dismissed) {
            this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesName(String name) {
        // Enter acts like tapping GOT IT; false is always returned.
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(60, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event a, Event b)  {
        if (dismissed) {
            return 0;
        }
        switch (nodeId) {
            case 60:
                dismiss();
                break;
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(tween);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (dismissed) {
            // Checked on every scale update after dismissal, so moveToFront runs once the panel's
            // action 0 has finished.
            if (!panel.hasAction(0, true)) {
                ScreenManager.moveToFront(this, true);
            }
        }
        return 0;
    }

    public final TutorialWordPopup open(PuzzleScreen activeScreen) {
        super.initialize("tutorial word display");
        this.gameScreen = activeScreen;
        this.buildLayout();

        this.attach();

        this.tween = this.findWidget(10, true);
        this.panel = this.findPanel(20, true);

        ScreenManager.addToTop(this);

        this.tween.fadeIn(0.25f, false).setDelay(0.2f);
        this.resetCamera(this.tween);
        this.panel.setVisible(true);

        // Scale starts at zero and tweens to 1 over 0.3 s after a 0.2 s delay, in step with the
        // background fade.
        this.panel.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.panel, 1.f, 1.f, 0.3f, 2).setDelay(0.2f);

        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        // Node 210 is looked up on the game screen, not on this dialog.
        this.hintTarget = this.gameScreen.getTimerNode(210, true);

        // draw the outlined words above this popup while it is shown
        this.hintTarget.setLayerDepth(this.getIndex2()+1);

        ColorTintNode.createTinted(this.getChildButton(60, true), false);

        return this;
    }

    public final boolean dismiss() {
        if (!this.dismissed) {
            this.panel.fadeOut(0.25f, false, false, 0);
            this.tween.fadeOut(0.25f, false, false, 0);

            // Depth is restored only while the game screen still has a view; otherwise the node
            // keeps its raised depth.
            if (this.gameScreen.getView() != null) {
                this.hintTarget.setLayerDepth(this.gameScreen.getIndex2());
            }

            this.dismissed = true;
        }

        // Always returns false, whether or not this call dismissed the popup.
        return false;
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }
}
