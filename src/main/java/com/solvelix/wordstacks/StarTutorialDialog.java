/*
 * A tutorial overlay about earning stars. show builds a dimmed background (id 10) and a text card
 * (id 20), puts the dialog on top, pops the card in with a scale tween and a sound, and raises the
 * given screen's play button one layer above the dialog. Every update places the card again
 * relative to that button. A canInteract call, the "enter" key or node 40 dismisses the dialog by
 * fading both parts. Once the card's actions finish, onScaleChanged gives the button back its
 * inactive state and saved depth and removes the dialog.
 */
package com.solvelix.wordstacks;

class StarTutorialDialog extends Dialog {
    boolean dismissed = false;
    Widget panel = null;
    Widget overlay = null;
    ToggleButton dialogHost = null;
    /**
     * The layer depth given back to the host button when the dialog is removed. It starts at 0.
     */
    int pendingDelay = 0;

    public final int buildLayout() {
        SceneNode2 root = this.getBackChild();
        SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
        background.setSpacing(0.6F);
        background.setDisabled(false);
        SceneNode2 card = SceneNode2.createButton(root, 0.0F, 68.0F, 470.0F, 132.0F, 126, 20, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        card.setPivot(0.5F, 0.5F);
        card.setDisabled(false);
        card.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(card, 0.0F, 0.0F, 470.0F, 132.0F, 0, 100, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2.createLayerNode(card, -2.0F, 10.0F, 470.0F, 112.0F, 26, 30, "You earn one star for\neach puzzle completed!", "txt", 32.0F, 0, 0, 0, true, false);
        this.renderTree(0.0F);
        return 0;
    }

    // Places the panel just above the host button.
    public final int repositionPanel() {
        this.resetCamera(this.overlay);
        float hostTop = this.dialogHost.getScreenY();
        float panelHeight = this.panel.getHeight();
        float half = 0.5F;
        // A host top at screen y 400 and a card height of 132 give a card y of 400 - 66 = 334.
        this.panel.setPosY(hostTop - panelHeight * half);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // The first call dismisses the dialog and reports the input as handled. Later calls return
        // false.
        if (!this.dismissed) {
            this.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean matchesName(String name) {
        if (name.compareTo("enter") == 0) {
            this.onNodeEventWithData(40, (Event)null, (Event)null);
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event first, Event second) {
        if (this.dismissed) {
            return 0;
        } else {
            if (nodeId == 40) {
                this.dismiss();
            }

            return 0;
        }
    }

    @Override
    public final int onUpdate() {
        this.repositionPanel();
        return 0;
    }

    @Override
    public final int onScaleChanged(float delta) {
        if (this.dismissed) {
            // The dialog waits until the card's fade-out has ended before it restores the button
            // and removes itself.
            if (!this.panel.hasAction(0, true)) {
                this.dialogHost.setActive(false);
                this.dialogHost.setLayerDepth(this.pendingDelay);
                this.removeFromParent();
            }

            return 0;
        } else {
            return 0;
        }
    }

    public final StarTutorialDialog show(DailyPuzzleScreen screen) {
        super.initialize("tutorial daily days");
        this.buildLayout();
        this.attach();
        this.overlay = this.findOverlay(10, true);
        this.panel = this.findPanel(20, true);
        ScreenManager.addToTop(this);
        this.overlay.fadeIn(0.25F, false).setDelay(0.2F);
        this.panel.setVisible(true);
        // The card starts at scale 0 and grows to full size over 0.3 s. It uses the same 0.2 s
        // delay as the overlay fade and the popup sound.
        this.panel.setScale(0.0F, 0.0F);
        MoveTween.createFrom(this.panel, 1.0F, 1.0F, 0.3F, 2).setDelay(0.2F);
        SoundManager.addEffect("ui_popup", 0.2F, 0, 0, false, 0, null, null);
        this.dialogHost = screen.getPlayButton();
        this.dialogHost.refresh();
        // The play button's depth is set one above the dialog's own index.
        this.dialogHost.setLayerDepth(this.getIndex2() + 1);
        this.dialogHost.setActive(true);
        // Places the card once now, so it is in position before the first onUpdate.
        this.repositionPanel();
        return this;
    }

    public final boolean dismiss() {
        if (!this.dismissed) {
            this.panel.fadeOut(0.25F, false, false, 0);
            this.overlay.fadeOut(0.25F, false, false, 0);
            this.dismissed = true;
            // Returns false both on the first call and on any repeat.
            return false;
        } else {
            return false;
        }
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }
}
