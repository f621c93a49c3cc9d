/*
 * Shows a popup with a GOT IT button over a dim overlay, telling the player to play each day.
 * start builds the tree, finds the overlay (id 10) and panel (20), aligns the panel, then fades
 * and scales both in after 0.2 s. Button id 40 or the name "enter" calls dismiss, which fades out
 * once and, when rewardsSprite is set, restores its depth to rewardsHandle and clears it. After
 * the panel's fade ends, onScaleChanged passes the dialog to ScreenManager.moveToFront.
 */
package com.solvelix.wordstacks;

/**
 * Tutorial popup about daily rewards. Ads are paused while it is open and unpaused again on
 * dismiss.
 */
class TutorialDailyRewardsDialog extends Dialog
{
    boolean dismissed = false;
    Widget fadeSprite = null;
    Widget panel = null;
    /**
     * Optional anchor; while set, alignRewardsPanel keeps the panel below it each frame.
     */
    Widget rewardsSprite = null;
    int rewardsHandle = 0;

    public final TutorialDailyRewardsDialog start()
    {
        super.initialize("tutorial daily rewards");

        buildDialog();
        attach();

        this.fadeSprite = findOverlay(10, true);
        this.panel = findPanel(20, true);
        ScreenManager.addToTop(this);

        // The panel is placed before it scales in, so it grows at its final spot.
        alignRewardsPanel();

        this.fadeSprite.fadeIn(0.25f, false).setDelay(0.2f);

        this.panel.setVisible(true);
        this.panel.setScale(0.0f, 0.0f);
        MoveTween.createFrom(this.panel, 1.0f, 1.0f, 0.3f, 2).setDelay(0.2f);
        SoundManager.addEffect("ui_popup", 0.2f, 0, 0, false, 0, null, null);

        AdManager.setPaused(true);

        // Tint goes on the GOT IT box, id 40.
        ToggleButton tb = getChildButton(40, true);
        ColorTintNode.createTinted(tb, false);

        return this;
    }

    @Override
    public final int onUpdate()
    {
        alignRewardsPanel();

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
        if (isDismissed()) {
            return 0;
        }

        // Id 40 is the GOT IT box; matchesName routes "enter" through here.
        if (event_id == 40) {
            dismiss();
            return 0;
        }

        return 0;
    }

    public final boolean dismiss()
    {
        // The guard makes the fades and depth restore run only once.
        if (!this.dismissed)
        {
            this.panel.fadeOut(0.25f, false, false);
            this.fadeSprite.fadeOut(0.25f, false, false);

            AdManager.setPaused(false);

            // Clearing the field also stops alignRewardsPanel from following the node.
            if (this.rewardsSprite != null) {
                this.rewardsSprite.setLayerDepth(this.rewardsHandle);
                this.rewardsSprite = null;
            }

            this.dismissed = true;
        }

        return false;
    }

    @Override
    public final int onScaleChanged(float elapsed)
    {
        if (this.dismissed)
        {
            if (!this.panel.hasAction(0)) {
                // Only once the panel has no action 0, so its 0.25 s fade-out has played.
                ScreenManager.moveToFront(this, true);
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
            onNodeEventWithData(40, null, null);
            return false;
        }

        return false;
    }

    public final int buildDialog()
    {
        SceneNode2 root = getBackChild();
        SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 10, 0).setSpacing(0.6f).setDisabled(false);

        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, 392.0f, 220.0f, 126, 20, "dialog_panel_white", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215)
                .setPivot(0.5f, 0.5f).setDisabled(false).setColor(Dialog.getActiveScreen().calloutBgColor);

        SceneNode2.createButton(panel, 0.0f, 0.0f, 392.0f, 220.0f, 0, 100, "panel_bundle_outline", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(panel, -2.0f, 10.0f, 392.0f, 112.0f, 26, 30, "Play each day to\nunlock your rewards!", "txt", 36.0f, 0, 0, 0, true);

        // Box id 40, the GOT IT button, centred by its pivot with a y offset of 18.
        SceneNode2 button = SceneNode2.createBox(panel, 0.0f, 18.0f, 220.0f, 80.0f, 28, 40, "button", "click", false, 0.0f, true).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 220.0f, 80.0f, 30, 40, "GOT IT", "hdr", 30.0f, 16777215, 0, 0, false);

        renderTree(0.0f);
        return 0;
    }

    public final int alignRewardsPanel()
    {
        resetCamera(this.fadeSprite);
        if (this.rewardsSprite != null)
        {
            // tl lies 10% of the sprite's height past posY + height; sprite y 100 and height 80
            // give 188, and a 220-tall panel gets centre 298, so its centre pivot puts its edge at
            // tl.
            float tl = this.rewardsSprite.getPosY() + this.rewardsSprite.getHeight() * 1.1f;
            this.panel.setPosY(tl + this.panel.getHeight() / 2.0f);
        }
        return 0;
    }
}
