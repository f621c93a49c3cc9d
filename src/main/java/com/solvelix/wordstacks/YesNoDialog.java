/*
 * A modal question with either one button or two. setup builds the nodes through onResume, fills
 * in the message and button texts, fades in and adds the dialog to ScreenManager's top. A button
 * event dispatches yesIndex (21, 23) or noIndex (22) when that index is above -1, pulses the
 * button and closes through show, which fades both roots out and sets shown. Once shown, events
 * are ignored, and onScaleChanged calls ScreenManager.moveToFront once panelRoot.hasAction(0,
 * true) is false.
 */
package com.solvelix.wordstacks;

class YesNoDialog extends Dialog {

    static IntSubtractComparator comparator;
    int yesIndex;
    int noIndex;
    Widget buttonRoot;
    Widget panelRoot;
    /**
     * shown is 0 while the dialog is open and 1 after show; it gates the handlers so that a choice
     * is acted on only once.
     */
    int shown;

    @Override
    public final IntSubtractComparator createInputSource() {
        return comparator;
    }

    @Override
    public final boolean canInteract() {
        if (shown != 0)
            return true;
        // While open, this answers on the user's behalf: 23 when only yesIndex is set, otherwise
        // 22. The method returns true either way.
        if (noIndex <= -1 && yesIndex > -1)
            onNodeEventWithData(23, null, null);
        else
            onNodeEventWithData(22, null, null);
        return true;
    }

    @Override
    public final int onNodeEventWithData(int eventType, Event arg1, Event arg2) {
        if (shown != 0)
            return 0;
        if (eventType == 21) {
            if (yesIndex > -1)
                EntityCommands.dispatchThree(yesIndex, null, null, null);
            getChildButton(21, true).pulse(0.25F, 1.25F, 0);
        } else if (eventType == 22) {
            if (noIndex > -1)
                EntityCommands.dispatchThree(noIndex, null, null, null);
            getChildButton(22, true).pulse(0.25F, 1.25F, 0);
        } else if (eventType == 23) {
            if (yesIndex > -1)
                EntityCommands.dispatchThree(yesIndex, null, null, null);
            getChildButton(23, true).pulse(0.25F, 1.25F, 0);
        }
        // This is reached for every event while the dialog is open, including types other than 21
        // to 23, so any such event closes the dialog.
        show();
        return 0;
    }

    @Override
    public final int onUpdate() {
        // Re-applies resetCamera to the panel on every update, as setup does once.
        resetCamera(panelRoot);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (shown != 0 && !panelRoot.hasAction(0, true))
            ScreenManager.moveToFront(this, true);
        return 0;
    }

    public final YesNoDialog setup(String message, String buttonFirst, int yesIndex, String buttonSecond, int noIndex) {
        super.initialize("yesno");
        this.yesIndex = yesIndex;
        this.noIndex = noIndex;
        // onResume must run before the lookups below, because they search by the same numbers
        // onResume passes when it creates the nodes.
        onResume();
        attach();
        findLabel(30, true).setText(message);
        buttonRoot = findPanel(10, false);
        panelRoot = findOverlay(1, false);
        // An empty second text gives the one-button layout: the centred button 23 shows
        // buttonFirst and 21 and 22 are hidden. Otherwise 21 (x -110) and 22 (x 110) get the two
        // texts.
        if (buttonSecond.length() == 0) {
            buttonRoot.findTextButton(23, false).findTextBox(23, false).setText(buttonFirst);
            buttonRoot.findTextButton(21, false).setVisible(false);
            buttonRoot.findTextButton(22, false).setVisible(false);
        } else {
            buttonRoot.findTextButton(23, false).setVisible(false);
            buttonRoot.findTextButton(21, false).findTextBox(21, false).setText(buttonFirst);
            buttonRoot.findTextButton(22, false).findTextBox(22, false).setText(buttonSecond);
        }
        buttonRoot.fadeIn(0.25F, false);
        panelRoot.fadeIn(0.25F, false);
        resetCamera(panelRoot);
        ScreenManager.addToTop(this);
        return this;
    }

    public final int show() {
        // The guard keeps a second call from restarting the fade-outs.
        if (shown == 0) {
            buttonRoot.fadeOut(0.25F, false, false, 0);
            panelRoot.fadeOut(0.25F, false, false, 0);
            shown = 1;
        }
        return 0;
    }

    @Override
    public final int onResume() {
        SceneNode2 root = getBackChild();
        // A 640x1200 background comes first, then a 500x240 panel holding a 460x140 text node and
        // three 200x80 buttons pivoted at their centres; 21 and 22 sit 110 to either side of
        // centre and 23 sits in the middle.
        SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
        background.setSpacing(0.6F);
        background.setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(root, 0.0F, 0.0F, 500.0F, 240.0F, 126, 10, "dialog_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        panel.setDisabled(false);
        SceneNode2.createLayerNode(panel, 0.0F, 0.0F, 460.0F, 140.0F, 24, 30, "", "hdr", 28.0F, 16777215, 0, 0, true, false);
        SceneNode2 button = SceneNode2.createBox(panel, -110.0F, 28.0F, 200.0F, 80.0F, 28, 21, "button_blue", "click", false, 0.0F, true);
        button.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(button, 0.0F, 0.0F, 200.0F, 80.0F, 0, 21, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
        button = SceneNode2.createBox(panel, 110.0F, 28.0F, 200.0F, 80.0F, 28, 22, "button_blue", "click", false, 0.0F, true);
        button.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(button, 0.0F, 0.0F, 200.0F, 80.0F, 0, 22, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
        button = SceneNode2.createBox(panel, 0.0F, 28.0F, 200.0F, 80.0F, 28, 23, "button_blue", "click", false, 0.0F, true);
        button.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(button, 0.0F, 0.0F, 200.0F, 80.0F, 0, 23, "", "hdr", 30.0F, 16777215, 0, 0, false, false);
        renderTree(0.0F);
        return 0;
    }

    YesNoDialog() {
        yesIndex = -1;
        noIndex = -1;
        buttonRoot = null;
        panelRoot = null;
        shown = 0;
    }
}
