/*
 * Shows the invite reward dialog. open() reads the pending invite count and reward amount from
 * GameSave. It builds, attaches and slides in the panel only when both values are positive and the
 * static open flag is not already set. The COLLECT button, any other node event, canInteract() and
 * the "enter" action all lead to collectReward(), which grants and saves the reward once and
 * starts a 0.3 s timer. onScaleChanged() counts that timer down to close(), then waits for the
 * panel's shrink and fade to finish before refreshing the board and taking the dialog down.
 */
package com.solvelix.wordstacks;

class InviteRewardScreen extends Dialog
{
    /**
     * Set in open() and cleared only in onInit(); closing the dialog leaves it set.
     */
    static boolean s_inviteRewardOpen = false;

    /**
     * Both values are read in open() before buildLayout() runs, because the layout text needs
     * m_inviteCount.
     */
    int m_inviteCount  = 0;
    int m_rewardAmount = 0;

    /**
     * Panel id 10, looked up after attach(). close() and onScaleChanged() use it without a null
     * check, so they rely on open() having passed its early returns.
     */
    PooledTextLabel m_panelTween = null;

    /**
     * Set once by close(); after that collecting is refused and onScaleChanged() only waits for
     * the exit tween.
     */
    boolean m_closing    = false;
    /**
     * Positive from collecting until close(); collectReward() also treats a positive value as
     * already collected.
     */
    float   m_closeTimer = 0.0f;

    @Override
    public final int onNodeEventWithData(int sceneId, Event event1, Event event2)
    {
        // Reacts to any scene id, not only the button's 200.
        if (!m_closing)
        {
            collectReward();
        }

        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        // A dismiss attempt collects instead of closing directly; collectReward()'s guard drops
        // repeated calls.
        collectReward();
        return true;
    }

    @Override
    public final boolean matchesName(String actionName)
    {
        // "enter" is forwarded as an event from id 200, the COLLECT button; the method returns
        // false in every case.
        if (actionName.compareTo("enter") == 0)
        {
            onNodeEventWithData(200, null, null);
        }
        return false;
    }

    @Override
    public final int onUpdate()
    {
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt)
    {
        if (m_closing)
        {
            // Once the closing animation has finished, remove the dialog.
            if (!m_panelTween.hasAction(0, true))
            {
                GameController.refreshTileBoard();
                ScreenManager.moveToFront(this, true);
                EntityCommands.dispatchThree(10029, null, null, null);
            }
            return 0;
        }

        // Example: collecting sets 0.3, so after roughly 0.3 s of accumulated dt the timer reaches
        // zero or below and close() starts the exit animation.
        if (m_closeTimer > 0.0f)
        {
            m_closeTimer -= dt;
            if (m_closeTimer <= 0.0f)
            {
                close();
            }
        }
        return 0;
    }

    @Override
    public final int onInit()
    {
        // Clearing the flag here lets a later open() build the dialog again.
        s_inviteRewardOpen = false;
        return 0;
    }

    public final int buildLayout()
    {
        SceneNode2 root = getBackChild();

        SceneNode2 panel = SceneNode2.createButton(root, 0.0f, 0.0f, 410.0f, 530.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setDisabled(false).setPivot(0.5f, 0.5f).setSpacing(0.5f);

        SceneNode2 banner = SceneNode2.createButton(panel, 0.0f, 15.0f, 470.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF).setColor(0xEC1FBB).setDisabled(false).setPivot(0.5f, 0.5f).setRotation(0.0f);

        SceneNode2.createLayerNode(banner, 0.0f, 0.0f, 470.0f, 52.0f, 30, 20, "INVITE REWARDS", "hdr", 44.0f, 0xFFFFFF, 0, 0, false);

        SceneNode2 present = SceneNode2.createTextureNode(panel, 0.0f, -38.0f, 152.0f, 173.0f, 30, 100, "reward_present", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setPivot(0.5f, 0.5f);

        SceneNode2.createTextureNode(present, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "bonus_word_coin", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        // Reward amount label, filled in when the dialog opens.
        SceneNode2.createLayerNode(present, 0.0f, 75.0f, 90.0f, 90.0f, 26, 110, "", "hdr", 28.0f, 0, 0, 0, false);

        // Counts 1 to 9 are spelled out, with the singular for one; any other count uses digits,
        // so 12 gives "12 invites accepted.".
        int count = this.m_inviteCount;
        SceneNode2.createLayerNode(
                panel,
                0.0f,
                105.0f,
                470.0f,
                70.0f,
                30,
                120,
                (
                        count == 1 ? "One invite" :
                        count == 2 ? "Two invites" :
                        count == 3 ? "Three invites" :
                        count == 4 ? "Four invites" :
                        count == 5 ? "Five invites" :
                        count == 6 ? "Six invites" :
                        count == 7 ? "Seven invites" :
                        count == 8 ? "Eight invites" :
                        count == 9 ? "Nine invites" :
                        String.valueOf(this.m_inviteCount) + " invites"
                ) + " accepted.\nThank you for sharing!",
                "hdr",
                28.0f,
                0xFFFFFF,
                0,
                0,
                true).setDisabled(false).setPivot(0.5f, 0.5f);

        SceneNode2 button = SceneNode2.createBox(panel, 0.0f, 28.0f, 226.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true).setDisabled(false).setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(button, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "COLLECT", "hdr", 30.0f, 0xFFFFFF, 0, 0, false);

        SceneNode2.createButton(button, 0.0f, 0.0f, 226.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xFFFFFF);

        renderTree(0.0f);
        return 0;
    }

    public final InviteRewardScreen open()
    {
        super.initialize("invite reward");
        // Another instance already set the flag, so nothing is built and this one is only handed
        // to moveToFront.
        if (s_inviteRewardOpen)
        {
            ScreenManager.moveToFront(this, true);
            return this;
        }

        m_inviteCount  = GameSave.getPendingCount();
        m_rewardAmount = GameSave.computeStreakReward();

        // With no invites or no reward there is nothing to show, and the flag stays unset.
        if (m_inviteCount <= 0 || m_rewardAmount <= 0)
        {
            ScreenManager.moveToFront(this, true);
            return this;
        }

        s_inviteRewardOpen = true;
        buildLayout();
        attach();

        m_panelTween = findPanel(10, true);

        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

        // Slide the panel and its parts in, one after another.
        PooledTextLabel panel = m_panelTween;
        // Delays step by 0.05 s, from 0.1 to 0.25, across the banner (20), present (100), text
        // (120) and button (200).
        panel.animateIn(0.4f, 256);
        panel.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
        panel.findImage(100, true).animateIn(0.4f, 256).setDelay(0.15f);
        panel.findTextBox(120, true).animateIn(0.4f, 256).setDelay(0.2f);
        panel.findTextButton(200, true).animateIn(0.4f, 256).setDelay(0.25f);

        findImage(110, true).setText(String.valueOf(m_rewardAmount));

        GameSave.resetSetting33();

        ScreenManager.addToTop(this);

        ColorTintNode.createTinted(getChildButton(200, true), true);

        EntityCommands.sendString(10046, getName());

        GameController.startLevel(8, true);

        GameController.setTileBoardIndex(getIndex2());

        return this;
    }

    public final int close()
    {
        // The guard keeps repeated calls from resending event 10047 or restarting the tweens.
        if (!m_closing)
        {
            m_closing = true;

            EntityCommands.sendString(10047, getName());

            GameController.setHudEnabled(8, true);

            PooledTextLabel panel = m_panelTween;
            // Shrink and fade both take 0.25 s; onScaleChanged() removes the dialog once the panel
            // has no action left.
            panel.shrink(0.25f, 0);
            panel.fadeOut(0.25f, false, false);
        }
        return 0;
    }

    public final int collectReward()
    {
        // Runs once: the first call makes the timer positive, and close() sets m_closing in the
        // same frame the timer runs out.
        if (!m_closing && m_closeTimer <= 0.0f)
        {
            getChildButton(200, true).setGrayed(true);

            m_closeTimer = 0.3f;

            TextFitSprite amountLabel = findImage(110, true);
            EntityCommands.dispatchThree(10013, Event.ofString(""), Event.ofString("invite"), Event.fromInt(m_rewardAmount));

            // The reward amount goes to setting 0 and the invite count goes to addCoins();
            // saveState() writes both before the coin animation starts.
            GameSave.addToSetting(0, m_rewardAmount);

            GameSave.addCoins(m_inviteCount);

            GameSave.saveState(true);

            // Coins fly out from the reward amount label.
            GameController.spawnCoin(
                    m_rewardAmount, amountLabel.getScreenX(), amountLabel.getScreenY(), amountLabel.getScaledWidth(), amountLabel.getScaledHeight(), false, 0.0f);

            // Shrinks the present (id 100), which holds the amount label the coins fly out from.
            findImage(100, true).shrink(0.25f, 0);
        }
        return 0;
    }
}
