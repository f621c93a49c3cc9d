/*
 * A tutorial overlay for a daily button. init builds a background, a panel with a text line and an
 * arrow around offsetY2, attaches the dialog and fetches those nodes. It fades and scales them in
 * with staggered delays, then raises and highlights the screen's button 210 while listening for
 * event 306. Pressing that button or matching the name "enter" calls dismiss, which fades
 * everything out and returns the button to normal. After that, canInteract stays false, and
 * onScaleChanged moves the dialog to the front through ScreenManager once the panel has no running
 * action 0.
 */
package com.solvelix.wordstacks;

class TutorialDialog2 extends Dialog
{
    SceneNode3 screen;
    float offsetY2;
    Widget titleNode;
    Widget panelNode;
    TextFitSprite buttonNode;
    ToggleButton okButton;
    boolean dismissed;
    
    TutorialDialog2() {
        super();
        this.screen = null;
        this.offsetY2 = 0.0f;
        this.titleNode = null;
        this.panelNode = null;
        this.buttonNode = null;
        this.okButton = null;
        this.dismissed = false;
    }
    
    @Override
    public final boolean canInteract() {
        return !this.dismissed;
    }
    
    @Override
    public final int onNodeEvent(final int n, final Event args, final Event args2, final Event args3) {
        // Only event 306 carrying the OK button's queue index dismisses; other events are ignored.
        if (n == 306 && args.getInt() == this.okButton.getQueueIndex()) {
            this.dismiss();
        }
        return 0;
    }
    
    @Override
    public final boolean matchesName(final String s) {
        // Besides dismissing, "enter" sends event 210 to the screen. The name never counts as a
        // match, since false is returned.
        if (s.compareTo("enter") == 0) {
            this.screen.onNodeEventWithData(210, null, null);
            this.dismiss();
        }
        return false;
    }
    
    @Override
    public final int onNodeEventWithData(final int n, final Event args, final Event args2) {
        final boolean b = this.dismissed;
        return 0;
    }
    
    @Override
    public final int onUpdate() {
        // resetCamera runs on the title node on each update, as it does once in init.
        this.resetCamera(this.titleNode);
        return 0;
    }
    
    @Override
    public final int onScaleChanged(final float p0) {
        if (this.dismissed && !this.panelNode.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }
    
    public final TutorialDialog2 init(final SceneNode3 screen, final float offsetY2) {
        super.initialize("tutorial daily button");
        this.screen = screen;
        this.offsetY2 = offsetY2;
        this.buildLayout();
        this.attach();
        // The ids 10, 40 and 60 are the ones given in buildLayout to the background, the panel and
        // the arrow.
        this.titleNode = this.findOverlay(10, true);
        this.panelNode = this.findPanel(40, true);
        this.buttonNode = this.findImage(60, true);
        ScreenManager.addToTop(this);
        this.resetCamera(this.titleNode);
        // Starts are staggered: the title after 0.3, the panel and button after 0.4, each fading
        // in over 0.25.
        this.titleNode.fadeIn(0.25f, false).setDelay(0.3f);
        this.panelNode.setVisible(true);
        // The panel starts at zero scale before MoveTween runs.
        this.panelNode.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.panelNode, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
        this.buttonNode.fadeIn(0.25f, false).setDelay(0.4f);
        (this.okButton = screen.getChildButton(210, true)).setLayerDepth(this.getIndex2());
        this.okButton.setHighlighted(true);
        this.okButton.adjustSubscribers(true);
        this.okButton.setActive(true);
        TimedEffect.create(this.buttonNode, 1, 1.1f, 1.0f, 16777215, 393216);
        this.getInputHandler().listen(306);
        // Sets unlock flag 1024 in the save data when the tutorial is shown.
        GameSave.enableUnlockFlag(1024);
        return this;
    }
    
    public final boolean dismiss() {
        // Guarded by dismissed, so a second call does nothing; it always returns false.
        if (!this.dismissed) {
            this.panelNode.fadeOut(0.25f, false, false, 0);
            this.titleNode.fadeOut(0.25f, false, false, 0);
            this.buttonNode.fadeOut(0.25f, false, false, 0);
            this.okButton.setLayerDepth(0);
            this.okButton.setHighlighted(false);
            this.okButton.adjustSubscribers(false);
            this.okButton.setActive(false);
            this.dismissed = true;
        }
        return false;
    }
    
    public final int buildLayout() {
        final SceneNode2 root = this.getBackChild();
        final SceneNode2 createBackgroundNode = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        createBackgroundNode.setSpacing(0.6f);
        createBackgroundNode.setDisabled(false);
        // The panel's root sits 125 above the arrow's: with offsetY2 500, the panel root is at 375
        // and the arrow root at 500.
        final SceneNode2 rootNode = SceneNode2.createRootNode(root, 0.0f, this.offsetY2 - 125.0f, 320.0f, 100.0f, 126, 30);
        rootNode.setPivot(0.5f, 0.5f);
        final SceneNode2 button = SceneNode2.createButton(rootNode, 0.0f, 14.0f, 460.0f, 132.0f, 30, 40, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        button.setPivot(0.5f, 0.5f);
        button.setDisabled(false);
        button.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(button, 0.0f, 0.0f, 460.0f, 132.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 460.0f, 72.0f, 30, 50, "Play the daily puzzle\nwith a new clue twist!", "txt", 36.0f, 0, 0, 0, true, false);
        final SceneNode2 rootNode2 = SceneNode2.createRootNode(root, 0.0f, this.offsetY2, 320.0f, 100.0f, 126, 20);
        rootNode2.setPivot(0.5f, 0.5f);
        final SceneNode2 textureNode = SceneNode2.createTextureNode(rootNode2, -68.0f, 0.0f, 70.0f, 70.0f, 14, 60, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        // The pivot is at the right edge and middle height, with the arrow placed 68 left of its
        // root.
        textureNode.setPivot(1.0f, 0.5f);
        textureNode.setRotation(0.0f);
        textureNode.setDisabled(false);
        this.renderTree(0.0f);
        return 0;
    }
}
