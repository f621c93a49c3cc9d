/*
 * Shows an invite reward popup. open() reads a pending invite count and a reward amount from
 * GameSave, and it detaches itself if another copy is showing or if either value is not positive.
 * Otherwise it builds and animates the panel. A button press, the enter key and canInteract() all
 * lead to collectReward(), which credits the save, spawns coins and arms a 0.3 second timer.
 * onScaleChanged counts that timer down and calls dismiss() to shrink and fade the panel. Once the
 * panel's actions end, it refreshes the tile board and calls ScreenManager.moveToFront. The static
 * isShowing flag stops a second copy from opening until onInit clears it.
 */
package com.solvelix.wordstacks;

class InviteRewardsScreen extends Dialog {

    /**
     * Shared by all instances. It is set when a panel gets built and cleared only in onInit, so
     * open() on another instance detaches at once while it is true.
     */
    static boolean isShowing;

    /**
     * Pending count from GameSave. It picks the message wording and is the amount passed to
     * addCoins.
     */
    int inviteCount;
    /**
     * Value from computeStreakReward. It is shown on label 110, logged, and used as the spawned
     * coin count.
     */
    int acceptedCount;
    /**
     * Panel node 10, found after attach. Its running actions tell onScaleChanged when the exit
     * animation has finished.
     */
    PooledTextLabel animator;
    boolean dismissed;
    /**
     * Seconds left before auto dismiss. Zero means the timer is not armed, and a positive value
     * also blocks repeat collects.
     */
    float autoDismissTimer;

    InviteRewardsScreen() {
        inviteCount = 0;
        acceptedCount = 0;
        animator = null;
        dismissed = false;
        autoDismissTimer = 0.0f;
    }

    /**
     * The numeric ids given here (10 panel, 20 title, 100 present, 110 coin and amount, 120
     * message, 200 button) are what open() and collectReward() look up later, so an id changed
     * here needs its lookup changed too.
     */
    public final int buildPanel() {
        SceneNode2 panel = SceneNode2.createButton(getBackChild(), 0.0f, 0.0f, 410.0f, 530.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);
        panel.setSpacing(0.5f);

        SceneNode2 titleBar = SceneNode2.createButton(panel, 0.0f, 15.0f, 470.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);
        titleBar.setColor(0xEC1FBB);
        titleBar.setDisabled(false);
        titleBar.setPivot(0.5f, 0.5f);
        titleBar.setSpacing(0.0f);
        SceneNode2.createLayerNode(titleBar, 0.0f, 0.0f, 470.0f, 52.0f, 30, 20, "INVITE REWARDS", "hdr", 44.0f, 0xFFFFFF, 0, 0, false, false);

        SceneNode2 present = SceneNode2.createTextureNode(panel, 0.0f, -38.0f, 152.0f, 173.0f, 30, 100, "reward_present", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        present.setDisabled(false);
        present.setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(present, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "bonus_word_coin", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createLayerNode(present, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "", "hdr", 28.0f, 0, 0, 0, false, false);

        String countText;
        // Counts from one to nine are spelled out. Anything else uses digits, so 12 gives "12
        // invites".
        if (inviteCount == 1) countText = "One invite";
        else if (inviteCount == 2) countText = "Two invites";
        else if (inviteCount == 3) countText = "Three invites";
        else if (inviteCount == 4) countText = "Four invites";
        else if (inviteCount == 5) countText = "Five invites";
        else if (inviteCount == 6) countText = "Six invites";
        else if (inviteCount == 7) countText = "Seven invites";
        else if (inviteCount == 8) countText = "Eight invites";
        else if (inviteCount == 9) countText = "Nine invites";
        else countText = String.valueOf(inviteCount) + " invites";

        String msg = countText + " accepted.\nThank you for sharing!";
        SceneNode2 msgLabel = SceneNode2.createLayerNode(panel, 0.0f, 105.0f, 470.0f, 70.0f, 30, 120, msg, "hdr", 28.0f, 16777215, 0, 0, true, false);
        msgLabel.setDisabled(false);
        msgLabel.setPivot(0.5f, 0.5f);

        SceneNode2 btn = SceneNode2.createBox(panel, 0.0f, 28.0f, 226.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true);
        btn.setDisabled(false);
        btn.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(btn, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "COLLECT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false, false);
        SceneNode2.createButton(btn, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);

        renderTree(0.0f);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Any interaction collects instead of closing. Repeats are ignored inside collectReward.
        collectReward();
        return true;
    }

    @Override
    public final int onInit() {
        // Clears the shared flag so that a later open() can show the panel again.
        isShowing = false;
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        // The enter key acts like a press of button 200, yet the method still reports no match.
        if (name.compareTo("enter") == 0) {
            onNodeEventWithData(200, null, null);
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int type, Event evt, Event evtNode) {
        // Every node event collects, whatever its type. Nothing happens once dismissed.
        if (!dismissed) {
            collectReward();
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        return 0;
    }

    @Override
    public final int onScaleChanged(float delta) {
        // After dismissal this waits until the panel has no action 0 running. From then on, the
        // refresh and the front move run on each tick.
        if (dismissed) {
            if (!animator.hasAction(0, true)) {
                GameController.refreshTileBoard();
                ScreenManager.moveToFront(this, true);
                EntityCommands.dispatchThree(10029, null, null, null);
            }
        } else if (autoDismissTimer > 0.0f) {
            autoDismissTimer -= delta;
            if (autoDismissTimer <= 0.0f) {
                dismiss();
            }
        }
        return 0;
    }

    public final InviteRewardsScreen open() {
        // initialize runs before the checks because both early exits detach through
        // removeFromParent.
        super.initialize("invite reward");

        if (isShowing) {
            removeFromParent();
            return this;
        }

        inviteCount = GameSave.getPendingCount();
        acceptedCount = GameSave.computeStreakReward();

        // If either value is zero or negative there is nothing to show, and isShowing stays false.
        if (inviteCount <= 0 || acceptedCount <= 0) {
            removeFromParent();
            return this;
        }

        isShowing = true;
        buildPanel();
        attach();

        // These nodes are looked up after attach(). Their entrance animations are staggered by
        // 0.05 s each, from the panel at 0 up to the button at 0.25 s.
        animator = findPanel(10, true);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

        Widget panel = animator;
        panel.animateIn(0.4f, 256);

        Widget title = animator.findProgress(20, true);
        title.animateIn(0.4f, 256).setDelay(0.1f);

        Widget icon = animator.findImage(100, true);
        icon.animateIn(0.4f, 256).setDelay(0.15f);

        Widget text = animator.findTextBox(120, true);
        text.animateIn(0.4f, 256).setDelay(0.2f);

        Widget button = animator.findTextButton(200, true);
        button.animateIn(0.4f, 256).setDelay(0.25f);

        // The amount label is created empty in buildPanel and filled only here.
        findLabel(110, true).setText(String.valueOf(acceptedCount));

        GameSave.resetSetting33();
        ScreenManager.addToTop(this);
        ColorTintNode.createTinted(getChildButton(200, true), true);
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(8, true);
        GameController.setTileBoardIndex(getIndex2());
        return this;
    }

    /**
     * Runs only once. Setting the flag makes later collects do nothing and switches onScaleChanged
     * to waiting for the exit animation.
     */
    public final int dismiss() {
        if (dismissed) return 0;

        dismissed = true;
        EntityCommands.sendString(10047, getName());
        GameController.setHudEnabled(8, true);

        animator.shrink(0.25f, 0);
        animator.fadeOut(0.25f, false, false, 0);
        return 0;
    }

    public final int collectReward() {
        // Ignored after dismissal or while the timer runs, so a double tap credits only once.
        if (dismissed || autoDismissTimer > 0.0f) return 0;

        getChildButton(200, true).setLocked(true);
        autoDismissTimer = 0.3f;

        // Coins spawn from the screen rectangle of image 110, the coin icon inside the present.
        Widget target = findImage(110, true);
        GameSave.logRewardEvent(acceptedCount, "invite", "");
        GameSave.addCoins(inviteCount);
        GameSave.saveState(true);

        GameController.spawnCoin(acceptedCount, target.getScreenX(), target.getScreenY(), target.getScaledWidth(), target.getScaledHeight(), false, 0.0f);
        findImage(100, true).shrink(0.25f, 0);
        return 0;
    }
}
