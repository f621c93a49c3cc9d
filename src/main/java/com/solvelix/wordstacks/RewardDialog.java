/*
 * Shows a coin reward for completed offers (type 76) or surveys (type 77), where the type is also
 * the GameSave setting holding the amount owed. show claims the amount, clears that setting, then
 * builds and animates the panel; any interaction calls startCountdown, which spawns the coins and
 * starts a 0.5-second timer. onScaleChanged counts the timer down and calls dismiss to shrink the
 * panel, then restores the board once the panel's animation has ended. The static dialogOpen flag
 * stops a second dialog from claiming a reward while one is up.
 */
package com.solvelix.wordstacks;

class RewardDialog extends Dialog {
    static boolean dialogOpen = false;
    int rewardType = 0;
    int rewardAmount = 0;
    PooledTextLabel panel = null;
    boolean collected = false;
    float timer = 0;

    /**
     * Offers come before surveys; false means neither is owed.
     */
    public static boolean tryShow() {
        if (GameSave.hasPendingBoost()) {
            RewardDialog dlg = new RewardDialog();
            dlg.show(76);
            return true;
        }
        if (GameSave.hasCompletedIntro()) {
            RewardDialog dlg = new RewardDialog();
            dlg.show(77);
            return true;
        }
        return false;
    }

    public final int startCountdown() {
        // The collected and timer checks let repeated taps spawn coins only once.
        if (!this.collected && this.timer <= 0) {
            GameController.setTileBoardIndex(this.getIndex2());

            this.getChildButton(200, true).setLocked(true);

            this.timer = 0.5f;

            GameSave.saveState(true);

            Widget awardButton = this.findWidget(110, true);

            GameController.selectTile(-this.rewardAmount);
            GameController.spawnCoin(this.rewardAmount, awardButton.getScreenX(), awardButton.getScreenY(), awardButton.getScaledWidth(), awardButton.getScaledHeight(), false, 0.0f);
            awardButton.setVisible(false);
        }
        return 0;
    }

    public final int buildLayout() {
        String panelMsg = "";
        String panelHeader = "";

        SceneNode2 backChild = this.getBackChild();
        if (this.rewardType == 77) {
            panelMsg = "surveys";
            panelHeader = "SURVEY";
        } else if (this.rewardType == 76) {
            panelMsg = "offers";
            panelHeader = "OFFER";
        }

        SceneNode2 panelButton = SceneNode2.createButton(backChild, 0, 0, 410, 570, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1, 1, 0xffffff);
        panelButton.setDisabled(false);
        panelButton.setPivot(0.5f, 0.5f);
        panelButton.setSpacing(0.5f);

        SceneNode2 headerButton = SceneNode2.createButton(panelButton, 0, 15, 470, 91, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1, 1, 0xffffff);
        headerButton.setColor(15474619);
        headerButton.setDisabled(false);
        headerButton.setPivot(0.5f, 0.5f);
        headerButton.setSpacing(0);

        SceneNode2.createLayerNode(headerButton, 0, 0, 470, 52, 30, 20, panelHeader + " REWARDS", "hdr", 44, 0xffffff, 0, 0, false, false);

        SceneNode2 rewardLayout = SceneNode2.createTextureNode(panelButton, 0, 76 - 114, 152, 173, 30, 100, "reward_present", -1, 0, 0, 1, 1);
        rewardLayout.setDisabled(false);
        rewardLayout.setPivot(0.5f, 0.5f);

        SceneNode2.createTextureNode(rewardLayout, 0, 72, 70, 70, 26, 110, "coin", -1, 0, 0, 1, 1);

        SceneNode2.createLayerNode(rewardLayout, 0, 3, 152, 30, 28, 110, "", "hdr", 30, 0xffffff, 0, 0, false, false);

        SceneNode2 bodyNode = SceneNode2.createLayerNode(panelButton, 0, 110, 470, 70, 30, 120, "Here is your reward\n for the " + panelMsg + " you have\n completed!", "hdr", 28, 0xffffff, 0, 0, true, false);
        bodyNode.setDisabled(false);
        bodyNode.setPivot(0.5f, 0.5f);

        SceneNode2 ctaButton = SceneNode2.createBox(panelButton, 0, 28, 226, 80, 28, 200, "button", "click", false, 0, true);
        ctaButton.setDisabled(false);
        ctaButton.setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(ctaButton, 0, 0, 226, 80, 0, 200, "COLLECT", "hdr", 30, 0xffffff, 0, 0, false, false);

        SceneNode2.createButton(ctaButton, 0, 0, 226, 80, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 0xffffff);

        this.renderTree(0.0f);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        this.startCountdown();
        return true;
    }

    @Override
    public final int onInit() {
        dialogOpen = false;
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        // The enter key acts like a tap on the collect button.
        if (name.compareTo("enter") == 0) {
            this.onNodeEventWithData(200, null, null);
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int id, Event event, Event event2) {
        if (!this.collected) {
            this.startCountdown();
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // After dismiss, cleanup waits until action 0 on the panel has ended, then re-enables
        // tiles, moves this dialog to the front and dispatches 10029.
        if (this.collected) {
            if (!this.panel.hasAction(0, true)) {
                GameController.refreshTileBoard();
                GameController.setTilesEnabled(true);
                ScreenManager.moveToFront(this, true);
                EntityCommands.dispatchThree(10029, null, null, null);
            }
            return 0;
        }

        if (this.timer > 0) {
            this.timer -= dt;
            if (this.timer <= 0)
                this.dismiss();
        }
        return 0;
    }

    public final RewardDialog show(int type) {
        super.initialize("coin offers reward");

        if (dialogOpen) {
            ScreenManager.moveToFront(this, true);
            return this;
        }

        this.rewardType = type;
        this.rewardAmount = GameSave.getSetting(type);

        // For offers, any rise of item level 24 above item level 25 is added and level 25 is
        // raised to match, so each unit is paid once: setting 0 with levels 150 and 100 gives 50
        // coins, and both levels end at 150.
        if (this.rewardType == 76) {
            int offerwallLevel = AccountState.getItemLevel(24);
            int managedLevel = AccountState.getItemLevel(25);
            if (offerwallLevel > managedLevel) {
                this.rewardAmount += offerwallLevel - managedLevel;
                AccountState.setItemLevel(25, offerwallLevel, true, false);
            }
        }

        // An amount of 0 or less, or above 1000000, shows nothing and leaves the owed setting as
        // it was.
        if (this.rewardAmount <= 0 || this.rewardAmount > 1000000) {
            ScreenManager.moveToFront(this, true);
            return this;
        }

        if (this.rewardType == 76) {
            GameSave.logRewardEvent(this.rewardAmount, "offerwall", "");
        } else if (this.rewardType == 77) {
            GameSave.logRewardEvent(this.rewardAmount, "survey", "");
        }

        // The owed amount is cleared before the panel is built, and state is saved once it is
        // shown.
        GameSave.setSetting(this.rewardType, 0);

        GameController.selectTile(this.rewardAmount);

        RewardDialog.dialogOpen = true;
        this.buildLayout();
        this.attach();

        this.panel = this.findPanel(10, true);

        SoundManager.play("ui_slide_in", 0, 1, 0, false, false);

        this.panel.animateIn(0.4f, 256);
        this.panel.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
        this.panel.findImage(100, true).animateIn(0.4f, 256).setDelay(0.15f);
        this.panel.findTextBox(120, true).animateIn(0.4f, 256).setDelay(0.2f);
        this.panel.findTextButton(200, true).animateIn(0.4f, 256).setDelay(0.25f);

        this.findLabel(110, true).setText(String.valueOf(this.rewardAmount));

        GameSave.saveState(true);
        ScreenManager.addToTop(this);

        ColorTintNode.createTinted(this.getChildButton(200, true), true);

        EntityCommands.sendString(10046, this.getName());
        GameController.startLevel(8, true);
        return this;
    }

    /**
     * Runs once: collected stops further taps and switches onScaleChanged to its cleanup branch.
     */
    public final int dismiss() {
        if (!this.collected) {
            this.panel.shrink(0.25f, 0);
            this.panel.fadeOut(0.25f, false, false, 0);
            EntityCommands.sendString(10047, this.getName());
            GameController.setHudEnabled(8, true);
            this.collected = true;
        }
        return 0;
    }
}
