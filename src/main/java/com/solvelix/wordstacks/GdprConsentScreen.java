/*
 * Shows an advertising-data consent dialog and records the player's choice. show fills in the
 * text, fades in the panel and backdrop defined in onResume's tree, and pushes the screen on top;
 * the static gdprShowing flag makes a second instance remove itself while one is open. Taps on
 * accept (21), the details link (40) or the red X (50) are handled only while state is 0, and
 * dismiss moves state to 1, so a choice is acted on once. When the backdrop's fade-out ends,
 * onScaleChanged hands the screen to ScreenManager and, on decline, opens GdprConsentDialog.
 */
package com.solvelix.wordstacks;

class GdprConsentScreen extends Dialog
{
    static boolean       gdprShowing = false;
    static IntSubtractComparator   screenTheme    = null;

    Widget        dialogLayer  = null;
    Widget        overlayLayer = null;
    int           state        = 0;
    boolean       accepted     = false;

    @Override
    public final IntSubtractComparator createInputSource()
    {
        return screenTheme;
    }

    @Override
    public final boolean canInteract()
    {
        if (state == 0)
        {
            // While the dialog is open, this query counts as a decline and does the same as the
            // red X.
            GameSave.addToSetting(101, 1);
            dismiss(false);
        }

        return true;
    }

    @Override
    public final int onNodeEventWithData(int what, Event value, Event extra)
    {
        if (state != 0)
            return 0;

        if (what == 21)
        {
            ToggleButton node = getChildButton(21, true);
            node.pulse(0.25f, 1.25f, 0);
            // Accepting sets flag bit 0 here, and dismiss(true) then sets bit 3.
            GameSave.setFlagBit(0, true);
            AccountState.requestGdprConsent();
            dismiss(true);
        }
        else if (what == 40)
        {
            // The markup around "details" in the body text carries the string compared here, so
            // only that link opens the privacy page.
            if (value.hasString() && value.getString().compareTo("details") == 0)
                Browser.openUrl("http://www.studio-site.example/privacy");
        }
        else
        {
            if (what == 50)
            {
                // Setting 101 counts declines since the last show, which resets it to 0; one tap
                // on the X makes it 1.
                GameSave.addToSetting(101, 1);
                dismiss(false);
            }
        }

        return 0;
    }

    @Override
    public final int onUpdate()
    {
        resetCamera(overlayLayer);
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale)
    {
        // Waits until overlayLayer has no running action 0, so the fade-out started in dismiss is
        // over.
        if (state != 0 && !overlayLayer.hasAction(0, true))
        {
            ScreenManager.moveToFront(this, true);

            if (!accepted)
            {
                GdprConsentDialog dialog = new GdprConsentDialog();
                dialog.create();
            }
        }

        return 0;
    }

    public final GdprConsentScreen show()
    {
        super.initialize("gdprpre");

        if (gdprShowing)
        {
            removeFromParent();
            return this;
        }

        gdprShowing = true;
        copyTimelineState();
        attach();

        Label textNode = findLabel(40, true);

        textNode.setText("The developers of Word Stacks need the help of our community. We can make content that you enjoy because of the revenue we generate on advertising.\n\nYou can help us make the ad experience more relevant by agreeing to share Personal Information such as device identifiers, IP address, demographics, and interest data about you. See {#2E2AFF @details U1}details{@} for more information.");

        // These ids match onResume: panel 10 becomes dialogLayer and the full-screen background 1
        // becomes overlayLayer.
        dialogLayer  = findPanel(10, false);
        overlayLayer = findOverlay(1, false);

        SlideAction.createSlideFromActor(findImage(60, true), -20.0f, 1.0f, 65536);
        TimedEffect.create(findImage(60, true), 1, 0.88f, 7.0f, 16777215, 393216);
        dialogLayer.fadeIn(0.25f, false);
        overlayLayer.fadeIn(0.25f, false);
        resetCamera(overlayLayer);

        GameSave.setSetting(101, 0);
        ScreenManager.addToTop(this);
        return this;
    }

    public final int dismiss(boolean success)
    {
        if (state == 0)
        {
            dialogLayer.fadeOut(0.25f, false, false, 0);
            overlayLayer.fadeOut(0.25f, false, false, 0);
            state         = 1;
            gdprShowing   = false;
            this.accepted = success;

            if (success)
            {
                GameSave.setFlagBit(3, true);
                EntityCommands.dispatchThree(10040, null, null, null);
            }
        }

        return 0;
    }

    @Override
    public final int onResume()
    {
        SceneNode2 root      = getBackChild();
        SceneNode2 bg        = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
        bg.setSpacing(0.6f);
        bg.setDisabled(false);
        SceneNode2 panel     = SceneNode2.createButton(root, 0.0f, 0.0f, 600.0f, 570.0f, 126, 10, "dialog_panel_large", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel.setDisabled(false);
        SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 1170, 50, "redx", "click", false, 0.5f,  false);
        SceneNode2.createLayerNode(panel, 0.0f, 40.0f, 470.0f, 52.0f, 26, 80, "Help Support Word Stacks", "hdr", 38.0f, 16777215, 0, 0, false, false);
        // Empty text node with id 40; show sets its body text.
        SceneNode2.createLayerNode(panel, 4.0f, 100.0f, 560.0f, 330.0f, 26, 40, "", "hdr", 25.0f, 2899536, 0, 0, true, false);
        // The accept box and its label both use id 21, the id handled as accept.
        SceneNode2 button    = SceneNode2.createBox(panel, 0.0f, 40.0f, 480.0f, 100.0f, 28, 21, "button_blue", "click", false, 0.0f, true);
        button.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 480.0f, 100.0f, 0, 21, "Accept & Continue", "hdr", 30.0f, 16777215, 0, 0, false, false);
        renderTree(0.0f);
        return 0;
    }
}
