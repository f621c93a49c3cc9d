/*
 * Offers to restore saved progress from cloud data and shows a loading state while the restore
 * runs. create() returns null unless CloudDataScreen has cloud data and a saved level above 0.
 * Otherwise start() builds and animates the panel, pushes it on the screen stack, increments the
 * shared pendingCount and listens for two input event ids. Pressing load (node 40) stores setting
 * 153 as 1, dispatches command 10200, swaps the panel for a spinner and arms closeTimer. The close
 * box (node 60) stores 2 and dispatches 10201. Closing is one-way: close() starts the exit fades,
 * and onScaleChanged decrements pendingCount and calls moveToFront once the panel's action 0 ends.
 */
package com.solvelix.wordstacks;

class CloudRestoreDialog extends Dialog
{
    /**
     * These statics are shared by every instance and are overwritten by each create() call.
     * pendingCount rises in start() and falls in onScaleChanged.
     */
    static JsonObject cloudSave;
    static int level;
    static int pendingCount;

    /**
     * dialogLayer is the panel found by id 10, and loadingLayer is the backdrop found by id 1.
     * Both stay null until start().
     */
    PooledTextLabel dialogLayer = null;
    RectSprite loadingLayer = null;
    boolean closing = false;
    /**
     * A value of 0 means the timer is not armed. Pressing load sets it to 10.0, and onScaleChanged
     * counts it down.
     */
    float closeTimer = 0.0F;

    public static Dialog create()
    {
        cloudSave = CloudDataScreen.getCloudData();
        if (cloudSave == null) {
            return null;
        }

        level = CloudDataScreen.getSavedLevel();
        // A level of 0 or below means nothing to restore, so no dialog is created.
        if (level <= 0) {
            return null;
        }

        CloudRestoreDialog dialog = new CloudRestoreDialog();
        dialog.start();
        return dialog;
    }

    public final int buildUi()
    {
        SceneNode2 root = getBackChild();

        SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
        background.setSpacing(0.6f);
        background.setDisabled(false);

        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, 480.0f, 448.0f, 0x7E, 10, "dialog_panel", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);
        panel.setClipChildren(true);

        SceneNode2.createLayerNode(panel, 0.0f, 24.0f, 480.0f, 52.0f, 0x1A, 0x14, "RESTORE DATA", "hdr", 44.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2 closeButton = SceneNode2.createBox(panel, 5.0f, 5.0f, 60.0f, 60.0f, 0x4F2, 0x3C, "redx", "click", false, 0.5f, false);
        closeButton.setPivot(0.5f, 0.5f);

        SceneNode2 cloudIcon = SceneNode2.createTextureNode(panel, 48.0f, 88.0f, 96.0f, 96.0f, 0x0A, 0x32, "button_cloud", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        cloudIcon.setSpacing(0.8f);
        cloudIcon.setPivot(0.5f, 0.5f);

        SceneNode2 promptLabel = SceneNode2.createLayerNode(panel, 160.0f, 108.0f, 276.0f, 56.0f, 0x0A, 0x1E, "Load your progress\nfrom iCloud?", "hdr", 28.0f, 0xFFFFFF, 0, 1, true, false);
        promptLabel.setPivot(0.5f, 0.5f);

        String levelText = level > -1 ? "LEVEL " + Browser.formatThousands(level) : "LEVEL ";
        SceneNode2 levelPanel = SceneNode2.createButton(panel, 0.0f, 204.0f, 300.0f, 110.0f, 0x1A, 0x46, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        levelPanel.setSpacing(0.5f);

        SceneNode2 levelValue = SceneNode2.createLayerNode(levelPanel, 0.0f, 0.0f, 372.0f, 28.0f, 0x1E, 0x50, levelText, "hdr", 28.0f, 0xFFFFFF, 0, 0, true, false);
        levelValue.setPivot(0.5f, 0.5f);

        // Id 40 (0x28) is the one that onNodeEventWithData treats as load, and start() looks this
        // button up by the same id to animate it.
        SceneNode2 loadButton = SceneNode2.createBox(panel, 0.0f, 28.0f, 226.0f, 80.0f, 0x1C, 0x28, "button_blue", "click", false, 0.0f, true);
        loadButton.setDisabled(false);
        loadButton.setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(loadButton, 0.0f, 0.0f, 226.0f, 80.0f, 0x00, 0x28, "LOAD", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);

        // The loading label (id 100) and the spinner (id 110) are children of the root, not the
        // panel, so they stay visible when the panel shrinks away after load is pressed.
        SceneNode2 loadingLabel = SceneNode2.createLayerNode(root, 0.0f, -26.0f, 200.0f, 32.0f, 0x7E, 0x64, "Loading...", "hdr", 28.0f, 0xFFFFFF, 0, 0, false, false);
        loadingLabel.setDisabled(false);
        loadingLabel.setPivot(0.5f, 0.5f);
        loadingLabel.setDisabled(false);

        SceneNode2 spinner = SceneNode2.createTextureNode(root, 0.0f, 26.0f, 64.0f, 64.0f, 0x7E, 0x6E, "spinner", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        spinner.setDisabled(false);
        spinner.setPivot(0.5f, 0.5f);
        spinner.setDisabled(false);

        renderTree(0.0f);
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        close();
        return true;
    }

    @Override
    public final int onInit()
    {
        return 0;
    }

    @Override
    public final int onNodeEvent(int id, Event param1, Event param2, Event param3)
    {
        // Event 0x27B2 acts only after load was pressed and before the timer ran out (closeTimer >
        // 0), and only while the cloud data version is 0. It then refreshes unlocks, opens the
        // sign-in prompt and falls through to close(). Event 0x2756 closes directly, and other ids
        // are ignored.
        if (id == 0x27B2) {
            if ((closeTimer <= 0.0f) || (CloudDataScreen.getCloudDataVersion() != 0)) {
                return 0;
            }
            GameSave.refreshUnlocks();
            SignInPrompt.create(false, false);
        } else if ((id != 0x2756) ) {
            return 0;
        }

        close();
        return 0;
    }

    @Override
    public final boolean matchesName(String name)
    {
        // An "enter" key runs the same path as tapping load. The method always returns false.
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(40, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(final int id, Event param1, Event param2)
    {
        if (closing != false) {
            return 0;
        }

        if (id == 40) {
            CloudDataScreen.disabledHook();
            GameSave.setSetting(153, 1);
            EntityCommands.dispatchThree(10200, null, null, null);
            // If no 0x27B2 or 0x2756 event closes the dialog first, onScaleChanged closes it after
            // 10.0 of accumulated deltaTime.
            closeTimer = 10.0f;
            // Only the panel exits here. closing stays false, so the spinner keeps running and the
            // timer keeps counting.
            dialogLayer.shrink(0.25f, 0);
            dialogLayer.fadeOut(0.25f, false, false, 0);
            findLabel(100, true).fadeIn(0.25f, false);
            findImage(110, true).setRotationSpeed(1.0f);
            findImage(110, true).fadeIn(0.15f, false);
        } else if (id == 60) {
            GameSave.setSetting(153, 2);
            EntityCommands.dispatchThree(10201, null, null, null);
            close();
        }

        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(loadingLayer);
        return 0;
    }

    @Override
    public final int onScaleChanged(float deltaTime) {
        if (closing != false) {
            if (dialogLayer.hasAction(0, true) == false) {
                --pendingCount;
                ScreenManager.moveToFront(this, true);
            }
        } else {
            // The subtraction happens only while the timer is positive. From 0.05 with deltaTime
            // 0.016, the fourth frame reaches -0.014 and closes.
            if ((closeTimer > 0.0f) && ((closeTimer -= deltaTime) <= 0.0f)) {
                close();
            }
        }

        return 0;
    }

    public final CloudRestoreDialog start()
    {
        // initialize must precede buildUi, which fills its back child. Lookups by id follow
        // attach.
        super.initialize("clouddata");
        buildUi();
        attach();

        dialogLayer = findPanel(10, true);
        loadingLayer = findOverlay(1, true);
        resetCamera(loadingLayer);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

        dialogLayer.animateIn(0.4f, 0x100);
        // The load button (node 40) animates in 0.2 s after the panel.
        dialogLayer.findSprite(40, true).animateIn(0.4f, 0x100).setDelay(0.2f);
        loadingLayer.fadeIn(0.25f, false);

        ScreenManager.addToTop(this);
        ++pendingCount;

        // These two ids are the events handled in onNodeEvent.
        getInputHandler().listen(0x27B2);
        getInputHandler().listen(0x2756);
        return this;
    }

    public final int close()
    {
        if (closing != false) {
            return 0;
        }

        closing = true;

        dialogLayer.shrink(0.25f, 0);
        dialogLayer.fadeOut(0.25f, false, false, 0);
        loadingLayer.fadeOut(0.25f, false, false, 0);
        // The loading label and spinner are faded too, because after load they are the only
        // visible parts.
        findLabel(100, true).fadeOut(0.25f, false, false, 0);
        findImage(110, true).fadeOut(0.25f, false, false, 0);

        return 0;
    }
}
