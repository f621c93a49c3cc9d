/*
 * Runs a treasure-chest reward dialog. enter() builds and shows the panel, and
 * onScaleChanged(delta), driven each frame, moves through a chain of timers: it drops the chest,
 * waits for the OPEN tap and its AdOverlay to close, reveals a reward picked by weight, applies it
 * and then dismisses the dialog. The OPEN tap (id 100) sets chestAnimation. The 10010 node event
 * sets opened, which decides whether showReward() or finishNow() runs once the overlay closes.
 * finish() only starts the shrink and fade; the per-frame method detaches the dialog after those
 * actions end.
 */
package com.solvelix.wordstacks;

class ChestRewardScene extends Dialog
{
    /**
     * Incremented in enter() and decremented in onInit(), so hasInstances() reports whether any
     * chest dialog is live.
     */
    static int instanceCount = 0;
    static Widget chestNode = null;
    WeightedWordPicker rewards = null;
    boolean opened = false;
    /**
     * Set when the reward is applied, so the tile board is refreshed once when the dialog is
     * removed.
     */
    boolean dialogPending = false;
    /**
     * Seconds until dropChest() runs; enter() sets 0.1 and the per-frame method fires it once when
     * it reaches zero or below.
     */
    float closeTimer = 0.0F;
    Reward reward = null;
    boolean finished = false;
    AdOverlay chestAnimation = null;
    /**
     * Countdown from showReward() (1.4 s) to applying the reward; set to -1 afterwards so it does
     * not fire again.
     */
    float openTimer = 0.0F;
    /**
     * Seconds the revealed reward stays up (2.5) before finish() is called.
     */
    float autoHideTimer = 0.0F;

    public static boolean hasInstances()
    {
        return instanceCount > 0;
    }

    /**
     * Fades in the chest spine and plays "drop" once, then queues a looping "idle". The id-110
     * image grows from scale 0 to 1 over 0.5 s after a 0.25 s delay. The OPEN button, header label
     * and id-111 node fade in at 0.5 s.
     */
    public final int dropChest()
    {
        CharacterActor character = this.findSpine(110, true);
        character.fadeIn(0.25F, false);
        character.queueAnimation("drop", false, -1.0F, false);
        character.playOrQueue("idle", true, -1.0F, false);
        Widget image = getImage(110, true);
        image.fadeIn(0.25F, false).setDelay(0.25F);
        image.setScale(0.0F, 0.0F);
        MoveTween.createFrom(image, 1.0F, 1.0F, 0.5F, 256).setDelay(0.25F);
        getChildButton(100, true).fadeIn(0.25F, false).setDelay(0.5F);
        findLabel(40, true).fadeIn(0.25F, false).setDelay(0.5F);
        getImage(111, true).fadeIn(0.25F, false).setDelay(0.5F);
        return 0;
    }

    public final int buildDialog()
    {
        // Full-screen 640x960 root. In these node factories, the second integer after the geometry
        // is the id the find and get lookups use: 20 panel, 30 close box, 40 header, 100 OPEN
        // button, 110, 111, 120 reward icon, 121 reward text.
        SceneNode2 background = SceneNode2.createRootNode(getBackChild(), 0.0F, 0.0F, 640.0F, 960.0F, 62, 90);
        SceneNode2 panel = SceneNode2.createButton(background, 0.0F, 0.0F, 550.0F, 400.0F, 126, 20, "dialog_panel", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);

        panel.setPivot(0.5F, 0.5F);
        panel.setDisabled(false);

        SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 1170, 30, "whitex", "click", false, 0.5F, false);
        SceneNode2 label = SceneNode2.createLayerNode(panel, 0.0F, 0.0F, 570.0F, 75.0F, 26, 40, "CHEST FOUND!", "hdr", 44.0F, 16777215, 0, 0, true, false);
        label.setDisabled(false);
        // Second label (id 121) starts empty, sits 15 units lower and receives the reward
        // description in showReward().
        label = SceneNode2.createLayerNode(panel, 0.0F, 15.0F, 570.0F, 75.0F, 28, 121, "", "hdr", 44.0F, 16777215, 0, 0, true, false);
        label.setDisabled(false);
        SceneNode2 node = SceneNode2.createTextNode(panel, 0.0F, 0.0F, 1.0F, 1.0F, 126, 110, "stackfx_starburst");
        node.setTagId(1);
        node.setDisabled(false);
        node = SceneNode2.createMultiTextNode(panel, 0.0F, 60.0F, 0.8F, 0.8F, 126, 110, "treasure_chest", "treasure_chest", "idle", "");
        node.setPivot(0.5F, 0.5F);
        node.setTagId(2);
        node.setDisabled(false);
        node = SceneNode2.createTextNode(panel, 0.0F, 0.0F, 0.8F, 0.8F, 126, 111, "stackfx_chest");
        node.setTagId(3);
        node.setDisabled(false);
        node = SceneNode2.createBox(panel, 0.0F, 20.0F, 240.0F, 80.0F, 28, 100, "button_green", "click", false, 0.0F, true);
        node.setPivot(0.5F, 0.5F);
        node.setTagId(100);
        node.setDisabled(false);
        node = SceneNode2.createLayerNode(node, -40.0F, 0.0F, 240.0F, 80.0F, 30, 100, "OPEN!", "hdr", 36.0F, 16777215, 0, 0, false, false);
        node = SceneNode2.createTextureNode(node, -10.0F, -10.0F, 64.0F, 64.0F, 22, 101, "videos", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        node.setPivot(0.5F, 0.5F);
        // Empty texture node with id 120; showReward() puts the reward icon into it and animates
        // it.
        node = SceneNode2.createTextureNode(panel, 0.0F, -16.0F, 140.0F, 140.0F, 126, 120, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        node.setPivot(0.5F, 0.5F);
        node.setTagId(2);
        renderTree(0.0F);
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        // Any interaction ends the dialog; finish() ignores repeat calls.
        finish();
        return true;
    }

    @Override
    public final int onInit()
    {
        // Undoes the increment in enter().
        --instanceCount;

        // A reward with coins still pending also clears the tiles.
        if (this.reward != null && this.reward.pendingCoins > 0)
        {
            GameController.clearTiles();
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int id, Event ev1, Event ev2, Event ev3)
    {
        // enter() resets opened to false after dispatching 10010, so only a 10010 handled after
        // that reset makes the chest open rather than close.
        if (id == 10010)
        {
            this.opened = true;
        }

        return 0;
    }

    @Override
    public final boolean matchesName(String name)
    {
        // Always false, so name comparisons never match this dialog.
        return false;
    }

    @Override
    public final int onNodeEventWithData(int id, Event ev1, Event ev2)
    {
        // After finish(), taps are ignored, so the OPEN and close buttons cannot act during the
        // exit fade.
        if (this.finished)
        {
            return 0;
        }
        else if (id == 100)
        {
            // Hides the close box, OPEN button and header while the overlay plays.
            this.getChildButton(30, true).fadeOut(0.25F, false, false, 0);
            this.getChildButton(100, true).fadeOut(0.25F, false, false, 0);
            findLabel(40, true).fadeOut(0.25F, false, false, 0);
            AdOverlay dialog = new AdOverlay();
            dialog.configure(3, false, false, true);
            // A non-null chestAnimation makes onScaleChanged wait until no AdOverlay screen is
            // open, then resolve the chest once.
            this.chestAnimation = dialog;
        }
        else if (id == 30)
        {
            // Closing without opening stores the current level in setting 138.
            GameSave.setSetting(138, ProfileInfo.currentLevel());
            this.finish();
        }

        return 0;
    }

    @Override
    public final int onScaleChanged(float delta)
    {
        // Every timer pauses while the chest panel has action 0 running or an ad is pending, so
        // delta only counts frames where both are clear.
        if (!this.chestNode.hasAction(0, true) && !AdManager.hasPendingAd(false))
        {
            if (this.finished)
            {
                // Once the exit actions end, the tile board is refreshed (only if a reward was
                // applied) and the dialog detached; the return skips all timers.
                if (this.dialogPending)
                {
                    GameController.refreshTileBoard();
                    this.dialogPending = false;
                }

                this.removeFromParent();
                return 0;
            }

            if (this.closeTimer > 0.0F)
            {
                this.closeTimer -= delta;

                if (this.closeTimer <= 0.0F)
                {
                    // Fires once, because closeTimer stays at or below zero afterwards and the
                    // guard above skips it.
                    this.dropChest();
                }
            }

            // Waits for every AdOverlay screen to close before acting, then clears
            // chestAnimation so this runs once.
            if (this.chestAnimation != null && !AdOverlay.hasOpenScreens())
            {
                if (this.opened)
                {
                    this.showReward();
                }
                else
                {
                    this.finishNow();
                }

                this.chestAnimation = null;
            }

            // Until a reward is picked, only the drop and overlay steps above run.
            if (this.reward == null)
            {
                return 0;
            }
            else
            {
                if (this.openTimer > 0.0F)
                {
                    this.openTimer -= delta;

                    if (this.openTimer <= 0.0F)
                    {
                        // Example with 0.5 s frames: openTimer goes 1.4, 0.9, 0.4, -0.1, so this
                        // runs on the third frame. The reward is then handed the icon sprite, and
                        // 2.5 s later finish() closes the dialog.
                        Widget sprite = this.findImage(120, true);
                        sprite.pulse(0.25F, 1.25F, 0);
                        GameController.setTileBoardIndex(this.getIndex2());
                        this.dialogPending = true;
                        this.reward.revoke(sprite);
                        this.openTimer = -1.0F;
                        this.autoHideTimer = 2.5F;
                    }
                }
                else if (this.autoHideTimer > 0.0F)
                {
                    this.autoHideTimer -= delta;

                    if (this.autoHideTimer <= 0.0F)
                    {
                        this.finish();
                    }
                }

                return 0;
            }
        }
        else
        {
            return 0;
        }
    }

    public final ChestRewardScene enter()
    {
        // The lookups below need buildDialog() and attach() to have run first, since they search
        // the built tree.
        super.initialize("chest reward dialog");
        ++instanceCount;
        this.buildDialog();
        this.attach();
        this.chestNode = this.findPanel(20, true);
        // The chest and its effect node are made untouchable so they do not take taps.
        this.getImage(110, true).setTouchable(false);
        this.findEffectNode(111, true).setTouchable(false);
        ScreenManager.addToTop(this);
        this.dispatchInput(10010);
        WeightedWordPicker picker = new WeightedWordPicker();
        picker.loadWords("chest_rewards");
        this.rewards = picker;
        // Panel pops in from scale 0 over 0.4 s.
        this.chestNode.fadeIn(0.25F, false);
        this.chestNode.setScale(0.0F, 0.0F);
        ScaleActor.create(this.chestNode, 0.4F, 512);
        this.opened = false;
        this.dialogPending = false;
        // dropChest() runs after 0.1 s of unpaused frames.
        this.closeTimer = 0.1F;
        // Records the level at which the chest was offered in setting 141.
        GameSave.setSetting(141, ProfileInfo.currentLevel());
        Analytics.logRewardedAdOffered("interstitial");
        return this;
    }

    public final int finishNow()
    {
        this.finish();
        return 0;
    }

    public final int finish()
    {
        // The guard makes finish() idempotent; the per-frame method removes the dialog once the
        // 0.25 s shrink and fade end.
        if (!this.finished)
        {
            this.finished = true;
            this.chestNode.shrink(0.25F, 0);
            this.chestNode.fadeOut(0.25F, false, false, 0);
        }

        return 0;
    }

    public final int showReward()
    {
        // Opens the lid and fades out the id-111 effect before revealing the reward.
        this.findSpine(110, true).queueAnimation("lidoff", false, -1.0F, false);
        this.findEffectNode(111, true).fadeOut(0.25F, false, false, 0);
        // Picks one reward by weight from the "chest_rewards" list loaded in enter().
        this.reward = this.rewards.pickWeighted();
        TextFitSprite sprite = this.findImage(120, true);
        this.reward.grant(sprite, true);
        sprite.setText(this.reward.icon);
        sprite.setScale(0.0F, 0.0F);
        sprite.scaleTo(1.0F, 1.0F, 1.15F, 129).setDelay(0.25F);
        // The icon pops from scale 0 and rises by a quarter of the panel height (100 units for the
        // 400-high panel) from 0.25 s. The second move, from 0.75 s, targets the position read at
        // this call.
        sprite.moveTo(sprite.getPosX(), sprite.getPosY() - this.chestNode.getHeight() / 4.0F, 0.5F, 3).setDelay(0.25F);
        sprite.moveTo(sprite.getPosX(), sprite.getPosY(), 0.5F, 3).setDelay(0.75F);
        Label label = findLabel(40, true);
        label.setText("YOU FOUND");
        label.fadeIn(0.25F, false).setDelay(0.8F);
        // Labels fade and pop in staggered: the header at 0.8/0.9 s, the description at 1.0/1.1 s.
        label.popIn(0.2F, 1.0F, 0.6F, 0).setDelay(0.9F);
        label = findLabel(121, true);
        label.setText(this.reward.describe());
        label.fadeIn(0.25F, false).setDelay(1.0F);
        label.popIn(0.2F, 1.0F, 0.6F, 0).setDelay(1.1F);
        // Every animation above ends by 1.4 s (the icon scale: 0.25 + 1.15) before the per-frame
        // method applies the reward.
        this.openTimer = 1.4F;
        return 0;
    }
}
