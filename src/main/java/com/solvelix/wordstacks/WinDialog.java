/*
 * Runs the win celebration as a timed sequence of numbered stages. show builds the scene, updates
 * counters, starts the level and enters stage 1 at once; each stage then queues the next through
 * scheduleStage, and onScaleChanged counts stageTimer down each frame and calls setStage when it
 * expires. Stage 1 must run before anything that uses board, because that is where board is looked
 * up. grantReward sets closing and fades board and the confetti out; from then on the frame update
 * only waits for board's actions to finish before moving the dialog to the back.
 */
package com.solvelix.wordstacks;

/**
 * Dialog shown when a level is won. Runs a staged celebration (confetti,
 * level badge, congratulations) and then opens the follow-up dialog.
 */
class WinDialog extends Dialog {
    /** Set once the dialog has started closing. */
    boolean closing;
    /**
     * When set and BillingManager is active, stage 2 claims the daily reward; grantReward also
     * reads it.
     */
    boolean hasBonus;
    /**
     * Set in show before buildWinBanner, which reads its savedStage for the badge label.
     */
    PuzzleLevel resultData;
    /**
     * Looked up in stage 1 and dereferenced by onScaleChanged and grantReward.
     */
    PooledTextLabel board;
    LevelController winInfo;
    /**
     * Seconds between entering stage 1 and stage 2, also used to time the confetti.
     */
    float delay;
    /**
     * Set in show when audio was paused, so onInit resumes it only in that case.
     */
    boolean musicPending;
    /**
     * Passed to GameController.startLevel: 8, plus 16384 when the condition in show holds.
     */
    int flags3;

    /** Current stage of the win celebration. */
    int stage;
    /** Seconds left until pendingStage is entered. */
    float stageTimer;
    /** Stage entered when stageTimer runs out. */
    int pendingStage;

    WinDialog() {
        this.closing = false;
        this.hasBonus = false;
        this.resultData = null;
        this.board = null;
        this.winInfo = null;
        this.delay = 0.0f;
        this.musicPending = false;
        this.flags3 = 0;
        this.stage = 0;
        this.stageTimer = 0.0f;
        this.pendingStage = 0;
    }

    /** Enters the stage now, or after delaySeconds when that is positive. */
    public final int scheduleStage(int stage, float delaySeconds) {
        // A zero or negative delay enters the stage synchronously; otherwise this replaces any
        // stage still pending.
        if (delaySeconds <= 0.0f) {
            this.setStage(stage);
        } else {
            this.pendingStage = stage;
            this.stageTimer = delaySeconds;
        }
        return 0;
    }

    /** Builds the background, confetti, level badge and congratulations text. */
    public final int buildWinBanner() {
        SceneNode2 parent = this.getBackChild();
        // The two confetti nodes below are created with 400 and 410, the same numbers setStage and
        // grantReward pass to findEffectNode.
        SceneNode2 v = SceneNode2.createBackgroundNode(parent, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1,
                0);
        v.setSpacing(0.60f);
        v.setDisabled(false);
        SceneNode2 particleLeft = SceneNode2.createTextNode(parent, 0.0f, -330.0f, 1.0f,
                1.0f, 126, 400, "win_confetti");
        particleLeft.setPivot(0.5f, 0.5f);
        particleLeft.setTagId(10000);
        particleLeft.setDisabled(false);
        SceneNode2 particleRight = SceneNode2.createTextNode(parent, 0.0f, -330.0f, 1.0f,
                1.0f, 126, 410, "win_confetti");
        particleRight.setPivot(0.5f, 0.5f);
        particleRight.setTagId(10000);
        particleRight.setDisabled(false);
        SceneNode2 mList = SceneNode2.createRootNode(parent, 0.0f, 300.0f, 326.0f, 326.0f,
                410, 100);
        SceneNode2 badge = SceneNode2.createTextureNode(mList, 0.0f, 0.0f, 326.0f, 326.0f, 126, 100,
                "win_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        badge.setDisabled(false);
        badge.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(badge, 0.0f, 70.0f, 200.0f, 40.0f, 28, 100, String.valueOf(this.resultData.savedStage),
                "hdr", 40.0f, 0x683b12, 0, 0, false, false);
        SceneNode2 btnGroup = SceneNode2.createButton(parent, 0.0f, 0.0f, 640.0f, 960.0f, 0,
                10, "", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        SceneNode2 text = SceneNode2.createMultiTextNode(btnGroup, 0.0f, 174.0f, 0.70f, 0.70f, 380,
                50, "wordstacks_congrats", "wordstacks_congrats",
                "", "");
        text.setPivot(0.5f, 0.5f);
        text.setDisabled(false);
        this.renderTree(0.0f);
        return 0;
    }

    /** Enters a celebration stage: 1 confetti, 2 badge and character,
     * 3 follow-up dialog, 4 closing. */
    public final int setStage(int stage) {
        // Re-entering the current stage is ignored, so a repeated schedule cannot replay its
        // sounds or fades.
        if (this.stage == stage) {
            return 0;
        }
        this.stage = stage;
        // Zeroing the timer cancels any pending stage, including when a stage is entered directly.
        this.stageTimer = 0.0f;
        if (stage == 1) {
            this.board = findPanel(10, true);
            // The confetti starts 0.6 s before stage 2, clamped at zero. Example: delay 1.0 gives
            // the sound and left burst at 0.4 s, the right burst at 0.5 s and stage 2 at 1.0 s;
            // delay 0.3 gives 0, 0.1 and 0.3 s.
            float confettiStart = this.delay - 0.60f;
            if (confettiStart < 0.0f) {
                confettiStart = 0.0f;
            }
            SoundManager.addEffect("confetti", confettiStart, 0, 0, false, 0, null, null);
            findEffectNode(400, true).setColor(Dialog.getActiveScreen().loadingColor);
            findEffectNode(410, true).setColor(Dialog.getActiveScreen().congratsColor);
            findEffectNode(400, true)
                    .fadeIn(0.10f, false)
                    .setDelay(confettiStart);
            findEffectNode(410, true)
                    .fadeIn(0.10f, false)
                    .setDelay((confettiStart + 0.10f));
            // With a delay of zero or less, stage 2 runs inside this call.
            this.scheduleStage(2, this.delay);
        } else if (stage == 2) {
            SoundManager.play("well_played", 0, 1.0f, 0, false, false);
            CharacterActor vGroup = this.board.findBadge(50, true);
            vGroup.fadeIn(0.10f, false);
            vGroup.queueAnimation("wave", false, -1.0f, false);
            vGroup.playOrQueue("idle", true, 0.0f, false);
            Widget mList = this.findImage(100, true);
            mList.setScale(4.0f, 4.0f);
            MoveTween.createFrom(mList, 1.0f, 1.0f, 0.40f, 8);
            mList.fadeIn(0.25f, false);
            // Without the bonus or an active BillingManager, pending rewards are reset instead of
            // claimed.
            if (this.hasBonus && BillingManager.isActive()) {
                GameSave.claimDailyReward();
                GameController.stopSfx();
            } else {
                GameSave.resetPendingRewards();
            }

            // Stage 3 follows 2.5 s after stage 2 begins, counted down by onScaleChanged.
            this.scheduleStage(3, 2.50f);
        } else if (stage == 3) {
            EntityCommands.dispatchThree(10059, null, null, null);
            new MainMenuScreen2().open(false, false, this.winInfo, this.resultData, this);
            this.findImage(100, true).fadeOut(0.25f, false, false, 0);
            this.findImage(100, true)
                    .pulse(0.25f, (0.25f + 1.0f), 0);
        } else if (stage == 4) {
            // Stage 4 only starts closing, through grantReward.
            this.grantReward();
        }
        return 0;
    }

    /** Resumes the audio paused by show(). */
    @Override
    public final int onInit() {
        if (this.musicPending) {
            BillingManager.flushAll();
            this.musicPending = false;
        }
        return 0;
    }

    /** Per-frame update: runs the stage timer, and once closing removes the
     * dialog when the board has stopped animating. */
    @Override
    public final int onScaleChanged(float dt) {
        if (this.closing) {
            // Once closing, the stage timer stops running; only board's actions are checked, so
            // the confetti fades are not waited on.
            if (!this.board.hasAction(0, true)) {
                ScreenManager.moveToBack(this, true);
            }
            return 0;
        }
        float timer = this.stageTimer;
        // A timer of zero or less means no stage is pending.
        if (timer > 0.0f) {
            this.stageTimer = (timer - dt);
            if (this.stageTimer <= 0.0f) {
                this.setStage(this.pendingStage);
            }
        }
        return 0;
    }

    /** Opens the win dialog for the given result. */
    public final WinDialog show(LevelController info, boolean bonus, float delay) {
        super.initialize("win dialog");
        this.winInfo = info;
        // resultData must be set here, before buildWinBanner reads its savedStage.
        this.resultData = info.getLevelInfo();
        this.hasBonus = bonus;
        this.delay = delay;
        // musicPending records the pause so that onInit resumes audio only after one happened.
        if (BillingManager.hasReady()) {
            BillingManager.pauseAll();
            this.musicPending = true;
            BillingManager.flushPending();
        }
        EntityCommands.dispatchThree(10021, null, null, null);
        this.resetState();
        this.buildWinBanner();
        this.attach();
        this.flags3 = 8;
        if (SharedRefs.first.isInRange() && GameSave.getSetting(57) > 0) {
            this.flags3 = (this.flags3 + 16384);
        }
        GameController.refreshBoard();
        GameController.startLevel(this.flags3, false);
        CharacterActor vGroup = this.findSpine(50, true);
        int i = 1;
        while (i <= 8) {
            // Attachments are named "block", "block2" ... "block8".
            TransformedSprite delegatorUI = Utils.castOrNull(TransformedSprite.class,
                    vGroup.findAttachment("block" +
                            Easing.chooseString((i == 1), "",
                                    "" + i)));
            // castOrNull yields null for a missing attachment or one that is not a TransformedSprite, and
            // those are skipped.
            if (delegatorUI != null) {
                vGroup.setTint(delegatorUI, Dialog.getActiveScreen().congratsColor);
            }
            i++;
        }
        GameSave.setSetting(100, 0);
        // Stage 1 runs immediately, so board is set before the dialog is added to the screen
        // manager and frame updates begin.
        this.scheduleStage(1, 0.0f);
        ScreenManager.addToBottom(this);
        GameMain.playMusicTrack("music_win_screen");
        SoundManager.preloadSound("confetti", 0, false);
        SoundManager.play("game_win", 0, 1.0f, 0, false, false);
        LevelSelectScreen.setCurrentLevel(null);
        return this;
    }

    /** Updates the win counters and the ad state. */
    public final int resetState() {
        GameSave.addToCounter(1);
        GameSave.addToSetting(27, 1);
        GameSave.addToSetting(83, 1);
        if (AdManager.canShowInterstitial(5, 0)) {
            AdManager.hideBannerIfIdle();
        }
        // Ads are enabled whether or not the interstitial check passed.
        AdManager.setEnabled(true);
        return 0;
    }

    /** Starts closing the dialog; with hasBonus set, first stores a level count
     * for saved stages 1 and 2. */
    public final int grantReward() {
        // Without a view there is nothing to fade, and the closing flag stops a second call from
        // restarting the fades.
        if (this.getView() == null) {
            return 0;
        }
        if (this.closing) {
            return 0;
        }
        this.closing = true;
        // Only saved stages 1 and 2 store a level count, 3 and 5; any other stage leaves it
        // unchanged.
        if (this.hasBonus) {
            final int s = this.resultData.savedStage;
            if (s == 1) {
                GameSave.setLevelCount(3);
            } else if (s == 2) {
                GameSave.setLevelCount(5);
            }
        }
        // onScaleChanged waits for this fade on board to finish before moving the dialog to the
        // back.
        this.board.fadeOut(0.25f, false, false, 0);
        this.findEffectNode(400, true)
                .fadeOut(0.25f, false, false, 0);
        this.findEffectNode(410, true)
                .fadeOut(0.25f, false, false, 0);
        return 0;
    }
}
