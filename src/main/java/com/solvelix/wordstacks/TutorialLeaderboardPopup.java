/*
 * Shows a tutorial callout that points at the target returned by GameController.getProgressLabel.
 * start builds a background, an arrow and a panel whose size and text depend on bVertical. It then
 * highlights and activates the target and hides the controller overlay. updatePointer runs on each
 * onUpdate and on onScaleChanged ticks while the callout is shown. It puts the arrow at the
 * target's right edge and vertical middle and moves the panel to the arrow's height. dismiss fades
 * everything out and undoes the target changes once, and onScaleChanged then waits for the panel's
 * fade to end before adding level progress and moving the dialog to the front.
 */
package com.solvelix.wordstacks;

class TutorialLeaderboardPopup extends Dialog {
    
    /**
     * Holds bVertical from start. It selects the taller panel with rank text and a GOT IT button.
     */
    boolean showRankDisplay = false;
    Widget headerSprite = null;
    Widget popupPanel = null;
    TextFitSprite pointerSprite = null;
    ToggleButton targetButton = null;
    boolean dismissed = false;
    
    public final int updatePointer() {
        if (this.targetButton != null && this.popupPanel != null && this.pointerSprite != null) {
            // The arrow's pivot (0, 0.5), set in buildLayout, puts its left middle at this point.
            final float x = this.targetButton.getScreenX() + this.targetButton.getWidth();
            final float y = this.targetButton.getScreenY() + this.targetButton.getHeight() / 2.0f;
            this.pointerSprite.setPosX(x);
            this.pointerSprite.setPosY(y);
            this.popupPanel.setPosY(this.pointerSprite.getPosY());
        }
        return 0;
    }
    
    @Override
    public final boolean canInteract() {
        // The first interaction while shown dismisses the popup and returns true. Later calls
        // return false.
        if (!this.dismissed) {
            this.dismiss();
            return true;
        }
        return false;
    }
    
    @Override
    public final int onNodeEvent(final int iEventType, final Event Data, final Event Sender, final Event Context) {
        // Event 306 is the one start listens for. It dismisses only when its data matches the
        // target's queue index.
        if (iEventType == 306 && Data.getInt() == this.targetButton.getQueueIndex()) {
            this.dismiss();
        }
        return 0;
    }
    
    @Override
    public final boolean matchesName(final String sAction) {
        // The "enter" action goes down the same path as event 50. The method still returns false.
        if (sAction.compareTo("enter") == 0) {
            this.onNodeEventWithData(50, null, null);
        }
        return false;
    }
    
    @Override
    public final int onNodeEventWithData(final int iEventType, final Event pData, final Event pEvent) {
        if (this.dismissed) {
            return 0;
        }
        if (iEventType == 50) {
            this.dismiss();
        }
        return 0;
    }
    
    @Override
    public final int onUpdate() {
        this.resetCamera(this.headerSprite);
        this.updatePointer();
        return 0;
    }
    
    @Override
    public final int onScaleChanged(final float fScale) {
        if (this.dismissed) {
            if (!this.popupPanel.hasAction(0, true)) {
                GameController.addLevelProgress();
                ScreenManager.moveToFront(this, true);
            }
        }
        else {
            // In the non-rank variant, if SharedRefs.first is not ready, the popup clears item
            // flag 67108864 and dismisses itself at once.
            if (!this.showRankDisplay && !SharedRefs.first.isReady(true)) {
                GameSave.clearItemFlag(67108864);
                this.dismiss();
                return 0;
            }
            this.updatePointer();
        }
        return 0;
    }
    
    public final TutorialLeaderboardPopup start(final boolean bVertical) {
        super.initialize("tutorial_leaderboard");
        this.showRankDisplay = bVertical;
        // The find calls below look up nodes 10, 20 and 40 that buildLayout creates, so it must
        // run first.
        this.buildLayout();
        this.attach();
        this.headerSprite = this.findOverlay(10, true);
        this.popupPanel = this.findPanel(20, true);
        this.pointerSprite = this.findImage(40, true);
        ScreenManager.addToTop(this);
        this.headerSprite.fadeIn(0.25f, false).setDelay(0.2f);
        this.resetCamera(this.headerSprite);
        this.popupPanel.setVisible(true);
        this.popupPanel.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.popupPanel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);
        this.pointerSprite.fadeIn(0.25f, false);
        this.targetButton = GameController.getProgressLabel();
        GameController.addProgress(this.getIndex2());
        // dismiss undoes the highlight, the input and the hidden overlay.
        this.targetButton.setHighlighted(true);
        this.targetButton.adjustSubscribers(true);
        this.targetButton.setActive(true);
        GameController.setOverlayVisible(false);
        TimedEffect.create(this.pointerSprite, 1, 1.1f, 1.0f, 0xFFFFFF, 393216);
        this.updatePointer();
        // Lets onNodeEvent receive event 306.
        this.getInputHandler().listen(306);
        // The rank variant sets unlock flag 134217728 and tints its GOT IT button, index 50.
        if (bVertical) {
            GameSave.enableUnlockFlag(134217728);
            final ToggleButton gotItButton = this.getChildButton(50, true);
            ColorTintNode.createTinted(gotItButton, false);
        }
        return this;
    }
    
    public final boolean dismiss() {
        // The dismissed flag turns repeat calls into no-ops, so the target is restored and command
        // 10060 is sent once. It always returns false.
        if (!this.dismissed) {
            this.popupPanel.fadeOut(0.25f, false, false, 0);
            this.headerSprite.fadeOut(0.25f, false, false, 0);
            this.pointerSprite.fadeOut(0.25f, false, false, 0);
            this.targetButton.setHighlighted(false);
            this.targetButton.adjustSubscribers(false);
            this.targetButton.setActive(false);
            GameController.setOverlayVisible(true);
            EntityCommands.dispatchThree(10060, null, null, null);
            this.dismissed = true;
        }
        return false;
    }
    
    public final int buildLayout() {
        SceneNode2 root = getBackChild();
        // Index 10 is the node start takes as headerSprite.
        SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        background.setSpacing(0.6f);
        background.setDisabled(false);
        SceneNode2 panel;
        // The rank panel is 220 tall to hold the GOT IT button added below. The other panel is 145
        // tall with text only.
        if (this.showRankDisplay) {
            panel = SceneNode2.createButton(root, 100.0f, 216.0f, 344.0f, 220.0f, 634, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            panel.setPivot(0.5f, 0.5f);
            panel.setDisabled(false);
            panel.setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0f, 0.0f, 344.0f, 220.0f, 0, 60, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2.createLayerNode(panel, 0.0f, 30.0f, 344.0f, 76.0f, 26, 30, "Check out your\nrank and prizes!", "txt", 36.0f, 0, 0, 0, true, false);
        }
        else {
            panel = SceneNode2.createButton(root, 80.0f, 216.0f, 344.0f, 145.0f, 634, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            panel.setPivot(0.5f, 0.5f);
            panel.setDisabled(false);
            panel.setColor(Dialog.getActiveScreen().calloutBgColor);
            SceneNode2.createButton(panel, 0.0f, 0.0f, 344.0f, 145.0f, 0, 60, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2.createLayerNode(panel, 0.0f, -5.0f, 334.0f, 145.0f, 30, 30, "A new tournament\nhas begun!", "txt", 36.0f, 0, 0, 0, true, false);
        }
        final SceneNode2 arrow = SceneNode2.createTextureNode(root, 0.0f, 0.0f, 70.0f, 70.0f, 96, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        arrow.setPivot(0.0f, 0.5f);
        arrow.setFocusable(true, false);
        arrow.setDisabled(false);
        if (this.showRankDisplay) {
            // Index 50 matches the event type that onNodeEventWithData dismisses on.
            SceneNode2 button = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 50, "button", "click", false, 0.0f, true);
            button.setPivot(0.5f, 0.5f);
            SceneNode2.createButton(button, 0.0f, 0.0f, 220.0f, 80.0f, 0, 50, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
            SceneNode2.createLayerNode(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 50, "GOT IT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
        }
        renderTree(0.0f);
        return 0;
    }
}
