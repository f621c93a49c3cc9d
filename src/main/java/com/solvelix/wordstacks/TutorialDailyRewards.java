/*
 * Shows a hint callout with a GOT IT button (id 40) over a dimming shade, optionally positioned
 * against an anchor widget. open builds the tree, fades the shade in and tweens the callout from
 * zero scale after 0.2 s, and hides the game overlay. Any interaction, the enter key or a tap on
 * 40 calls dismiss. dismiss fades both out, restores the overlay and gives the anchor back its
 * depth. onScaleChanged then waits for the callout's fade to end before calling moveToFront.
 */
package com.solvelix.wordstacks;

class TutorialDailyRewards extends Dialog {
    boolean dismissed = false;
    Widget panel = null;
    Widget content = null;
    /**
     * Optional widget the callout is placed against. dismiss sets its layer depth back to depth
     * and drops the reference.
     */
    Widget anchor = null;
    int depth = 0;

    @Override
    public final boolean canInteract() {
        // Interaction after dismissal is not consumed; before that, any interaction closes the
        // hint.
        if (dismissed) {
            return false;
        }
        dismiss();
        return true;
    }

    @Override
    public final int onUpdate() {
        layoutHint();
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // Waits for the callout's fade-out from dismiss to finish before moving the dialog to
        // front.
        if (dismissed && !content.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(0x28, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event event, Event data) {
        if (dismissed) {
            return 0;
        }
        if (nodeId == 0x28) {
            dismiss();
        }
        return 0;
    }

    public final TutorialDailyRewards open() {
        super.initialize("tutorial daily rewards");
        buildPanel();
        attach();
        // panel is the full-screen shade (id 10) and content the callout (id 20), both built by
        // buildPanel.
        panel = findOverlay(0x0A, true);
        content = findPanel(0x14, true);
        ScreenManager.addToTop(this);
        layoutHint();
        panel.fadeIn(0.25f, false).setDelay(0.2f);
        content.setVisible(true);
        // content starts at zero scale and tweens after a 0.2 s delay over 0.3 s.
        content.setScale(0.0f, 0.0f);
        MoveTween.createFrom(content, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);
        GameController.setOverlayVisible(false);
        int origin = 0x28;
        ColorTintNode.createTinted(getChildButton(origin, true), false);
        return this;
    }

    public final boolean dismiss() {
        if (!dismissed) {
            content.fadeOut(0.25f, false, false, 0);
            panel.fadeOut(0.25f, false, false, 0);
            GameController.setOverlayVisible(true);
            if (anchor != null) {
                anchor.setLayerDepth(depth);
                anchor = null;
            }
            dismissed = true;
        }
        // Returns false on every call, including the one that dismisses.
        return false;
    }

    public final boolean isDismissed() {
        return dismissed;
    }

    public final int buildPanel() {
        SceneNode2 scene = getBackChild();
        SceneNode2 shade = SceneNode2.createBackgroundNode(scene, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 0x0A, 0);
        shade.setSpacing(0.6f);
        shade.setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(scene, 0.0f, 0.0f, 392.0f, 220.0f, 0x7E, 0x14, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        panel.setPivot(0.5f, 0.5f);
        panel.setDisabled(false);
        panel.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(panel, 0.0f, 0.0f, 392.0f, 220.0f, 0x00, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        SceneNode2.createLayerNode(panel, -2.0f, 10.0f, 392.0f, 112.0f, 0x1A, 0x1E, "Play each day to\nunlock your rewards!", "txt", 36.0f, 0, 0, 0, true, false);
        SceneNode2 gotIt = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 0x1C, 0x28, "button", "click", false, 0.0f, true);
        gotIt.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(gotIt, 0.0f, 0.0f, 220.0f, 80.0f, 0x1E, 0x28, "GOT IT", "hdr", 30.0f, 0x00FFFFFF, 0, 0, false, false);
        renderTree(0.0f);
        return 0;
    }

    public final int layoutHint() {
        resetCamera(panel);
        if (anchor != null) {
            // Centres the callout half its height past a point 1.1 anchor heights from the
            // anchor's y. For example, y 300, anchor height 100 and a 220-tall callout give a
            // centre of 520.
            float topY = anchor.getPosY() + anchor.getScaledHeight() * 1.1f;
            content.setCenterY(topY + content.getScaledHeight() / 2.0f);
        }
        return 0;
    }
}
