/*
 * Shows a short notice after a friend invite is sent. show builds the node tree, attaches it,
 * looks up the overlay and panel, animates them in and puts the dialog on top of the screen stack.
 * Enter, event 30 and canInteract all end in dismiss, which animates out and sets closing.
 * onScaleChanged then removes the dialog once the panel's action 0 is gone.
 */
package com.solvelix.wordstacks;

class InviteSentDialog extends Dialog {
    @Override
    public final int onNodeEventWithData(int eventId, Event source, Event target) {
        if (this.closing) {
            return 0;
        }
        if (eventId == 30) {
            dismiss();
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int messageId, Event first, Event second, Event third) {
        return 0;
    }

    @Override
    public final boolean canInteract() {
        dismiss();
        return true;
    }

    @Override
    public final boolean matchesName(String key) {
        // Enter is routed through event 30, so it dismisses exactly as that event does. False is
        // returned either way.
        if (key.compareTo("enter") == 0) {
            this.onNodeEventWithData(30, null, null);
            return false;
        }
        return false;
    }

    @Override
    public final int onUpdate() {
        resetCamera(this.content);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (this.closing) {
            if (!this.panel.hasAction(0)) {
                removeFromParent();
            }
        }
        return 0;
    }

    public final int buildPanel() {
        SceneNode2 builder = this.getBackChild();
        SceneNode2 root = builder;
        SceneNode2 overlay = builder.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        overlay.setSpacing(0.6f);
        overlay.setDisabled(false);
        SceneNode2 dialogPanel = builder.createButton(root, 0.0f, 0.0f, 468.0f, 342.0f, 126, 20, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        dialogPanel.setDisabled(false);
        dialogPanel.setPivot(0.5f, 0.5f);
        SceneNode2 header = builder.createLayerNode(dialogPanel, 0.0f, 30.0f, 500.0f, 50.0f, 24, 40, "Sent!", "hdr", 50.0f, 0xFFFFFF, 0, 0, true);
        header.setPivot(0.5f, 0.5f);
        SceneNode2 message = builder.createLayerNode(dialogPanel, 0.0f, 113.0f, 440.0f, 84.0f, 26, 50, "You will get your reward\nwhen your friend uses your link\nand plays 12 levels.", "hdr", 28.0f, 3426654, 0, 0, true);
        SceneNode2 okButton = builder.createBox(dialogPanel, 0.0f, 28.0f, 266.0f, 80.0f, 28, 30, "button_blue", "click", false, 0.0f, true);
        // Reassigning okButton makes the caption a child of the box, sized to fill it.
        okButton = builder.createLayerNode(okButton, 0.0f, 0.0f, 266.0f, 80.0f, 30, 30, "GOT IT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false);
        this.renderTree(0.0f);
        return 0;
    }

    public final InviteSentDialog show() {
        super.initialize("post invite dialog");

        // The lookups below rely on buildPanel and attach running first. 10 and 20 are the numbers
        // given to the overlay and panel nodes in buildPanel.
        this.buildPanel();
        this.attach();

        this.content = this.findImage(10, true);
        this.panel = this.findPanel(20, true);

        // The panel waits 0.2 seconds before animating in, while the overlay fades in immediately.
        this.panel.animateIn(0.4f, 256).setDelay(0.2f);

        this.content.fadeIn(0.25f, false);
        resetCamera(this.content);

        ScreenManager.addToTop(this);

        // Logged once for every call to show.
        Analytics.logShareInvite();

        return this;
    }

    public final int dismiss() {
        // The closing guard keeps a second call from restarting the shrink and fades.
        if (!this.closing) {
            this.panel.shrink(0.25f, 0);
            this.panel.fadeOut(0.25f, false, false);
            this.content.fadeOut(0.25f, false, false);
            this.closing = true;
        }
        return 0;
    }

    Widget content = null;
    Widget panel = null;
    boolean closing = false;
}
