/*
 * Drives the end-of-level dialog. setUp records the finished level, credits any coin reward,
 * builds the node tree and starts a timed sequence of stages. setStage runs one stage at a time,
 * and setNextStage either runs the next stage at once or stores it with a delay. onScaleChanged
 * counts that delay down each tick and also advances the progress-bar fill. The sequence shows the
 * title, the progress count, an optional interstitial request and, when the level has no next
 * level, a gift reveal, then labels the next button. Closing through the button, the enter key,
 * canInteract or a timer goes through close, then tryShowAd, then openRewardScreen.
 */
package com.solvelix.wordstacks;

class WinDialog2 extends Dialog {
    Mission levelState = null;
    Level level = null;
    boolean isWin = false;
    float startDelay = 0.0f;
    boolean audioSuspended = false;
    /**
     * Level opened when the dialog closes. It starts as level.nextLevel() and openRewardScreen
     * fills it when null. Null here selects the coin and gift path throughout the stages.
     */
    Level reward = null;
    boolean bonusEligible = false;
    /**
     * Coins credited in setUp for a win with no next level, and increased by the multiplier bonus
     * in handleTimer. close or onInit reverses the matching selectTile amount and zeroes it.
     */
    int coinReward = 0;
    boolean rewardOffered = false;
    /**
     * Read from stat 113. handleTimer credits coinReward times (multiplier - 1) extra, so a
     * multiplier of 1 adds nothing.
     */
    int multiplier = 0;
    /**
     * Bit set passed to GameController.startLevel and setHudEnabled: 8 always, plus 8192 in
     * tournament mode, plus 16384 when stat 57 is positive.
     */
    int viewFlags = 0;
    /**
     * Current step of the setStage sequence. It is 0 until setUp starts it, and handleTimer and
     * the reward-video button assign 16 and 17 directly.
     */
    int stage = 0;
    /**
     * Seconds left before nextStage runs. Only one pending stage is kept, so a later setNextStage
     * overwrites an earlier one.
     */
    float stageDelay = 0.0f;
    PooledTextLabel uiLayer = null;
    /**
     * Fill animation in fractions of the bar width. It runs from progressStart to progressStart +
     * progressRange over progressDuration seconds while progressAnimating is set.
     */
    float progressStart = 0.0f;
    float progressRange = 0.0f;
    float progressRemaining = 0.0f;
    float progressDuration = 0.0f;
    boolean progressAnimating = false;
    /**
     * adChecked limits stage 9 to one interstitial request per dialog. adPending holds that
     * request's result, and tryShowAd then opens the reward screen without deferring it.
     */
    boolean adChecked = false;
    boolean adPending = false;
    int rewardType = 0;
    int nextStage = 0;
    /**
     * Once set, the event handlers ignore input and onScaleChanged switches from running stages to
     * finishing the exit.
     */
    boolean closed = false;
    /**
     * Seconds close waits for the coin fly-out before calling tryShowAd. It is 1 when coins are
     * collected; otherwise it stays 0 and tryShowAd runs at once.
     */
    float closeDelay = 0.0f;
    /**
     * Set when tryShowAd defers openRewardScreen. onScaleChanged then opens the screen after the
     * panel fade ends.
     */
    boolean pendingRewardShow = false;

    /**
     * Opens the following screen. A known reward level goes straight to a PuzzleScreen. Otherwise
     * a win takes the pending reward and a loss takes the first level of the next catalog set. If
     * neither exists, a CompletionDialog is shown.
     */
    public final int openRewardScreen() {
        // Cleared first so onScaleChanged cannot open the screen a second time.
        this.pendingRewardShow = false;
        if (this.reward != null) {
            new PuzzleScreen().setupLevel(this.reward, false, false, false, false);
            return 0;
        }
        if (this.isWin) {
            this.reward = WordStacksGame.getProgress().getPendingReward();
        } else {
            // catalogIndex + 1 selects the following set. A null set leaves reward null, which
            // leads to the completion dialog.
            LevelSet levelSet = LevelCatalog.getSet(this.level.group.catalogIndex + 1);
            if (levelSet != null) {
                this.reward = levelSet.getFirstLevel();
            }
        }
        if (this.reward == null) {
            new CompletionDialog().init();
            return 0;
        }
        new PuzzleScreen().setupLevel(this.reward, false, false, false, false);
        return 0;
    }

    /**
     * Fades out the panel and both confetti nodes and restores the HUD with viewFlags. It then
     * either opens the reward screen now or defers it.
     */
    public final int tryShowAd() {
        this.uiLayer.fadeOut(0.25f, false, false, 0);
        findEffectNode(400, true).fadeOut(0.25f, false, false, 0);
        findEffectNode(410, true).fadeOut(0.25f, false, false, 0);
        GameController.setHudEnabled(this.viewFlags, true);
        EntityCommands.dispatchThree(10059, null, null, null);
        // True for a win with no next level in the group whose globalIndex is 1, when
        // WordStacksGame.isRewardReady reports true.
        boolean firstRewardLevel = WordStacksGame.isRewardReady() && this.reward == null && this.isWin && this.level.group.globalIndex == 1;
        // If an interstitial was already requested, or none can show now, the reward screen opens
        // at once. Otherwise it waits in pendingRewardShow until onScaleChanged sees the fade end.
        if (firstRewardLevel || this.adPending || !AdManager.canShowInterstitialNow()) {
            openRewardScreen();
        } else {
            AdManager.setPaused(true);
            this.pendingRewardShow = true;
        }
        return 0;
    }

    /**
     * Runs once. Repeat calls from the button, the enter key, canInteract or timer 2 do nothing
     * because closed is checked first.
     */
    public final int close() {
        if (!this.closed) {
            WordStacksGame.setStage(-2);
            if (TournamentManager.isEligible()) {
                WordStacksGame.resetDailyCounters();
                GameController.getSfxPlayer().resetPoints();
            }
            if (this.isWin) {
                if (this.isWin) {
                    // Level states 1 and 2 map to reward stages 3 and 5; any other state leaves
                    // the reward stage unchanged.
                    if (this.level.state == 1) {
                        WordStacksGame.setRewardStage(3);
                    } else if (this.level.state == 2) {
                        WordStacksGame.setRewardStage(5);
                    }
                }
                // Collect path: with a pending reward, no next level and coin rewards, the coins
                // fly from anchor 46 beside the reward label and the next button fades. The 1
                // second closeDelay lets this play before tryShowAd.
                if (WordStacksGame.getProgress().getPendingReward() != null && this.reward == null && this.rewardType == 0) {
                    // Reverses the selectTile amounts applied in setUp and handleTimer, since
                    // coinReward already includes any bonus, before spawning coins for the same
                    // total.
                    GameController.selectTile(-this.coinReward);
                    Widget coinAnchor = findWidget(46, true);
                    GameController.spawnCoin(this.coinReward, coinAnchor.getScreenX(), coinAnchor.getScreenY(), coinAnchor.getScaledWidth(), coinAnchor.getScaledHeight(), false, 0.0f);
                    this.coinReward = 0;
                    this.uiLayer.findTextButton(40, true).fadeOut(0.25f, false, false);
                    this.closeDelay = 1.0f;
                }
            }
            this.closed = true;
            // With no delay, the ad step runs now; otherwise onScaleChanged counts closeDelay down
            // and then calls it.
            if (this.closeDelay <= 0.0f) {
                tryShowAd();
            }
        }
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int action, Event p1, Event p2) {
        if (this.closed) {
            return 0;
        }
        if (action == 40) {
            close();
            return 0;
        } else if (action != 330) {
            return 0;
        } else {
            // Assigned directly rather than through setStage, so no stage branch runs.
            this.stage = 17;
            AdManager.requestBanner(false, false);
            getChildButton(330, true).setGrayed(true);
            Analytics.logUiInteraction("Win", "Button", "setRewardForVideo", "Pressed");
            return 0;
        }
    }

    /**
     * Must run before the dialog is used, since it builds the node tree that every find call
     * needs. For this reason applyWinSettings, buildLayout and attach come before any lookup and
     * before stage 1. f delays stage 2 and the confetti.
     */
    public final WinDialog2 setUp(Mission levelState, boolean isWin, float f) {
        super.initialize("win dialog");
        this.levelState = levelState;
        this.level = levelState.getLevel();
        this.isWin = isWin;
        this.startDelay = f;
        if (TournamentManager.isEligible()) {
            TournamentManager.suspendFetch();
            this.audioSuspended = true;
            TournamentManager.suspendAudio();
        }
        EntityCommands.dispatchThree(10022, null, null, null);
        EntityCommands.dispatchThree(10021, null, null, null);
        // A null next level makes a win pay coins here and later take the gift path.
        this.reward = this.level.nextLevel();
        this.bonusEligible = WordStacksGame.getStat(0) < WordStacksGame.getMaxStat();
        if (isWin && this.reward == null) {
            // The amount comes from stat 18; it is added to stat 0 at once and reported with event
            // 10013 and the analytics key.
            this.coinReward = WordStacksGame.getStat(18);
            WordStacksGame.addStat(0, this.coinReward);
            GameController.selectTile(this.coinReward);
            EntityCommands.dispatchThree(10013, Event.of(levelState.getAnalyticsKey()), Event.of("set"), Event.fromInt(this.coinReward));
        }
        this.rewardOffered = WordStacksGame.canOfferReward() && this.reward == null && isWin && WordStacksGame.getProgress().getPendingReward() != null;
        if (this.rewardOffered) {
            Analytics.logUiInteraction("WinDialog", "Button", "setRewardForVideo", "Offered");
        }
        this.multiplier = WordStacksGame.getStat(113);
        applyWinSettings();
        buildLayout();
        attach();
        this.viewFlags = 8;
        if (TournamentManager.isEligible()) {
            this.viewFlags |= 8192;
            if (WordStacksGame.getStat(57) > 0) {
                this.viewFlags |= 16384;
            }
            GameController.setProgressVisible(true);
            // The tournament progress value is the start delay plus 1.5: f = 1.0 gives 2.5.
            float f2 = f + 1.5f;
            GameController.setProgressValue(Easing.chooseFloat(isWin, f2, f2));
        }
        GameController.startLevel(this.viewFlags, true);
        CharacterActor spine = findSpine(50, true);
        // Tint the block attachments ("block", "block2" .. "block8") of the congrats animation.
        for (int i = 1; i <= 8; i++) {
            // castOrNull gives null for attachments that are not TransformedSprite, so the loop
            // skips them.
            TransformedSprite asRegion = Utils.castOrNull(TransformedSprite.class, spine.findAttachment("block" + Utils.pick(i == 1, "", String.valueOf(i))));
            if (asRegion != null) {
                spine.setTint(asRegion, Dialog.getActiveScreen().uiColor);
            }
        }
        WordStacksGame.setStat(100, 0);
        // The delay is zero, so stage 1 runs inside setUp, before the dialog is added to the
        // screen manager.
        setNextStage(1, 0.0f);
        ScreenManager.addToTop(this);
        GameMain.playMusicTrack("music_win_screen");
        SoundManager.preloadSound("confetti", 0, false);
        SoundManager.play("game_win", 0, 1.0f, 0, false, false);
        // Events 10014 and 10010 are handled in onNodeEvent.
        getInputHandler().listen(10014);
        getInputHandler().listen(10041);
        getInputHandler().listen(10010);
        ColorTintNode.createTinted(getChildButton(40, true), false);
        int i2 = 20;
        LevelSelectScreen.setCurrentLevel((PuzzleLevel) null);
        onLayoutReady();
        // Below 16777215, the second copy of each title, count and reward text (20, 140, 306) is
        // hidden, leaving only the clueColor copy.
        if (Dialog.getActiveScreen().clueColor < 16777215) {
            findLabel(i2, true).setVisible(false);
            findLabel(140, true).setVisible(false);
            findLabel(306, true).setVisible(false);
        }
        return this;
    }

    // Runs one step of the win sequence; each step schedules the next one.
    public final int setStage(int stage) {
        // Requesting the stage that is already current does nothing.
        if (this.stage == stage) {
            return 0;
        }
        this.stage = stage;
        float f = 0.0f;
        // Clearing stageDelay cancels any pending step, so only a step chosen here is scheduled.
        this.stageDelay = 0.0f;
        // A win runs 1, 2, 3, then 4 and 5 in tournament mode, 6, 7 (with 9 once if an
        // interstitial can show), 11 when there is no next level, 12, then 13 or straight to 14. A
        // loss runs 1, 2, 3, 12, 13, 14. Example: a non-tournament win with a next level and no
        // interstitial runs 1, 2, 3, 6, 7, 12, 13, 14.
        int current = this.stage;
        if (current == 1) {
            this.uiLayer = findPanel(10, true);
            // Example: level.state 12 gives "LEVEL 12 COMPLETE", with a line break in place of the
            // space in tournament mode.
            String str = "LEVEL " + String.valueOf(this.level.state);
            if (TournamentManager.isEligible()) {
                str = str + "\n";
            } else {
                str = str + " ";
            }
            String str2 = str + "COMPLETE";
            findLabel(21, true).setText(str2);
            findLabel(20, true).setText(str2);
            updateProgress();
            // Confetti starts 0.6 s before stage 2, clamped at 0. A startDelay of 1.0 gives 0.4
            // and a startDelay of 0.3 gives 0.
            float f2 = this.startDelay - 0.6f;
            if (f2 < 0.0f) {
                f2 = 0.0f;
            }
            SoundManager.addEffect("confetti", f2, 0, 0, false, 0, null, null);
            findEffectNode(400, true).setBorderColor(Dialog.getActiveScreen().loadingColor);
            findEffectNode(410, true).setBorderColor(Dialog.getActiveScreen().congratsColor);
            findEffectNode(400, true).fadeIn(0.0f, false).setDelay(f2);
            findEffectNode(410, true).fadeIn(0.0f, false).setDelay(f2);
            setNextStage(2, this.startDelay);
        } else if (current == 2) {
            SoundManager.play("well_played", 0, 1.0f, 0, false, false);
            this.uiLayer.findBadge(50, true).fadeIn(0.1f, false).setDelay(0.0f);
            setNextStage(3, 0.1f);
        } else if (current == 3) {
            findSpine(50, true).queueAnimation("wave", false, -1.0f, false);
            findSpine(50, true).playOrQueue("idle", true, 0.0f, false);
            findWidget(99, true).animateIn(0.4f, 256).setDelay(1.0f);
            findWidget(21, true).animateIn(0.4f, 256).setDelay(0.75f);
            if (this.isWin) {
                int next;
                if (TournamentManager.isEligible()) {
                    WordStacksGame.prepareDailyBonus();
                    AdManager2.prepareScoreBoard();
                    AdManager2.revealScoreBoard();
                    next = 4;
                } else {
                    next = 6;
                }
                setNextStage(next, 1.5f);
                return 0;
            }
            setNextStage(12, 1.0f);
        } else if (current == 4) {
            // f is 1.05 plus a tenth of isSfxPlaying's value, for example 1.05 when it returns 0.
            // The same value sets the progress position and the wait before stage 5.
            f = GameController.isSfxPlaying() * 0.1f + 0.3f + 0.75f;
            GameController.setProgressPosition(f, 0.1f);
            setNextStage(5, f);
        } else if (current == 5) {
            GameController.resetLevelProgress();
            EntityCommands.dispatchThree(10058, null, null, null);
            setNextStage(6, 0.3f);
        } else if (current == 6) {
            // Resumes the fetch suspended in setUp. The flag makes this happen only once across
            // stage 6, stage 12 and onInit.
            if (this.audioSuspended) {
                TournamentManager.resumeFetch();
                this.audioSuspended = false;
            }
            if (this.isWin) {
                // Starts the fill animation that updateProgress prepared in stage 1 and moves the
                // count up by one: index 4 of 10 goes from 4/10 to 5/10.
                this.progressAnimating = true;
                SoundManager.play("win_progress_bar", 0, 1.0f, 0, false, false);
                String str3 = String.valueOf(this.level.index + 1) + "/" + String.valueOf(this.level.group.getLevelCount());
                findLabel(145, true).setText(str3);
                findLabel(140, true).setText(str3);
            }
            // f is still 0 in this branch, so stage 7 runs immediately.
            setNextStage(7, f);
        } else if (current == 7) {
            LevelGroup levelGroup = this.levelState.getLevel().group.group;
            // Stage 9 sets adChecked and comes back here with f = 0. Stage 7 therefore re-runs at
            // once and takes one of the other two branches.
            if (!this.adChecked && AdManager.canShowInterstitialNow()) {
                setNextStage(9, 0.2f);
            } else if (!this.isWin || this.reward != null) {
                setNextStage(12, 0.5f);
            } else {
                setNextStage(11, 0.35f);
            }
        } else if (current == 9) {
            this.adPending = AdManager.requestInterstitial(false, false);
            this.adChecked = true;
            setNextStage(7, f);
        } else if (current == 11) {
            // Gift reveal: the gift slides to marker 299 and its lid lifts. The open effect plays
            // at 0.8 s, and the reward group and count appear between 1.2 and 1.6 s as the gift
            // halves fade. Stage 12 follows at 2.1 s, when the last 0.5 s tween ends.
            Widget gift = findWidget(300, true);
            updateCoinLabels();
            SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
            this.uiLayer.findChild(100, true).fadeOut(0.25f, false, false, 0);
            findEffectNode(309, true).fadeOut(0.25f, false, false, 0);
            gift.moveTo(findWidget(299, true).getPosX(), gift.getPosY(), 0.5f, 3);
            MoveTween.createFrom(gift, 1.5f, 1.5f, 1.5f, 256);
            TimedMoveEffect.create(gift.findChild(302, true), 100.0f, 0.4f, 2).setDelay(0.8f);
            SoundManager.addEffect("daily_reward_show", 0.8f, 0, 0, false, 0, null, null);
            AnimationNode openEffect = gift.findEffect(310, true);
            openEffect.stopEffects();
            openEffect.setDelay(0.8f);
            openEffect.setVisible(true);
            MoveEffect.create(findWidget(303, true), 0.5f, 0.8f, 0.3f, 2).setDelay(1.2f);
            findWidget(303, true).fadeIn(0.25f, false).setDelay(1.2f);
            findImage(301, true).fadeOut(0.25f, false, false).setDelay(1.6f);
            findImage(302, true).fadeOut(0.25f, false, false).setDelay(1.6f);
            MoveEffect.create(findWidget(303, true), 0.5f, -0.2f, 0.5f, 2).setDelay(1.6f);
            MoveTween.createFrom(findWidget(303, true), 0.45f, 0.45f, 0.5f, 2).setDelay(1.6f);
            findLabel(307, true).fadeIn(0.25f, false).setDelay(1.6f);
            setNextStage(12, 2.1f);
        } else if (current == 12) {
            if (this.audioSuspended) {
                TournamentManager.resumeFetch();
                this.audioSuspended = false;
            }
            // No pending reward after a win shows the current level and counts up in stage 13. A
            // pending reward with no next level shows COLLECT and skips 13. Every other case shows
            // the current level, like the first.
            if (WordStacksGame.getProgress().getPendingReward() == null && this.isWin) {
                this.uiLayer.findTextBox(40, true).setText("LEVEL " + String.valueOf(this.level.state));
                setNextStage(13, 0.0f);
            } else if (this.reward == null && this.isWin) {
                if (WordStacksGame.getProgress().getPendingReward() != null) {
                    this.uiLayer.findTextBox(40, true).setText("");
                    this.uiLayer.findTextBox(45, true).setText("COLLECT");
                }
                setNextStage(14, 0.1f);
            } else {
                this.uiLayer.findTextBox(40, true).setText("LEVEL " + String.valueOf(this.level.state));
                setNextStage(13, 0.0f);
            }
            SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
            this.uiLayer.findTextButton(40, true).animateIn(0.4f, 256);
        } else if (current == 13) {
            SoundManager.play("level_number_increment", 0, 1.0f, 0, false, false);
            ToggleButton nextButton = getChildButton(40, true);
            JsonAnimationActor.createAt(nextButton, 0, nextButton.getWidth() / 2.0f, nextButton.getHeight() / 2.0f, "wsfx_next", 1.2f, 1.2f).fadeOut(0.25f, false, false).setDelay(3.5f);
            setNextStage(14, 0.65f);
        } else if (current == 14) {
            // No pending reward and no next level ends on CONTINUE. A win with no next level keeps
            // COLLECT without a pulse. All other cases pulse and show the next level, for example
            // LEVEL 13 after level 12.
            if (WordStacksGame.getProgress().getPendingReward() == null && this.reward == null) {
                getChildButton(40, true).pulse(0.25f, 1.25f, 0);
                this.uiLayer.findTextBox(40, true).setText("CONTINUE");
            } else {
                ToggleButton nextButton = getChildButton(40, true);
                if (this.reward == null && this.isWin) {
                    return 0;
                }
                nextButton.pulse(0.25f, 1.25f, 0);
                this.uiLayer.findTextBox(40, true).setText("LEVEL " + String.valueOf(this.level.state + 1));
            }
        } else if (current == 16 && TournamentManager.isEligible() && TournamentManager.getRoundIndex() == 4 && WordStacksGame.isFlagClear(134217728)) {
            WordStacksGame.setFlag(134217728);
            new TutorialLeaderboardPopup().start(true);
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int action, Event p1, Event p2, Event p3) {
        if (this.closed) {
            return 0;
        }
        if (action != 10014) {
            if (action == 10010 && stage == 17) {
                addEffect(3, 0.5f);
            }
        } else if (!(p1 == null || p1.getString().indexOf("bank") == -1 || getChildButton(200, true) == null)) {
            getChildButton(200, true).setOffset(0.25f);
        }
        return 0;
    }

    @Override
    public final int handleTimer(int action) {
        if (action == 3) {
            // Example: coinReward 25 with multiplier 3 adds a bonus of 50, so coinReward becomes
            // 75.
            int bonus = this.coinReward * (this.multiplier - 1);
            this.coinReward += bonus;
            WordStacksGame.addStat(0, bonus);
            GameController.selectTile(bonus);
            EntityCommands.dispatchThree(10013, Event.of(this.levelState.getAnalyticsKey()), Event.of("set"), Event.fromInt(bonus));
            updateCoinLabels();
            // The image and label are hidden, then animated in, to show the new amount.
            TextFitSprite rewardImage = findImage(304, true);
            Label rewardLabel = findLabel(307, true);
            rewardImage.setVisible(false);
            rewardImage.animateIn(0.4f, 256);
            rewardLabel.setVisible(false);
            rewardLabel.animateIn(0.4f, 256);
            stage = 16;
            addEffect(2, 0.4f);
        } else if (action == 2) {
            close();
        }
        return 0;
    }

    @Override
    public final int onInit() {
        if (this.audioSuspended) {
            TournamentManager.resumeFetch();
            this.audioSuspended = false;
        }
        if (this.coinReward > 0) {
            GameController.selectTile(-this.coinReward);
            this.coinReward = 0;
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        if (!this.closed && this.uiLayer.isVisible() && !this.uiLayer.hasAction(0)) {
            close();
        }
        return true;
    }

    @Override
    public final boolean matchesName(String str) {
        if (str.compareTo("enter") == 0) {
            onNodeEventWithData(40, null, null);
        }
        return false;
    }

    @Override
    public final int onResume() {
        if (this.stage >= 11 && this.isWin && this.reward == null) {
            findWidget(300, true).setPosX(findWidget(299, true).getPosX());
        }
        onLayoutReady();
        return 0;
    }

    @Override
    public final int onScaleChanged(float f) {
        if (this.closed) {
            if (this.closeDelay > 0.0f) {
                this.closeDelay -= f;
                if (this.closeDelay > 0.0f) {
                    return 0;
                }
                tryShowAd();
            }
            // Waits until the fade started by tryShowAd has no running action 0. It then hides
            // progress, calls ScreenManager.moveToFront and opens any deferred reward screen.
            if (!this.uiLayer.hasAction(0)) {
                GameController.setProgressVisible(false);
                ScreenManager.moveToFront(this, true);
                if (this.pendingRewardShow) {
                    openRewardScreen();
                }
            }
            return 0;
        }
        if (this.stageDelay > 0.0f) {
            this.stageDelay -= f;
            if (this.stageDelay <= 0.0f) {
                // setStage may schedule another stage, and later ticks count that one down.
                setStage(this.nextStage);
            }
        }
        if (this.progressAnimating && this.progressRemaining > 0.0f) {
            this.progressRemaining -= f;
            if (this.progressRemaining <= 0.0f) {
                this.progressRemaining = 0.0f;
            }
            // The elapsed fraction is (duration - remaining) / duration. With start 0.4, range 0.1
            // and 0.15 of 0.3 s left, the fill is 0.45.
            setProgress(this.progressStart + this.progressRange * ((this.progressDuration - this.progressRemaining) / this.progressDuration));
        }
        return 0;
    }

    public final int setProgress(float f) {
        // Clips the fill to the left fraction f of its width, where f runs from 0 to 1.
        findPanel(120, true).setClip(0.0f, 0.0f, f, 1.0f);
        return 0;
    }

    /**
     * A delay of 0 or less runs the stage now, nested in the caller's setStage; a positive delay
     * stores it for onScaleChanged.
     */
    public final int setNextStage(int i, float f) {
        if (f <= 0.0f) {
            setStage(i);
        } else {
            this.nextStage = i;
            this.stageDelay = f;
        }
        return 0;
    }

    public final int applyWinSettings() {
        // Increments stats 27 and 83 once per dialog and enables ads. The banner is hidden only
        // when canShowInterstitial(5, 0) is true.
        WordStacksGame.setStage(1);
        WordStacksGame.addStat(27, 1);
        WordStacksGame.addStat(83, 1);
        if (AdManager.canShowInterstitial(5, 0)) {
            AdManager.hideBannerIfIdle();
        }
        AdManager.setEnabled(true);
        return 0;
    }

    public final int buildLayout() {
        // In each create call, the second integer after the position and size is the id later find
        // calls use, for example 10 for the panel, 50 for the spine, 120 for the fill and 300 for
        // the gift.
        SceneNode2 rootLayer = getBackChild();
        SceneNode2.createBackgroundNode(rootLayer, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0).setSpacing(0.6f).setDisabled(false);
        SceneNode2.createTextNode(rootLayer, 0.0f, -330.0f, 1.0f, 1.0f, 126, 400, "win_confetti").setPivot(0.5f, 0.5f).setAlignmentMode(10000).setDisabled(false);
        SceneNode2.createTextNode(rootLayer, 0.0f, -330.0f, 1.0f, 1.0f, 126, 410, "win_confetti").setPivot(0.5f, 0.5f).setAlignmentMode(10000).setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(rootLayer, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createMultiTextNode(panel, 0.0f, 174.0f, 0.7f, 0.7f, 380, 50, "wordstacks_congrats", "wordstacks_congrats", "", "").setPivot(0.5f, 0.5f).setDisabled(false);
        SceneNode2 titleGroup = SceneNode2.createRootNode(panel, 0.0f, -108.0f, 640.0f, 40.0f, 126, 21).setDisabled(false).setPivot(0.5f, 0.5f);
        // Each text is built twice: a clueColor copy, and a copy 3 units lower with colour 0 and
        // 0.33 spacing. setUp hides the second copy when clueColor is below 16777215.
        SceneNode2.createLayerNode(titleGroup, 0.0f, 0.0f, 640.0f, 40.0f, 30, 21, "victory", "hdr", 40.0f, Dialog.getActiveScreen().clueColor, 0, 4, true);
        SceneNode2.createLayerNode(titleGroup, 0.0f, 3.0f, 640.0f, 40.0f, 30, 20, "victory", "hdr", 40.0f, 0, 0, 4, true).setSpacing(0.33f);
        SceneNode2 progressGroup = SceneNode2.createRootNode(panel, 0.0f, -30.0f, 500.0f, 90.0f, 126, 99).setDisabled(false).setPivot(0.5f, 0.5f);
        SceneNode2 progressPanel = SceneNode2.createRootNode(progressGroup, 0.0f, 0.0f, 500.0f, 90.0f, 30, 100).setPivot(0.5f, 0.5f).setAlignmentMode(-3);
        SceneNode2.createLayerNode(progressPanel, 0.0f, 12.0f, 500.0f, 32.0f, 26, 145, "", "hdr", 30.0f, Dialog.getActiveScreen().clueColor, 0, 0, false);
        SceneNode2.createLayerNode(progressPanel, 0.0f, 15.0f, 500.0f, 32.0f, 26, 140, "", "hdr", 30.0f, 0, 0, 0, false).setSpacing(0.33f);
        SceneNode2 progressBar = SceneNode2.createButton(progressPanel, 0.0f, 0.0f, 500.0f, 40.0f, 12, 110, "progress_base", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createButton(progressBar, 0.0f, 0.0f, 500.0f, 40.0f, 30, 120, "progress_fill", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setColor(Dialog.getActiveScreen().fillColor);
        // Node 299 marks where stage 11 and onResume place the gift on the bar.
        SceneNode2.createRootNode(progressBar, 0.0f, 0.0f, 100.0f, 100.0f, 30, 299).setPivot(0.5f, 0.5f);
        SceneNode2 gift = SceneNode2.createRootNode(progressGroup, -50.0f, -8.0f, 80.0f, 80.0f, 20, 300).setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(gift, 0.0f, 0.0f, 80.0f, 80.0f, 26, 301, "gift_blue_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2.createTextureNode(gift, 0.0f, 0.0f, 80.0f, 80.0f, 26, 302, "gift_blue_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.125f, 0.43f);
        SceneNode2.createTextureNode(gift, 0.0f, 0.0f, 80.0f, 80.0f, 26, 308, "gift_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f).setDisabled(false).setSpacing(0.2f);
        SceneNode2.createTextNode(gift, 0.0f, 0.0f, 1.0f, 1.0f, 30, 309, "wsfx_slowsparkle01");
        SceneNode2.createTextNode(gift, 0.0f, 0.0f, 1.0f, 1.0f, 30, 310, "wsfx_dailyopen").setDisabled(false);
        SceneNode2 rewardGroup = SceneNode2.createRootNode(gift, 0.0f, -3.0f, 220.0f, 220.0f, 28, 303).setDisabled(false).setPivot(0.5f, 0.5f).setAlignmentMode(-1).setScale(0.35f, 0.35f);
        SceneNode2.createTextureNode(rewardGroup, 0.0f, 0.0f, 200.0f, 200.0f, 28, 304, "", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(0.5f, 0.5f);
        SceneNode2 rewardLabel = SceneNode2.createLayerNode(rewardGroup, 0.0f, -55.0f, 200.0f, 50.0f, 28, 307, "100", "hdr", 50.0f, Dialog.getActiveScreen().clueColor, 0, 0, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(rewardLabel, 0.0f, 3.0f, 200.0f, 50.0f, 30, 306, "100", "hdr", 50.0f, 0, 0, 0, false).setSpacing(0.33f).setPivot(0.5f, 0.5f).setAlignmentMode(-1);
        // Node 46 is the anchor that close spawns the collected coins from.
        SceneNode2.createRootNode(rewardLabel, 90.0f, 0.0f, 30.0f, 30.0f, 30, 46);
        // The button, its overlay and its NEXT text all share id 40. Id 45 holds the COLLECT text.
        SceneNode2 nextButton = SceneNode2.createBox(panel, 0.0f, 135.0f, 320.0f, 100.0f, 126, 40, "button", "click", false, 0.0f, true).setPivot(0.5f, 0.5f).setDisabled(false);
        SceneNode2.createButton(nextButton, 0.0f, 0.0f, 320.0f, 100.0f, 0, 40, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        SceneNode2.createLayerNode(nextButton, 0.0f, 0.0f, 320.0f, 100.0f, 0, 40, "NEXT", "hdr", 42.0f, 16777215, 0, 0, false);
        SceneNode2.createLayerNode(nextButton, 0.0f, 0.0f, 320.0f, 100.0f, 0, 45, "", "hdr", 42.0f, 16777215, 0, 0, false);
        renderTree(0.0f);
        return 0;
    }

    public final int updateProgress() {
        WordStacksGame.getProgress().getPendingReward();
        if (this.isWin) {
            int lastState = this.level.group.getLastLevel().state;
            String str = String.valueOf(this.level.index) + "/" + String.valueOf(this.level.group.getLevelCount());
            // Example: index 4 in a group of 10 starts the fill at 0.4, adds 0.1 over 0.3 s and
            // shows 4/10.
            this.progressStart = ((float) this.level.index) / ((float) this.level.group.getLevelCount());
            this.progressRange = 1.0f / ((float) this.level.group.getLevelCount());
            this.progressRemaining = 0.3f;
            this.progressDuration = 0.3f;
            setProgress(this.progressStart);
            findLabel(145, true).setText(str);
            findLabel(140, true).setText(str);
        } else {
            // A loss hides the bar, the gift and both count labels.
            findPanel(110, true).setVisible(false);
            findWidget(300, true).setVisible(false);
            findLabel(145, true).setVisible(false);
            findLabel(140, true).setVisible(false);
        }
        return 0;
    }

    public final int updateCoinLabels() {
        String str = "";
        String str2 = "";
        // Only rewardType 0, coins, fills these; any other type blanks the image and both labels.
        if (this.rewardType == 0) {
            str = "gift_reward_coin";
            str2 = String.valueOf(this.coinReward) + "∞";
        }
        findImage(304, true).setText(str);
        findLabel(307, true).setText(str2);
        findLabel(306, true).setText(str2);
        return 0;
    }

    public final int onLayoutReady() {
        // Does nothing; setUp and onResume call it after their layout changes.
        return 0;
    }
}
