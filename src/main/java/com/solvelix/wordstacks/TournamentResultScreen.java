/*
 * Shows the end-of-tournament dialog with the player's place, a prize badge and an optional bonus
 * badge, then walks the player through collecting. openTournament reads the rank, prize and bonus
 * from SharedRefs.first and passes them to initFromResult, which either hands off to a follow-up
 * screen or builds the layout and wires up nodes 70 and 71. Tapping node 80, or canInteract, runs
 * startExit and then showResult, which continues through handleTimer to runWinProgress and
 * collect. onScaleChanged finishes once the panel animation ends, and the flags closed, collected,
 * exiting and progressing make each step run at most once.
 */
package com.solvelix.wordstacks;

class TournamentResultScreen extends Dialog
{
    /**
     * Lets closeTournament run once, even though both showResult and collect call closeScreen.
     */
    boolean closed;
    /**
     * Set by collect. It stops further node events and lets onScaleChanged complete the hand-off.
     */
    boolean collected;
    boolean exiting;
    boolean progressing;
    int bonusLevel;
    CoinBadgeWidget progressBar;
    CoinBadgeWidget rewardView;
    /**
     * Copied from Prize.item, and -1 when there is no prize. It selects the branch taken in
     * showResult.
     */
    int resultType;
    /**
     * Holds Prize.amount. A value above zero makes buildLayout add the prize badge, and showResult
     * adds it to a setting.
     */
    int tournamentId;
    Prize tournamentResult;
    /**
     * Zero-based rank, -1 until set, and displayed as placement + 1.
     */
    int placement;
    int playerCount;
    Widget panel;

    TournamentResultScreen()
    {
        tournamentResult = null;
        tournamentId = 0;
        playerCount = 0;
        closed = false;
        panel = null;
        placement = -1;
        resultType = -1;
        bonusLevel = 0;
        rewardView = null;
        progressBar = null;
        collected = false;
        exiting = false;
        progressing = false;
    }

    /**
     * Fades and shrinks the panel, closes the tournament and re-enables the HUD. The follow-up
     * screen is opened later in onScaleChanged, after the panel animation has ended.
     */
    public final int collect()
    {
        if(!collected)
        {
            collected = true;
            panel.fadeOut(0.25F, false, false, 0);
            panel.shrink(0.25F, 0);
            GameController.refreshTileBoard();
            closeScreen();
            GameController.setHudEnabled(0, true);
            EntityCommands.sendString(10047, getName());
        }
        return 0;
    }

    public final int showResult()
    {
        // Type 1 pays the prize out as coins that fly from the centre of the reward badge.
        if(resultType == 1)
        {
            GameSave.logRewardEvent(tournamentId, "tournament", "");
            GameController.setTileBoardIndex(getIndex2());
            // Half-extents of the badge. For example, a 160x160 badge gives k = l = 80, so the
            // coin starts at posX + 80, posY + 80.
            int k = (int)(rewardView.getWidth() / 2.0F);
            int l = (int)(rewardView.getHeight() / 2.0F);
            GameController.spawnCoin(tournamentId, rewardView.getPosX() + (float)k, rewardView.getPosY() + (float)l, (float)k, (float)l, true, 0.0F);
            // Effect id 1 matches timer message 1 in handleTimer, which continues to the bonus
            // animation or to collect.
            createEffect(1, 1.0F, false);
        } else
        {
            if(resultType == 2)
            {
                // Types 2, 4 and 3 add the amount to settings 115, 98 and 119; any other type only
                // plays the shorter effect.
                GameSave.addToSetting(115, tournamentId);
            } else
            if(resultType == 4)
            {
                GameSave.addToSetting(98, tournamentId);
            } else
            if(resultType == 3)
                GameSave.addToSetting(119, tournamentId);
            createEffect(1, 0.4F, false);
        }
        closeScreen();
        return 0;
    }

    public final int closeScreen()
    {
        // Once-only guard, so the second call from collect does nothing.
        if(closed)
        {
            return 0;
        } else
        {
            closed = true;
            SharedRefs.first.closeTournament();
            return 0;
        }
    }

    /**
     * rank is zero-based. A negative rank or zero players leaves nothing to show, so the dialog
     * removes itself and opens the season screen or the results screen instead.
     */
    public final int initFromResult(Prize prize, int rank, int count, int bonus)
    {
        if(ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null)
            ServiceHolder.instance.loadSpritesheets();
        placement = rank;
        playerCount = count;
        tournamentResult = prize;
        // Without a prize, tournamentId stays 0 and resultType stays -1.
        if(prize != null)
        {
            tournamentId = tournamentResult.amount;
            resultType = tournamentResult.item;
        }
        bonusLevel = bonus;
        if(rank < 0 || count == 0)
        {
            closeScreen();
            // The follow-up screen opens only when isReady(true) holds, and the star tournament
            // screen is never opened a second time.
            if(SharedRefs.first.isReady(true))
                if(ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null)
                {
                    if(!StarTournamentScreen.isOpen())
                        (new StarTournamentScreen()).show(true, false, false);
                } else
                {
                    (new ResultsScreen()).open(true, false);
                }
            removeFromParent();
            return 0;
        }
        // The layout must be built and attached before nodes 10, 70, 71 and 80 can be looked up.
        buildLayout();
        attach();
        panel = findPanel(10, true);
        ScaleActor.create(panel, 0.4F, 512);
        ColorTintNode.createTinted(getChildButton(80, true), true);
        ScreenManager.addToTop(this);
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(0, true);
        // Nodes 70 and 71 exist only when buildLayout created them, hence the null checks.
        rewardView = getStatsNode(70, true);
        if(rewardView != null)
            rewardView.updateReward(tournamentResult, placement, true);
        progressBar = getStatsNode(71, true);
        if(progressBar != null)
            progressBar.setCount(bonusLevel);
        SoundManager.play("gt_popup", 0, 1.0F, 0, false, false);
        return 0;
    }

    public final int buildLayout()
    {
        SceneNode2 dnLabel1 = getBackChild();
        // The displayed place is one-based: placement 0 shows as 1, and the default of -1 shows as
        // 0.
        int place = placement + 1;
        // The bonus badge and the plural prompt both require the service and a positive bonus.
        boolean showBonus = ServiceHolder.instance.isAvailable() && bonusLevel > 0;
        SceneNode2 panelDn = SceneNode2.createButton(dnLabel1, 0.0F, 0.0F, 510.0F, 745.0F, 126, 10, "dialog_panel_black", 0,
                                                       0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
        panelDn.setDisabled(false);
        panelDn.setPivot(0.5F, 0.5F);
        panelDn.setSpacing(0.5F);
        SceneNode2.createLayerNode(panelDn, 0.0F,
                                    22.0F, 400.0F, 100.0F, 26, 31, "STAR TOURNAMENT", "hdr", 44.0F, 0xffffff, 0, 0, false, false);
        float f2, f3, f4, f5;
        int layer, fontsize, fontcolor, textStyle;
        String s2;
        SceneNode2 dnPlaceValue;
        // With an active season, the place sits under a crown as "#N"; otherwise it appears as a
        // large brown number on a banner.
        if(ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null)
        {
            dnPlaceValue = SceneNode2.createTextureNode(panelDn, 0.0F, 92.0F, 450.0F, 268.0F, 26, 40, "dialog_tournamentResult",
                                        -1, 0.0F, 0.0F, 1.0F, 1.0F);
            SceneNode2.createTextureNode(dnPlaceValue, 0.0F,
                                          -12.0F, 152.0F, 152.0F, 30, 43, ServiceHolder.instance.getCrownText(15,
                                          null), -1, 0.0F, 0.0F, 1.0F, 1.0F);
            f2 = 0.0F;
            f3 = 16F;
            f4 = 180.0F;
            f5 = 36F;
            layer = 28;
            s2 = "#"+Integer.toString(place);
            fontsize = 36;
            fontcolor = 0xffffff;
            textStyle = 15;
        } else
        {
            dnPlaceValue = SceneNode2.createTextureNode(panelDn, 0.0F, 110.0F, 450.0F, 268.0F, 26, 40, "star_banner_notimer",
                                        -1, 0.0F, 0.0F, 1.0F, 1.0F);
            f2 = -5F;
            f3 = -20F;
            f4 = 180.0F;
            f5 = 180.0F;
            layer = 30;
            s2 = Integer.toString(place);
            fontsize = 65;
            fontcolor = 0x9e5c1a;
            textStyle = 0;
        }
        SceneNode2.createLayerNode(dnPlaceValue, f2,
                                    f3, f4, f5, layer, 42, s2, "hdr", fontsize, fontcolor, textStyle, 0, false, false);
        SceneNode2.createLayerNode(panelDn, 0.0F,
                                    355.0F, 300.0F, 80.0F, 26, 50, (new StringBuilder()).append("You placed ").append(Integer.toString(place)).append(" of ").append(Integer.toString(playerCount)).toString(), "hdr", 36F, 0xffffff, 0, 0, false, false);
        // The plural text is used only when both a prize and a bonus are shown.
        SceneNode2.createLayerNode(panelDn, 0.0F,
                                    400F, 300F, 80F, 26, 60, tournamentId <= 0 || !showBonus ? "Collect your prize!" :
                                    "Collect your prizes!", "hdr", 36F, 0xffffff, 0, 0, false, false);
        // Prize badge (70) and bonus badge (71) sit side by side when both are shown
        if(tournamentId > 0)
        {
            float statX;
            int statId;
            if(showBonus)
            {
                addRewardSlot(panelDn, -92F, 172F, 160F, 160F, 30, 70).setPivot(0.5F, 0.5F);
                statX = 92F;
                statId = 71;
            } else
            {
                statX = 0.0F;
                statId = 70;
            }
            addRewardSlot(panelDn, statX, 172F, 160F, 160F, 30, statId).setPivot(0.5F, 0.5F);
        } else
        if(showBonus)
        {
            addRewardSlot(panelDn, 0.0F, 172F, 160F, 160F, 30, 71).setPivot(0.5F, 0.5F);
        }
        // Node 80 is the collect button, and onNodeEventWithData turns its event into startExit.
        SceneNode2 dnCollectButton = SceneNode2.createBox(panelDn, 0.0F, 25F, 240F, 80F, 28, 80, "button", "click", false, 0.0F, true);
        dnCollectButton.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(dnCollectButton, 0.0F, 0.0F, 240F, 80F, 30, 80, "COLLECT", "hdr", 36F, 0xffffff, 0, 0, false, false);
        SceneNode2.createButton(dnCollectButton, 0.0F, 0.0F, 240F, 80F, 0, 80, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
        renderTree(0.0F);
        return 0;
    }

    @Override
    public final boolean canInteract()
    {
        startExit();
        return true;
    }

    @Override
    public final int onNodeEventWithData(int eventId, Event event1, Event event2)
    {
        // Ignored after collecting, so a late tap cannot restart the flow.
        if(collected)
            return 0;
        if(eventId == 80)
            startExit();
        return 0;
    }

    @Override
    public final int handleTimer(int message)
    {
        // Message 2 follows the effect started in runWinProgress. Message 1 follows the one from
        // showResult and goes to the bonus animation only when there is a bonus.
        if(message == 2)
        {
            collect();
        } else
        if(message == 1)
            if(bonusLevel > 0)
                runWinProgress();
            else
                collect();
        return 0;
    }

    @Override
    public final int onScaleChanged(float f)
    {
        // Waits until the panel's collect animation (action 0) has finished before handing off.
        if(collected && !panel.hasAction(0, true))
        {
            // The follow-up screen is opened only while getStatus() is below 8.
            if(SharedRefs.first.getStatus() < 8)
                if(ServiceHolder.instance.isAvailable() && ServiceHolder.instance.getActiveSeason() != null)
                {
                    if(!StarTournamentScreen.isOpen())
                        (new StarTournamentScreen()).show(true, false, false);
                } else
                {
                    (new ResultsScreen()).open(true, false);
                }
            ScreenManager.moveToFront(this, true);
        }
        return 0;
    }

    /**
     * initialize must run first. Without a session, the layout is built directly with placement -1
     * and no prize, so no badges appear.
     */
    public final TournamentResultScreen openTournament()
    {
        super.initialize("tournament_prize");
        playerCount = SharedRefs.first.getEntryCount();
        StarTournament tournament = SharedRefs.first.getSession();
        if(tournament != null)
        {
            int count = SharedRefs.first.getEntryCount();
            // getRankByName is one-based, so subtracting 1 gives the index used for the prize and
            // bonus lookups. For example, rank 1 becomes index 0.
            int index = tournament.getRankByName(AccountState.getUserId()) - 1;
            Prize result = SharedRefs.first.getPrize(index);
            int bonus = SharedRefs.first.getRewardAmount(index);
            initFromResult(result, index, count, bonus);
        } else
        {
            buildLayout();
            attach();
            panel = findPanel(10, true);
            ScaleActor.create(panel, 0.4F, 512);
            ColorTintNode.createTinted(getChildButton(80, true), true);
            ScreenManager.addToTop(this);
            EntityCommands.sendString(10046, getName());
            GameController.startLevel(0, true);
        }
        return this;
    }

    /**
     * Runs at most once and applies the bonus to the season score. If the star tournament screen
     * is open, its coin animation returns a duration that drives effect 2; a non-positive duration
     * goes straight to collect.
     */
    public final int runWinProgress()
    {
        float f1 = 0.0F;
        if(progressing)
            return 0;
        progressing = true;
        ServiceHolder.instance.setSeasonScore(bonusLevel);
        if(StarTournamentScreen.isOpen())
            f1 = StarTournamentScreen.playCoinCollect(bonusLevel, progressBar);
        if(f1 > 0.0F)
        {
            SoundManager.addEffect("win_progress_bar", 1.5F, 0, 0, false, 0, null, null);
            createEffect(2, f1, false);
        } else
        {
            collect();
        }
        return 0;
    }

    /**
     * Only the first call acts, so the button and canInteract together lead to a single
     * showResult.
     */
    public final int startExit()
    {
        if(!exiting)
        {
            exiting = true;
            showResult();
            // Pulses the badge for prize types other than 0 and 1, including -1 when there is no
            // prize.
            if(rewardView != null && resultType != 0 && resultType != 1)
                rewardView.pulse(0.25F, 1.25F, 0);
        }
        return 0;
    }
}
