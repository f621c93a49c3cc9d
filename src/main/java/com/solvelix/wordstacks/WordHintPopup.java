/*
 * A tutorial popup that dims the screen, shows a panel telling the player to use Shuffle, and
 * points an arrow at the host screen's child button 550, which it raises above the dimmer. show
 * builds the node tree, looks up the backdrop, panel and arrow by id, starts fades and a pop-in,
 * sets save flag bit 17 and listens for event 306. canInteract, event 60 (also raised by the name
 * "enter") and event 306 from that button all call close, which fades everything and returns the
 * button to the host's layer; onScaleChanged later moves the dialog to the front once the panel is
 * idle.
 */
package com.solvelix.wordstacks;

class WordHintPopup extends Dialog {
    boolean closed = false;
    Widget panel = null;
    Widget backdrop = null;
    TextFitSprite arrow = null;
    PuzzleScreen host = null;
    ToggleButton hintTarget = null;

    public final int buildLayout()
    {
        SceneNode2 backChild = getBackChild();
        // Ids 10, 20, 40 and 60 set here are the ones show later finds through findImage,
        // findLabel and getChildButton.
        SceneNode2 dimmer = SceneNode2.createBackgroundNode(backChild, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0);
        dimmer.setSpacing(0.6f);
        dimmer.setDisabled(false);
        SceneNode2 dialogPanel = SceneNode2.createButton(backChild, 10.0f, 236.0f, 490.0f, 214.0f, 112, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        dialogPanel.setPivot(0.5f, 0.5f);
        dialogPanel.setDisabled(false);
        dialogPanel.setColor(getActiveScreen().calloutBgColor);
        SceneNode2.createButton(dialogPanel, 0.0f, 0.0f, 490.0f, 214.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        // The screen's UI colour is embedded as hex inside a {$...} span so only the word Shuffle
        // is coloured.
        SceneNode2.createLayerNode(dialogPanel, 0.0f, 25.0f, 490.0f, 76.0f, 26, 30, "Use {$" + Browser.toHex(getActiveScreen().uiColor) + "}Shuffle{$} whenever you\nwant a new perspective!", "txt", 36.0f, 0, 0, 0, true, false);
        SceneNode2 arrowNode = SceneNode2.createTextureNode(backChild, 0.0f, 0.0f, 70.0f, 70.0f, 96, 40, "tutorial_arrow", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        arrowNode.setPivot(0.0f, 0.5f);
        arrowNode.setDisabled(false);
        arrowNode.setRotation(-90.0f);
        SceneNode2 gotItBtn = SceneNode2.createBox(dialogPanel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true);
        gotItBtn.setPivot(0.5f, 0.5f);
        SceneNode2.createButton(gotItBtn, 0.0f, 0.0f, 220.0f, 80.0f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(gotItBtn, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false, false);
        renderTree(0.0f);
        return 0;
    }

    // Places the arrow above the hint button and the panel above the arrow.
    public final int syncArrow()
    {
        // The arrow is centred on the button and placed one arrow width above its screen y, and
        // the panel sits 60% of its height above the arrow: button x 100, width 80, screen y 900
        // and arrow width 70 put the arrow at (140, 830) and a 214-tall panel at y 701.6.
        arrow.setPosX(hintTarget.getX() + (hintTarget.getWidth() * 0.5f));
        arrow.setPosY(hintTarget.getScreenY() - arrow.getWidth());
        panel.setPosY(arrow.getPosY() - (panel.getHeight() * 0.6f));
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        // The first call closes and reports true; once closed it returns false.
        if (!closed)
        {
            close();
            return true;
        }

        return false;
    }

    @Override
    public final int onNodeEvent(int eventType, Event eventArg0, Event eventArg1, Event eventArg2)
    {
        // Event 306 is the one show subscribes to; only the event carrying the hint button's id
        // closes the popup.
        if (eventType == 306)
            if (eventArg0.getInt() == hintTarget.getId())
                close();

        return 0;
    }

    @Override
    public final boolean matchesName(String name)
    {
        // The name "enter" is routed to the same close path as event 60, and the method always
        // returns false.
        if (name.compareTo("enter") == 0)
            onNodeEventWithData(60, null, null);

        return false;
    }

    @Override
    public final int onNodeEventWithData(int eventType, Event eventArg0, Event eventArg1)
    {
        if (closed)
            return 0;

        if (eventType == 60)
            close();

        return 0;
    }

    @Override
    public final int onUpdate()
    {
        // Runs on each update so the backdrop camera and the arrow follow the hint button if it
        // moves.
        resetCamera(backdrop);
        syncArrow();
        return 0;
    }

    @Override
    public final int onScaleChanged(float viewportWidth)
    {
        // After closing, once the panel has no action left, the scene is moved to the front of
        // the stack.
        if (closed)
            if (!panel.hasAction(0, true))
            {
                ScreenManager.moveToFront(this, true);
                return 0;
            }

        return 0;
    }

    public final WordHintPopup show(PuzzleScreen host)
    {
        // Order matters: nodes must be built and attached before ids 10, 20 and 40 can be found,
        // and hintTarget must be set before syncArrow or close use it.
        super.initialize("tutorial word hint");
        this.host = host;
        buildLayout();
        attach();
        backdrop = findImage(10, true);
        panel = findLabel(20, true);
        arrow = findImage(40, true);
        ScreenManager.addToTop(this);
        backdrop.fadeIn(0.25f, false).setDelay(0.2f);
        resetCamera(backdrop);
        panel.setInteractive(true);
        // The panel starts at the origin and animates in after 0.2 s; syncArrow then sets its y on
        // every update.
        panel.setPosition(0.0f, 0.0f);
        MoveTween.createFrom(panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);
        arrow.fadeIn(0.25f, false);
        hintTarget = host.getChildButton(550, true);
        hintTarget.fadeIn(0.25f, false);
        // The hint button takes this dialog's layer depth so it shows above the dimmer and stays
        // tappable; close gives it back the host's depth.
        hintTarget.setLayerDepth(getIndex2());
        hintTarget.setVisible(true);
        hintTarget.setInteractive(true);
        GameSave.setFlagBit(17, true);
        TimedEffect.create(arrow, 1, 1.1f, 1.0f, 16777215, 393216);
        syncArrow();
        getInputHandler().listen(306);
        ColorTintNode.createTinted(getChildButton(60, true), false);
        return this;
    }

    public final boolean close()
    {
        if (!closed)
        {
            // Only the first call acts; the dialog stays on the stack while the fades run, until
            // onScaleChanged finds the panel with no action left.
            panel.fadeOut(0.25f, false, false, 0);
            backdrop.fadeOut(0.25f, false, false, 0);
            arrow.fadeOut(0.25f, false, false, 0);

            // The button is restored only while the host still has a view, and it is also hidden
            // and made non-interactive.
            if (host.getView() != null)
            {
                hintTarget.setLayerDepth(host.getIndex2());
                hintTarget.setInteractive(false);
                hintTarget.setVisible(false);
            }

            closed = true;
        }

        return false;
    }

    public final boolean isClosed()
    {
        return closed;
    }
}
