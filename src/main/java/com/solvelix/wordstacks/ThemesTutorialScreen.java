/*
 * Runs the tutorial step that points the player to the themes button. show builds the hint panel
 * and fades in the backdrop, panel and arrow with short delays. It also calls
 * GameController.startLevel, shows the overlay, enables the themes button and listens for event
 * 306. Either a 306 from that button or the name "enter" calls dismiss, which fades everything
 * out, switches the button off and restores the HUD and overlay. After that, dismissed blocks
 * interaction, and onScaleChanged removes the screen once the dimmer's fade-out ends.
 */
package com.solvelix.wordstacks;

class ThemesTutorialScreen extends Dialog
{
    Widget mainLayer = null;

    Widget       dimmer      = null;
    TextFitSprite hintLayer   = null;
    ToggleButton themesButton = null;
    boolean      dismissed   = false;

    @Override
    public final boolean canInteract()
    {
        return !dismissed;
    }

    @Override
    public final int onNodeEvent(int what, Event value, Event value1, Event value2)
    {
        // themesButton must be set before event 306 arrives, since it is used without a null
        // check. Only a 306 carrying its queue index dismisses.
        if (what == 306 && value.getInt() == themesButton.getQueueIndex())
            dismiss();

        return 0;
    }

    @Override
    public final boolean matchesName(String name)
    {
        // Returns false even after handling "enter", which confirms the word finder before
        // dismissing.
        if (name.compareTo("enter") == 0)
        {
            WordFinderButton panel = GameController.getWordFinder();
            panel.confirm();
            dismiss();
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int what, Event value, Event extra)
    {
        boolean blocked = dismissed;
        return 0;
    }

    @Override
    public final int onUpdate()
    {
        resetCamera(mainLayer);
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale)
    {
        if (dismissed && !dimmer.hasAction(0, true))
            removeFromParent();
        return 0;
    }

    public final ThemesTutorialScreen show(SceneNode3 node)
    {
        super.initialize("tutorial themes button");
        buildHintPanel();
        attach();

        // These ids come from buildHintPanel: background 10 is mainLayer, the white panel 40 is
        // dimmer and the arrow 60 is hintLayer.
        this.mainLayer = findOverlay(10, true);
        this.dimmer    = findPanel(40, true);
        this.hintLayer = findImage(60, true);

        ScreenManager.addToTop(this);
        resetCamera(mainLayer);

        mainLayer.fadeIn(0.25f, false).setDelay(0.3f);

        dimmer.setVisible(true);
        // Starting at scale 0 keeps the panel hidden until the tween, delayed by 0.4, runs.
        dimmer.setScale(0.0f, 0.0f);
        MoveTween dimMove = MoveTween.createFrom(dimmer, 1.0f, 1.0f, 0.3f, 2);
        dimMove.setDelay(0.4f);

        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);
        hintLayer.fadeIn(0.25f, false).setDelay(0.4f);

        GameController.startLevel(131072, true);
        GameController.applyScore(getIndex2());
        GameController.setOverlayVisible(true);

        // The button takes taps under the tutorial only while it shows; dismiss suspends it again.
        themesButton = GameController.getWordFinderLabel();
        themesButton.adjustSubscribers(true);
        themesButton.setActive(true);

        TextFitSprite s = findImage(60, true);
        // The arrow is drawn two layers above the screen's own getIndex2 value.
        s.setLayerDepth(getIndex2() + 2);

        TimedEffect.create(hintLayer, 1, 1.1f, 1.0f, 16777215, 393216);

        getInputHandler().listen(306);
        GameSave.enableUnlockFlag(64);
        return this;
    }

    public final boolean dismiss()
    {
        if (!dismissed)
        {
            dimmer.fadeOut(0.25f, false, false, 0);
            mainLayer.fadeOut(0.25f, false, false, 0);
            hintLayer.fadeOut(0.25f, false, false, 0);
            themesButton.setActive(false);
            // Undoes the startLevel(131072, true) and setOverlayVisible(true) calls made in show.
            GameController.setHudEnabled(131072, true);
            GameController.setOverlayVisible(false);
            GameController.refreshUi();
            // Set last, so a second call skips every step above.
            dismissed = true;
        }

        return false;
    }

    public final int buildHintPanel()
    {
        SceneNode2 root = getBackChild();
        SceneNode2 overlay = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        overlay.setSpacing(0.6f);
        overlay.setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 120.0f, 380.0f, 138.0f, 28, 40, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel.setPivot(0.5f, 0.5f);
        panel.setDisabled(false);

        panel.setColor(Dialog.getActiveScreen().uiColor);
        SceneNode2.createButton(panel, 0.0f, 0.0f, 380.0f, 138.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        // The word Themes is colored with the active screen's uiColor, the same color given to the
        // panel above.
        SceneNode2.createLayerNode(panel, 0.0f, 25.0f, 380.0f, 76.0f, 26, 50, "You can change\n{$" + Browser.toHex(Dialog.getActiveScreen().uiColor) + "}Themes{$} here!", "txt", 36.0f, 0, 0, 0, true, false);
        // The arrow pivots on its right-middle point and is turned by -45 degrees.
        SceneNode2 node = SceneNode2.createTextureNode(root, 90.0f, 40.0f, 70.0f, 70.0f, 20, 60, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        node.setPivot(1.0f, 0.5f);
        node.setRotation(-45.0f);
        node.setDisabled(false);
        renderTree(0.0f);
        return 0;
    }
}
