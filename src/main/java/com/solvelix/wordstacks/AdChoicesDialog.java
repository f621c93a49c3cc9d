/*
 * Shows a modal dialog of interest-based advertising opt-out text whose tappable links open
 * external pages. create() builds the node tree, attaches it, looks up the full-screen backdrop
 * (id 0) and the 520x830 panel (id 10), starts their entrance animations and pushes the dialog
 * onto the screen stack. close() sets the closing flag and starts the exit fades. onScaleChanged
 * then waits for the panel's action 0 to finish before calling ScreenManager.moveToFront. While
 * closing is set, node events are ignored, so taps during the exit animation do nothing.
 */
package com.solvelix.wordstacks;

class AdChoicesDialog extends Dialog
{
    /**
     * Both panels stay null until create() looks them up, so close(), onUpdate and onScaleChanged
     * depend on create() having run first.
     */
    Widget dialogPanel = null;
    Widget scrollPanel = null;
    /**
     * Set once by close() and never cleared. It blocks a second close and any further event
     * handling.
     */
    boolean closing = false;

    @Override
    public final boolean canInteract()
    {
        // A back or outside interaction starts the exit animation and reports the interaction as
        // handled.
        close();
        return true;
    }

    @Override
    public final int onNodeEventWithData(int id, Event param1, Event param2)
    {
        if (closing != false) {
            return 0;
        }

        // Id 20 (0x14) is the red close box. Id 50 (0x32) is the body text label, whose link
        // markup reports a string identifier.
        if (id == 20) {
            close();
        } else if ((id == 50) && (param1.hasString() != false)) {
            String linkIdentifier = param1.getString();
            String target;

            // Matching is exact and case-sensitive. Each known identifier maps to one fixed
            // address, and an unknown one returns without opening anything.
            if (linkIdentifier.compareTo("apple") == 0) {
                target = "https://support.apple.com/en-us/HT202074";
            } else if (linkIdentifier.compareTo("youradchoices") == 0) {
                target = "http://www.youradchoices.com";
            } else if (linkIdentifier.compareTo("networkadvertising") == 0) {
                target = "http://www.networkadvertising.org";
            } else {
                return 0;
            }

            Browser.openUrl(target);
        }

        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(dialogPanel);
        return 0;
    }

    @Override
    public final int onScaleChanged(float deltaTime)
    {
        if (closing != false) {
            // Action slot 0 on the panel covers the exit shrink and fade. Until it ends, the
            // dialog stays in place and this check repeats every frame.
            if (scrollPanel.hasAction(0, true) == false) {
                ScreenManager.moveToFront(this, true);
            }
        }

        return 0;
    }

    public final AdChoicesDialog create()
    {
        // buildUi fills the back child that initialize prepares. The id lookups come after buildUi
        // and attach, because the nodes with ids 0 and 10 only exist once buildUi has created
        // them.
        super.initialize("legal");
        buildUi();

        attach();

        dialogPanel = findOverlay(0, true);
        scrollPanel = findPanel(10, true);

        // The 0.4 s scale-in runs on the panel while the backdrop fades in over 0.25 s.
        ScaleActor.create(scrollPanel, 0.4f, 0x200);
        dialogPanel.fadeIn(0.25f, false);
        resetCamera(dialogPanel);

        ScreenManager.addToTop(this);
        return this;
    }

    public final int close()
    {
        // A repeated call is a no-op that returns 0, so canInteract and the close box can both
        // trigger it safely.
        if (closing != false) {
            return 0;
        }

        closing = true;
        // All three 0.25 s animations run in parallel, and onScaleChanged polls the panel's action
        // to tell when they are done.
        scrollPanel.fadeOut(0.25f, false, false, 0);
        scrollPanel.shrink(0.25f, 0);
        dialogPanel.fadeOut(0.25f, false, false, 0);

        return 0;
    }

    public final int buildUi()
    {
        SceneNode2 rootNode = getBackChild();
        // The {#color @name U1}...{@} spans mark links. The name after @ is the identifier that
        // arrives with id 50 events in onNodeEventWithData.
        String optOutSteps = "Consumers may opt out of receiving interest-based ads in our services for mobile applications by following these steps: \n"
                + "\nFor Android devices with OS 2.2 or higher and Google Play Services version 4.0 and higher, go to Google Settings App > Ads > Enable 'Opt out of interest-based advertising' or go to Settings > Google > Personal info & Privacy > Ads Settings > Enable 'Opt out of Ads Personalization.' "
                + "Also make sure to click 'Reset advertising ID.'"
                + "\n\nExamplesoft may display to you behaviorally targeted advertising. If you wish to 'opt out' of certain targeted advertising, please visit {#0000ff @youradchoices U1}www.youradchoices.com{@} and/or {#0000ff @networkadvertising U1}www.networkadvertising.org{@}. "
                + "Please note that the links above may not reach all Examplesoft's advertising partners and certain behaviorally targeted advertising may still be displayed to you. "
                + "If you want to be certain that no behaviorally targeted advertisements are displayed to you, please do not use or access the services. "
                + "\n\nSome services may include the use of in-game advertisements or brand placement. Such ads or sponsorships will be noted as such within the services. "
                + "\n\nAdditionally, please note that If you 'opt out' it does not mean that you will no longer receive advertising. It just means that the advertising you see displayed will not be customized to you and your interests and may be less relevant to you.";

        SceneNode2 background = SceneNode2.createBackgroundNode(rootNode, 0.0f, 0.0f, 640.0f, 1200.0f, 0x000000, 0, 0);
        background.setSpacing(0.6f);
        background.setDisabled(false);

        SceneNode2 panel = SceneNode2.createButton(rootNode, 0.0f, 0.0f, 520.0f, 830.0f, 0x7E, 10, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);

        SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 0x492, 0x14, "redx", "click", false, 0.5f, false);

        SceneNode2.createLayerNode(panel, 0.0f, 20.0f, 520.0f, 72.0f, 0x1A, 0x1E, "OPT-OUT STEPS", "hdr", 36.0f, 0x2C3E50, 0, 0, true, false);

        // The 480x718 region holds the text. The inner labels are sized 475x713, which leaves a
        // 5-unit margin.
        SceneNode2 scrollable = SceneNode2.createRootNode(panel, 0.0f, 24.0f, 480, 718, 0x79C, 0x28);

        float innerWidth = 475;
        float innerHeight = 713;

        SceneNode2.createLayerNode(scrollable, 0.0f, 0.0f, innerWidth, innerHeight, 0x1E, 0x2D, "Interest-Based Advertising \n", "hdr", 24.0f, 0x000000, 0, 5, true, false);
        // The body label sits 35 units below the heading label inside the same region.
        SceneNode2.createLayerNode(scrollable, 0.0f, 35.0f, innerWidth, innerHeight, 0x1E, 0x32, optOutSteps, "hdr", 18.0f, 0x000000, 0, 5, true, false);

        renderTree(0.0f);
        return 0;
    }
}
