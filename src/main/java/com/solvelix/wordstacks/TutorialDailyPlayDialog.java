/*
 * Shows a closing callout with a GOT IT button over a dim overlay. start builds the tree, finds
 * the overlay (id 10), panel (20) and the button (60), fades the overlay in after 0.3 s and scales
 * the panel up from zero after 0.4 s with a popup sound. Event 60, the name "enter" or a 306 event
 * carrying gotItButton's id calls dismiss, which fades both out once. onScaleChanged removes the
 * dialog when the panel's fade has ended.
 */
package com.solvelix.wordstacks;

class TutorialDailyPlayDialog extends Dialog
{
    boolean dismissed = false;
    Widget fadeSprite = null;
    Widget panel = null;
    PuzzleScreen game = null;
    ToggleButton gotItButton = null;
    ToggleButton titleText = null;

    public final TutorialDailyPlayDialog start(PuzzleScreen target)
    {
        super.initialize("tutorial daily play");

        this.game = target;

        // The find calls below rely on the ids buildDialog gives its nodes.
        buildDialog();
        attach();

        this.fadeSprite = findOverlay(10, true);
        this.panel = findPanel(20, true);
        this.titleText = getChildButton(60, true);
        this.gotItButton = getChildButton(60, true);
        ScreenManager.addToTop(this);

        this.fadeSprite.fadeIn(0.25f, false).setDelay(0.3f);

        resetCamera(this.fadeSprite);
        this.panel.setVisible(true);
        this.panel.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.4f);
        SoundManager.addEffect("ui_popup", 0.4f, 0, 0, false, 0, null, null);

        // Tint goes on the GOT IT box, id 60.
        ToggleButton tb = getChildButton(60, true);
        ColorTintNode.createTinted(tb, false);

        return this;
    }

    @Override
    public final int onUpdate()
    {
        resetCamera(this.fadeSprite);

        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        if (!this.dismissed)
        {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int event_id, Event event, Event ext)
    {
        // Events arriving during the fade-out are ignored.
        if (isDismissed()) {
            return 0;
        }

        // Id 60 is the GOT IT box; matchesName routes "enter" through here too.
        if (event_id == 60) {
            dismiss();
            return 0;
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int event_id, Event event, Event ext, Event ext2)
    {
        if ((event_id == 306) && (event.getInt() == this.gotItButton.getId())) {
            dismiss();
            return 0;
        }

        return 0;
    }

    public final boolean dismiss()
    {
        // The guard makes the fades run only once.
        if (!this.dismissed)
        {
            this.panel.fadeOut(0.25f, false, false);
            this.fadeSprite.fadeOut(0.25f, false, false);

            this.dismissed = true;
        }

        return false;
    }

    @Override
    public final int onScaleChanged(float elapsed)
    {
        if (this.dismissed)
        {
            // Removal waits until the panel has no action 0, so its 0.25 s fade-out plays first.
            if (!this.panel.hasAction(0)) {
                removeFromParent();
            }

            return 0;
        }

        return 0;
    }

    public final boolean isDismissed()
    {
        return this.dismissed;
    }

    @Override
    public final boolean matchesName(String name)
    {
        if (name.compareTo("enter") == 0)
        {
            onNodeEventWithData(60, null, null);
            return false;
        }

        return false;
    }

    public final int buildDialog()
    {
        SceneNode2 root = getBackChild();
        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0).setSpacing(0.6f).setDisabled(false);

        // Panel id 20, centred on the root by its pivot.
        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, 484.0f, 212.0f, 382, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215)
                .setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);

        SceneNode2.createButton(panel, 0.0f, 0.0f, 484.0f, 212.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(panel, 0.0f, 5.0f, 480.0f, 114.0f, 26, 30, "That's it!  Keep finding\nbonus words to get clues.", "txt", 36.0f, 0, 0, 0, true);

        // Box id 60 is the GOT IT button, centred by its pivot with a y offset of 18 inside the
        // panel.
        SceneNode2 button = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 60, "button", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
        SceneNode2.createButton(button, 0.0f, 0.0f, 220.0f, 80.0f, 0, 100, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 60, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false);

        renderTree(0.0f);
        return 0;
    }
}
