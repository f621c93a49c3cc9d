/*
 * A modal tutorial callout for the daily puzzle screen dims the screen, pops in a message panel
 * and spotlights the screen's play button above the dimming layer. open builds and attaches the
 * nodes, looks up the overlay and panel by the ids 10 and 20 given while building, and places the
 * panel relative to the button. The Enter command, event 40 or any interaction calls dismiss,
 * which fades both nodes out and sets closed. Later onScaleChanged calls wait until the panel's
 * action 0 has finished before they restore the button and remove the popup.
 */
package com.solvelix.wordstacks;

class TutorialPopup extends Dialog {
    boolean closed = false;
    Widget panel = null;
    Widget overlay6 = null;
    DailyPuzzleScreen owner = null;
    ToggleButton popupController = null;
    int stepCount = 0;
    @Override
    public final int onNodeEventWithData(int id, Event ev, Event src) {
        // After closing, every event is ignored so that dismiss cannot be triggered again.
        if(closed) return 0;
        // 40 is the event sent for the "enter" command
        if(id == 40)
            dismiss();
        return 0;
    }
    /**
     * The order matters: the nodes must be built and attached before the lookups by id can find
     * them, and the lookups must succeed before the fades and alignPanel use those fields.
     */
    public final TutorialPopup open(DailyPuzzleScreen inPuzzle) {
        initialize("tutorial daily days");
        this.owner = inPuzzle;

        buildDialog();
        attach();

        overlay6 = findOverlay(10, true);
        panel = findPanel(20, true);

        ScreenManager.addToTop(this);

        // fade in overlay, pop in from small panel
        overlay6.fadeIn(0.25f, false).setDelay(0.2f);
        panel.setVisible(true);
        // The panel starts at zero scale so the tween below can grow it back to full size after
        // the same 0.2 second delay as the overlay.
        panel.setScale(0.0f, 0.0f);

        MoveTween.createFrom(panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);

        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        popupController = inPuzzle.getPlayButton();
        popupController.prepareHighlight();
        // Placing the play button one layer above this popup keeps it drawn over the dim overlay
        // while it is highlighted.
        popupController.setLayerDepth(getIndex2() + 1);
        popupController.setHighlighted(true);

        alignPanel();
        return this;
    }
    /**
     * While open, any interaction is consumed and closes the popup; once closed it returns false
     * and lets input pass on.
     */
    @Override
    public final boolean canInteract() {
        if(!closed) {
            dismiss();
            return true;
        } else
            return false;
    }
    /**
     * Always returns false; the name check is used only to route "enter" into the event-40 path.
     */
    @Override
    public final boolean matchesName(String name) {
        if(name.compareTo("enter") == 0)
            onNodeEventWithData(40, null, null);
        return false;
    }
    @Override
    public final int onResume() {
        alignPanel();
        return 0;
    }
    @Override
    public final int onScaleChanged(float elapsed) {
        // Once closed and flag 0 is clear, turns the highlight off, resets the button's layer to
        // stepCount and removes the popup.
        if(closed && !panel.hasAction(0)) {
            this.popupController.setHighlighted(false);
            this.popupController.setLayerDepth(stepCount);
            removeFromParent();
        }
        return 0;
    }
    /**
     * Calling it again does nothing, because closed is set on the first call; removal itself
     * happens later in onScaleChanged.
     */
    public final boolean dismiss() {
        if(!closed) {
            panel.fadeOut(0.25f, false, false);
            overlay6.fadeOut(0.25f, false, false);
            closed = true;
        }
        return false;
    }
    public final boolean isClosed() { return closed; }
    public final int buildDialog() {
        SceneNode2 root;
        SceneNode2 builder = root = getBackChild();
        // dim overlay
        SceneNode2.createBackgroundNode(root, 0, 0, 640, 1200,
                0, 10, 0).setSpacing(0.6f).setDisabled(false);
        // The panel is created with id 20 and the overlay above with id 10, which are the ids open
        // searches for. The panel takes its colour from the active screen's callout background.
        SceneNode2 p = SceneNode2.createButton(builder, 0.0f, 68.0f, 470.0f, 132.0f, 126, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);
        {
            SceneNode2.createButton(p, 0.0f, 0.0f, 470.0f, 132.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

            SceneNode2.createLayerNode(p, -2.0f, 10.0f, 470.0f, 112.0f, 26, 30, "You earn one star for\neach puzzle completed!", "txt", 32.0f, 0, 0, 0, true);

        }
        setPivotY(0.0f);
        return 0;
    }
    public final int alignPanel() {
        resetCamera(overlay6);

        // The panel is centred half its height above the screen Y of the play button's parent. For
        // example, a 132-unit panel with a parent at y 700 is placed at 634. onResume repeats this
        // so the panel stays aligned after the layout changes.
        panel.setPosY(popupController.getParent().getScreenY() - panel.getHeight() * 0.5f);

        return 0;
    }
}
