/*
 * Shows a news image popup with a close button and, when a newer build is advertised, an UPDATE
 * button. init() picks the image and update info, decides hasUpdate, builds and attaches the tree,
 * then animates the panel in and pushes the dialog onto ScreenManager. close() sets closing and
 * plays the out animation once. onScaleChanged() finishes the exit once the panel's action is
 * done, branching on whether UPDATE was pressed.
 */
package com.solvelix.wordstacks;

class NewsDialog extends Dialog {
    PooledTextLabel panel;
    RectSprite closeButton;
    String imageName;
    String updateTag;
    String updateVersion;
    boolean hasUpdate;
    boolean closing;
    /**
     * Set when UPDATE (tag 0x82) is pressed and read at exit in onScaleChanged().
     */
    boolean closeRequested;

    public final int buildPanel() {
        SceneNode2 backdrop = getBackChild();

        SceneNode2 overlay = SceneNode2.createBackgroundNode(backdrop, 0f, 0f, 640f, 1200f, 0, 1, 0);
        overlay.setSpacing(0.6f);
        overlay.setDisabled(false);

        // The panel is 935 tall with the UPDATE button and 849 without it, so hasUpdate must be
        // decided before this runs.
        float panelHeight = Easing.chooseFloat(this.hasUpdate, 935.0f, 849.0f);
        SceneNode2 panel = SceneNode2.createButton(backdrop, 0f, 0f, 600f, panelHeight, 0x7e, 10, "dialog_panel_large", 0, 0.5f, 0.5f, 1f, 1f, 0xffffff);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(panel, 0f, 0f, 400f, 77f, 0x1a, 100, "NEWS", "hdr", 56f, 0xffffff, 0, 0, false, false);

        // Close button with tag 0x6e, the source that onNodeEventWithData() treats as a close.
        SceneNode2.createBox(panel, 5f, 5f, 60f, 60f, 0x412, 0x6e, "redx", "click", false, 0.5f, false);

        SceneNode2 spinner = SceneNode2.createTextureNode(panel, 0f, 0f, 64f, 64f, 0x1e, 0x73, "spinner", -1, 0f, 0f, 1f, 1f);
        spinner.setPivot(0.5f, 0.5f);

        SceneNode2 content = SceneNode2.createTextSprite(panel, 0f, 77f, 560f, 746.7f, 0x1a, 0x78, this.imageName, -1, 0.05f, 0f, 0f, 1f, 1f);
        content.setIgnoreInput();

        if (this.hasUpdate) {
            // The UPDATE button carries tag 0x82, which sets closeRequested before closing.
            SceneNode2 updateBtn = SceneNode2.createBox(panel, 0f, 18f, 280f, 80f, 0x1c, 0x82, "button_blue", "click", false, 0f, true);
            updateBtn.setPivot(0.5f, 0.5f);

            SceneNode2.createLayerNode(updateBtn, 0f, 0f, 280f, 80f, 0, 0x82, "UPDATE", "hdr", 36f, 0xffffff, 0, 0, false, false);
        }

        renderTree(0f);
        return 0;
    }

    public NewsDialog() {
        this.imageName = "";
        this.updateTag = "";
        this.updateVersion = "";
        this.hasUpdate = false;
        this.panel = null;
        this.closeButton = null;
        this.closing = false;
        this.closeRequested = false;
    }

    @Override
    public final boolean canInteract() {
        this.close();
        return true;
    }

    @Override
    public final int onNodeEventWithData(int source, Event data1, Event data2) {
        if (this.closing) {
            return 0;
        }
        // Only tags 0x82 and 0x6e close the dialog; any other source is ignored.
        if (source == 0x82) {
            this.closeRequested = true;
        } else if (source != 0x6e) {
            return 0;
        }

        this.close();
        return 0;
    }

    @Override
    public final int onUpdate() {
        this.resetCamera(this.closeButton);
        return 0;
    }

    @Override
    public final int onScaleChanged(float scale) {
        // Once closing, an UPDATE choice leads to GameMain.cancelNotifications(); any other exit
        // dispatches event 0x272d.
        if (this.closing && !this.panel.hasAction(0, true)) {
            ScreenManager.moveToFront(this, true);
            if (this.closeRequested) {
                GameMain.cancelNotifications();
            } else {
                EntityCommands.dispatchThree(0x272d, null, null, null);
            }
        }
        return 0;
    }

    public final NewsDialog init(boolean useSampleNews) {
        super.initialize("news");

        // Sample mode leaves updateTag empty, so no UPDATE button is offered.
        if (useSampleNews) {
            this.imageName = "news_18_04_02.jpg";
        } else {
            String imgPath = GameSave.getNetworkIdentity();
            this.imageName = imgPath;

            String parts = GameSave.getPreviousName();
            this.updateTag = parts;

            String version = GameSave.getNetworkData();
            this.updateVersion = version;
        }

        // Offer the update button only when the advertised build is newer than this one.
        if (this.updateTag.toLowerCase().compareTo("update") == 0) {
            // Example: tag "Update" with version "809" sets hasUpdate, since 809 > 808; an empty
            // version string skips parsing.
            if (this.updateVersion.length() != 0) {
                int currentVersion = 808;
                int resolvedCurrent = Utils.parseInt(this.updateVersion);
                if (resolvedCurrent > currentVersion) {
                    this.hasUpdate = true;
                }
            }
        }

        GameSave.resetAfterEvent();

        this.buildPanel();

        this.attach();

        // Looks up ids 10 and 1, the ids buildPanel() gives the panel and the full-screen shade.
        // Both fields must be set before the animations below and close() dereference them.
        PooledTextLabel panel = this.findPanel(0xa, true);
        this.panel = panel;

        RectSprite closeButton = this.findOverlay(1, true);
        this.closeButton = closeButton;
        this.resetCamera(this.closeButton);

        // Makes the spinner node, tag 0x73, fully opaque.
        this.findImage(0x73, true).setAlpha(1.0f);

        ScaleActor.create(this.panel, 0.4f, 0x200);

        this.closeButton.fadeIn(0.25f, false);

        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

        ScreenManager.addToTop(this);

        return this;
    }

    public final int close() {
        // This guard means repeat calls, e.g. from both the red X and canInteract(), play the out
        // animation and sound once.
        if (!this.closing) {
            this.closing = true;
            this.panel.fadeOut(0.25f, false, false, 0);
            this.panel.shrink(0.25f, 0);
            this.closeButton.fadeOut(0.25f, false, false, 0);
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
        }

        return 0;
    }
}
