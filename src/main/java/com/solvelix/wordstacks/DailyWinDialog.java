/*
 * A full-screen win dialog for a daily puzzle. show stores the level info and a delay ratio,
 * prepares save data, builds the node tree, adds itself to the screen manager, starts the win
 * music and sound, and then enters state 1. setState runs a timed sequence from state 1 to 7. Each
 * state does its own animation or sound step and then calls scheduleState, which either runs the
 * next state at once or saves it in pendingState with a countdown. onScaleChanged lowers that
 * countdown by its delta on each call. dismiss fades out the continue panel and the confetti.
 * After that, onScaleChanged waits for the panel to settle and then moves the dialog to the back.
 */
package com.solvelix.wordstacks;

class DailyWinDialog extends Dialog {
    PuzzleLevel dailyInfo;
    /**
     * Seconds before state 2 starts. It is also the delay for the day group's slide-in and the
     * base for the confetti delay.
     */
    float winRatio;
    int state;
    /**
     * Countdown in seconds to pendingState. A transition is only waiting while this is above zero.
     */
    float stateTimer;
    /**
     * The DailyPuzzleScreen opened in state 1 for this day. States 5 and 7 use it.
     */
    DailyPuzzleScreen confettiController;
    PooledTextLabel continueButton;
    int pendingState;
    /**
     * The star image filled in state 4. State 7 passes it to startDayCollect.
     */
    TextFitSprite starSprite;
    /**
     * Once set, node events are ignored, timed states stop advancing, and dismiss does nothing
     * more.
     */
    boolean dismissed;

    public DailyWinDialog() {
        this.dailyInfo = null;
        this.winRatio = 0.0F;
        this.state = 0;
        this.stateTimer = 0.0F;
        this.confettiController = null;
        this.continueButton = null;
        this.pendingState = 0;
        this.starSprite = null;
        this.dismissed = false;
    }

    public final DailyWinDialog show(LevelController controller, float ratio) {
        super.initialize("daily win dialog");
        this.dailyInfo = controller.getLevelInfo();
        this.winRatio = ratio;
        // The date parts, event 10021 and the player-data flush all come before buildLayout.
        // buildLayout reads today's availability and setting 133 from GameSave.
        GameSave.loadDateParts();
        EntityCommands.dispatchThree(10021, (Event)null, (Event)null, (Event)null);
        GameSave.getPlayerData().captureOverride();
        this.buildLayout();
        this.attach();
        GameController.refreshBoard();
        GameSave.setSetting(100, 0);
        ScreenManager.addToBottom(this);
        this.setZOrder(1);
        GameMain.playMusicTrack("music_win_screen");
        SoundManager.stop("confetti", 0, false);
        SoundManager.stop("daily_star_fill", 0, false);
        SoundManager.play("game_win", 0, 1.0F, 0, false, false);
        // Any clue color below 16777215 hides node 20, the shadow copy of the title text.
        if (Dialog.getActiveScreen().clueColor < 16777215) {
            this.findLabel(20, true).setVisible(false);
        }

        // state starts at 0, so this call always runs the state 1 setup.
        this.setState(1);
        return this;
    }

    public final int buildLayout() {
        SceneNode2 root = this.getBackChild();
        SceneNode2 background = SceneNode2.createBackgroundNode(root, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 1, 0);
        background.setSpacing(0.6F);
        background.setDisabled(false);
        SceneNode2 confettiBack = SceneNode2.createTextNode(root, 0.0F, -330.0F, 1.0F, 1.0F, 126, 400, "win_confetti");
        confettiBack.setPivot(0.5F, 0.5F);
        confettiBack.setTagId(10000);
        confettiBack.setDisabled(false);
        SceneNode2 confettiFront = SceneNode2.createTextNode(root, 0.0F, -330.0F, 1.0F, 1.0F, 126, 410, "win_confetti");
        confettiFront.setPivot(0.5F, 0.5F);
        confettiFront.setTagId(10000);
        confettiFront.setDisabled(false);
        SceneNode2 content = SceneNode2.createButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2 congrats = SceneNode2.createMultiTextNode(content, 0.0F, 174.0F, 0.7F, 0.7F, 380, 40, "wordstacks_congrats", "wordstacks_congrats", "", "");
        congrats.setPivot(0.5F, 0.5F);
        congrats.setDisabled(false);
        SceneNode2 dayGroup = SceneNode2.createRootNode(content, 0.0F, -40.0F, 370.0F, 268.0F, 126, 210);
        dayGroup.setDisabled(false);
        dayGroup.setPivot(0.5F, 0.5F);
        SceneNode2 dayTile = SceneNode2.createTextureNode(dayGroup, 0.0F, 64.0F, 198.0F, 198.0F, 26, 100, "cal_dayhighlight_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        // The tile uses the screen's uiColor when the player data reports isComplete, and the
        // fixed value 13882323 otherwise.
        int tileColor = Utils.pick(GameSave.getPlayerData().isComplete(), Dialog.getActiveScreen().uiColor, 13882323);
        dayTile.setColor(tileColor);
        SceneNode2.createTextureNode(dayTile, 0.0F, -0.0F, 198.0F, 198.0F, 30, 110, "calendar_selection_hi", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        int dayColor;
        // Setting 133 is the number of dailies for the day, and setState reads it as dailyCount. A
        // value of 1 builds one large star with id 250. Any other value builds three smaller stars
        // with ids 250, 251 and 252 at x -44, 0 and 44, so subLevel values 1 to 3 map to ids 250
        // to 252.
        if (GameSave.getSetting(133) == 1) {
            SceneNode2 star = SceneNode2.createTextureNode(dayTile, 0.0F, 24.0F, 52.0F, 52.0F, 26, 250, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            star.setPivot(0.5F, 0.5F);
            SceneNode2.createTextNode(star, 0.0F, 0.0F, 0.75F, 0.75F, 30, 250, "wsfx_dailystar01").setDisabled(false);
            dayColor = Utils.pick(GameSave.getPlayerData().isComplete(), 16777215, 6830866);
        } else {
            SceneNode2 firstStar = SceneNode2.createTextureNode(dayTile, -44.0F, 28.0F, 42.0F, 42.0F, 26, 250, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            firstStar.setPivot(0.5F, 0.5F);
            SceneNode2.createTextNode(firstStar, 0.0F, 0.0F, 0.5F, 0.5F, 30, 250, "wsfx_dailystar01").setDisabled(false);
            SceneNode2 secondStar = SceneNode2.createTextureNode(dayTile, 0.0F, 28.0F, 42.0F, 42.0F, 26, 251, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            secondStar.setPivot(0.5F, 0.5F);
            SceneNode2.createTextNode(secondStar, 0.0F, 0.0F, 0.5F, 0.5F, 30, 251, "wsfx_dailystar01").setDisabled(false);
            SceneNode2 thirdStar = SceneNode2.createTextureNode(dayTile, 44.0F, 28.0F, 42.0F, 42.0F, 26, 252, "calendar_star_blank", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            thirdStar.setPivot(0.5F, 0.5F);
            SceneNode2.createTextNode(thirdStar, 0.0F, 0.0F, 0.5F, 0.5F, 30, 252, "wsfx_dailystar01").setDisabled(false);
            dayColor = 6830866;
        }

        // Node 240 gets the day number text in state 1.
        SceneNode2.createLayerNode(dayTile, -4.0F, 20.0F, 150.0F, 120.0F, 28, 240, "", "hdr", 84.0F, dayColor, 0, 0, false, false);
        SceneNode2 titleGroup = SceneNode2.createRootNode(dayGroup, 0.0F, -60.0F, 640.0F, 40.0F, 124, 21);
        titleGroup.setDisabled(false);
        titleGroup.setPivot(0.5F, 0.5F);
        // The title (id 21) and its shadow (id 20, 3 units lower) both get the same message in
        // state 1.
        SceneNode2 title = SceneNode2.createLayerNode(titleGroup, 0.0F, 0.0F, 640.0F, 40.0F, 30, 21, "victory", "hdr", 40.0F, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
        SceneNode2 titleShadow = SceneNode2.createLayerNode(title, 0.0F, 3.0F, 640.0F, 40.0F, 30, 20, "victory", "hdr", 40.0F, 0, 0, 0, false, false);
        titleShadow.setSpacing(0.33F);
        titleShadow.setTagId(-1);
        this.renderTree(0.0F);
        return 0;
    }

    // Steps through the win animation; each state schedules the next one.
    public final int setState(int newState) {
        // Asking for the current state again does nothing, including a scheduled move to the same
        // state.
        if (this.state == newState) {
            return 0;
        } else {
            this.state = newState;
            // Clearing the timer drops any transition still waiting from the previous state before
            // the new state schedules its own.
            this.stateTimer = 0.0F;
            if (newState == 1) {
                DailyPuzzleScreen puzzleScreen = new DailyPuzzleScreen();
                puzzleScreen.openForDay(this.dailyInfo);
                this.confettiController = puzzleScreen;
                CharacterActor character = this.findSpine(40, true);
                // Tints the attachments "block" and "block2" to "block8" on spine 40 with
                // congratsColor. An index of 1 adds no number to the name. Missing attachments,
                // and ones that are not TransformedSprite, are skipped.
                for (int blockIndex = 1; blockIndex <= 8; blockIndex++) {
                    StringBuilder builder = (new StringBuilder()).append("block")
                            .append(Utils.pick(blockIndex == 1, "", "" + String.valueOf(blockIndex)));
                    TransformedSprite block = Utils.castOrNull(TransformedSprite.class, character.findAttachment(builder.toString()));
                    if (block != null) {
                        character.setTint(block, Dialog.getActiveScreen().congratsColor);
                    }
                }

                this.continueButton = this.findPanel(10, true);
                this.findWidget(210, true).animateIn(0.4F, 256).setDelay(this.winRatio);
                this.findLabel(240, true).setText(String.valueOf(this.dailyInfo.levelNum));
                // When there are several dailies, the current one gets the outline star and the
                // earlier ones get filled stars. For example, subLevel 3 outlines id 252 and fills
                // ids 250 and 251.
                if (GameSave.getSetting(133) > 1) {
                    this.findImage(this.dailyInfo.subLevel + 250 - 1, true).setText("calendar_star_outline_hi");
                    for (int starIndex = 0; starIndex < this.dailyInfo.subLevel - 1; starIndex++) {
                        this.findImage(starIndex + 250, true).setText("calendar_star_hi");
                    }
                }

                int dailyCount = GameSave.getSetting(133);
                String message;
                // With 3 dailies and subLevel 2 the message is "DAILY 2 OF 3 SOLVED". When
                // subLevel reaches the count it becomes the upper-case month name for stageId,
                // then the level number, then "COMPLETE".
                if (this.dailyInfo.subLevel >= dailyCount) {
                    message = GameSave.getMonthName(this.dailyInfo.stageId, false).toUpperCase() + " " + String.valueOf(this.dailyInfo.levelNum) + " COMPLETE";
                } else {
                    message = "DAILY " + String.valueOf(this.dailyInfo.subLevel) + " OF " + String.valueOf(dailyCount) + " SOLVED";
                }

                this.findLabel(21, true).setText(message);
                this.findLabel(20, true).setText(message);
                // Confetti starts 0.6 s before state 2, but never below zero. A winRatio of 1.0
                // gives 0.4, and a winRatio of 0.3 gives 0.
                float confettiDelay = this.winRatio - 0.6F;
                if (confettiDelay < 0.0F) {
                    confettiDelay = 0.0F;
                }

                SoundManager.addEffect("confetti", confettiDelay, 0, 0, false, 0, null, null);
                this.findEffectNode(400, true).setColor(Dialog.getActiveScreen().loadingColor);
                this.findEffectNode(410, true).setColor(Dialog.getActiveScreen().congratsColor);
                this.findEffectNode(400, true).fadeIn(0.0F, false).setDelay(confettiDelay);
                this.findEffectNode(410, true).fadeIn(0.0F, false).setDelay(confettiDelay);
                // If winRatio is zero or negative, scheduleState enters state 2 at once, inside
                // this call.
                return this.scheduleState(2, this.winRatio);
            } else if (newState == 2) {
                SoundManager.play("well_played", 0, 1.0F, 0, false, false);
                // continueButton is panel 10, found in state 1. Every later state and dismiss
                // depend on it being set.
                this.continueButton.findBadge(40, true).fadeIn(0.1F, false).setDelay(0.0F);
                return this.scheduleState(3, 0.1F);
            } else if (newState == 3) {
                this.findSpine(40, true).queueAnimation("wave", false, -1.0F, false);
                this.findSpine(40, true).playOrQueue("idle", true, 0.0F, false);
                this.findWidget(21, true).animateIn(0.4F, 256).setDelay(0.75F);
                // After this the gaps are 2 s to state 4, 1 s to state 5, 0.5 s to state 6 and 0.5
                // s to state 7.
                return this.scheduleState(4, 2.0F);
            } else if (newState == 4) {
                Widget star;
                // Picks the star the same way the layout and state 1 do: id 250 for a single
                // daily, otherwise the id that matches subLevel.
                if (GameSave.getSetting(133) > 1) {
                    this.starSprite = this.findImage(this.dailyInfo.subLevel + 250 - 1, true);
                    star = this.findImage(this.dailyInfo.subLevel + 250 - 1, true);
                } else {
                    this.starSprite = this.findImage(250, true);
                    star = this.findImage(250, true);
                }

                star.setVisible(true);
                this.starSprite.setText("star");
                SoundManager.play("daily_star_fill", 0, 1.0F, 0, false, false);
                return this.scheduleState(5, 1.0F);
            } else if (newState == 5) {
                this.confettiController.initialize();
                this.findLabel(21, true).fadeOut(0.5F, false, false, 0);
                this.findSpine(40, true).fadeOut(0.5F, false, false, 0);
                return this.scheduleState(6, 0.5F);
            } else if (newState == 6) {
                // State 6 only adds a further 0.5 s wait.
                return this.scheduleState(7, 0.5F);
            } else {
                if (newState == 7) {
                    // The filled star is handed to startDayCollect and then hidden, and the dialog
                    // dismisses itself. States above 7 do nothing.
                    this.confettiController.startDayCollect(this.starSprite);
                    this.starSprite.setVisible(false);
                    this.dismiss();
                }

                return 0;
            }
        }
    }

    @Override
    public final boolean canInteract() {
        return true;
    }

    @Override
    public final boolean matchesName(String name) {
        // The "enter" key acts like a press on node 50. The method always returns false.
        if (name.compareTo("enter") == 0) {
            this.onNodeEventWithData(50, (Event)null, (Event)null);
        }

        return false;
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event first, Event second) {
        if (this.dismissed) {
            return 0;
        } else {
            if (nodeId == 50) {
                this.dismiss();
            }

            return 0;
        }
    }

    @Override
    public final int onScaleChanged(float delta) {
        if (this.dismissed) {
            // The dialog only moves to the back once continueButton has no action running, which
            // happens after its 0.25 s fade-out ends.
            if (!this.continueButton.hasAction(0, true)) {
                ScreenManager.moveToBack(this, true);
            }

            return 0;
        } else {
            float timer = this.stateTimer;
            // The countdown only runs while it is positive, and it fires pendingState once, on the
            // call that takes it to zero or below. For example, 0.05 s left and a delta of 0.016
            // fire on the fourth call.
            if (timer > 0.0F && (this.stateTimer = timer - delta) <= 0.0F) {
                this.setState(this.pendingState);
            }

            return 0;
        }
    }

    public final int scheduleState(int nextState, float delay) {
        // A delay of zero or less changes state straight away, inside this call.
        if (delay <= 0.0F) {
            this.setState(nextState);
        } else {
            this.pendingState = nextState;
            this.stateTimer = delay;
        }

        return 0;
    }

    public final int dismiss() {
        // The guard means that reaching state 7 after a manual dismiss does not start the fades
        // again.
        if (!this.dismissed) {
            this.dismissed = true;
            this.continueButton.fadeOut(0.25F, false, false, 0);
            this.findEffectNode(400, true).fadeOut(0.25F, false, false, 0);
            this.findEffectNode(410, true).fadeOut(0.25F, false, false, 0);
        }

        return 0;
    }
}
