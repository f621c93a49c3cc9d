/*
 * Runs the daily-puzzle calendar screen: a scrollable list of month pages, each with a star
 * progress bar, four tier prize slots and PLAY/NEXT buttons. When opened for a just-played day, it
 * also awards and animates that day's prize. openForDay either calls initialize, which builds and
 * shows the calendar, or calls showProgressPopup and computeSelectedPrize. Those two queue a
 * tutorial popup, may arm an interstitial ad and commit reached tiers to the save. Widgets are
 * found by numeric ids given in buildLayout and buildWellDoneDialog, so those ids must stay in
 * step with every lookup. onScaleChanged is the per-frame driver that counts down timers, shows
 * queued popups, waits for ads and calls finishIntro; onTouchZone fills each month page and plays
 * the star-to-prize sequence that ends in the reward dialog closed by COLLECT.
 */
package com.solvelix.wordstacks;

class DailyPuzzleScreen extends MenuItemNode {
	/**
	 * Day just played, set by openForDay. While non-null the calendar opens on its month and stays
	 * non-interactive, that month's bar starts one star short, and the interstitial wait in
	 * onScaleChanged is held back. onTouchZone clears it after playing the award animation.
	 */
	PuzzleLevel selectedDay = null;
	/**
	 * Set when showProgressPopup adds 1 to the GameSave counter; markClosing subtracts it back
	 * once and clears this, so the counter stays balanced.
	 */
	boolean ambientMusicOn = false;
	/**
	 * Unlock flag (8192, 524288 or 1048576) of a tutorial popup queued by showProgressPopup, or 0
	 * for none; onScaleChanged shows it after the intro and resets it to 0.
	 */
	int pendingPopupType = 0;
	/**
	 * Set when an interstitial may be shown after play. While set, COLLECT and startDayCollect
	 * load pendingDelay instead of calling scheduleAutoClose, and canInteract refuses back
	 * navigation.
	 */
	boolean awaitingReward = false;
	/**
	 * Coins won for starTier, taken from GameSave.getDataPackCost; stays 0 when the prize is a
	 * theme or no tier was reached.
	 */
	int prizeAmount = 0;
	/**
	 * Theme won at the top tier, or -1 when the prize is coins or there is none.
	 */
	int prizeThemeId = -1;
	/**
	 * Highest tier (0 to 3) reached by computeSelectedPrize, or -1; the matching prize slot on a
	 * page has widget id 540 plus this value.
	 */
	int starTier = -1;
	/**
	 * Coins passed to GameController.selectTile by commitDayProgress and not yet reversed;
	 * releasePrizeEffects subtracts them on collect and onInit reverses any amount still left.
	 */
	int spinEffectId = 0;
	/**
	 * Year of the first calendar page; page i shows month baseMonth + i counted from this year,
	 * with months past 12 carried into later years.
	 */
	int baseYear = 0;
	/**
	 * Month (1 to 12) of the first calendar page.
	 */
	int baseMonth = 0;
	/**
	 * Scroller with id 250, cached by initialize; refreshCalendarView and every scroll call need
	 * it set first.
	 */
	WordTileScroller calendarView = null;
	/**
	 * WELL DONE panel (id 800), faded in by showPrizeReveal and out by dismissRewardDialog.
	 */
	Widget overlayPanel = null;
	/**
	 * Number of month pages from the base month to the current one, computed in
	 * refreshCalendarView.
	 */
	int monthCount = 0;
	/**
	 * Calendar cell of the played day. It is non-null only during the refresh in startDayCollect,
	 * and onTouchZone flies the star from it only then.
	 */
	Widget selectedCellRect = null;
	/**
	 * Prize dialog made by showPrizeReveal; it is non-null from the reveal until COLLECT calls
	 * dismissRewardDialog, and no interstitial is requested while it is held.
	 */
	RewardPopup rewardDialog = null;
	/**
	 * Seconds left before the interstitial is requested; onScaleChanged counts it down.
	 */
	float pendingDelay = 0.0F;
	/**
	 * When set, onScaleChanged counts autoCloseTimer down and then calls finishIntro, which clears
	 * this again.
	 */
	boolean autoCloseArmed = false;
	float autoCloseTimer = 0.0F;
	/**
	 * Popups opened by this screen. onScaleChanged drops each reference once the popup is
	 * dismissed or closing, and canInteract refuses back navigation while any of the last three is
	 * held.
	 */
	MissedPuzzleDialog rewardPopup = null;
	StarTutorialDialog levelPopup = null;
	TutorialCalendarDialog coinPopup = null;
	TutorialDailyRewards themePopup = null;
	/**
	 * Year and month of the page in view, derived by updateMonthOffset.
	 */
	int viewYear = 0;
	int viewMonth = 0;
	/**
	 * Set while a calendar arrow scroll runs; onScaleChanged re-enables input once the scroller
	 * stops.
	 */
	boolean arrowNavigated = false;
	/**
	 * Set once by markClosing; from then on input and per-frame handlers return early.
	 */
	boolean closing = false;
	/**
	 * Set after the interstitial is requested; onScaleChanged calls finishIntro once no ad screen
	 * remains open.
	 */
	boolean pendingWellDone = false;
	/**
	 * Seconds left of the enter or exit animation; set by onLeave and onExit and counted down in
	 * onScaleChanged.
	 */
	float transitionTimer = 0.0F;
	/**
	 * Becomes true on the first frame with no transition left and stays true; queued popups, the
	 * ad wait and auto-close run only after it.
	 */
	boolean introDone = false;

    /**
     * Runs right after a played day: it bumps the play counters, picks at most one tutorial popup
     * to queue, and arms the interstitial wait only when no popup is queued. With setting 133
     * equal to 1, the first star of the month queues 8192; otherwise a later star with incomplete
     * levels on a finished month queues 524288. With any other value, a first star queues 1048576,
     * and once 1048576 is set an unseen 524288 follows the same level rule.
     */
    public final int showProgressPopup() {
        GameSave.addToCounter(1);
        ambientMusicOn = true;
        GameSave.addToSetting(27, 1);
        GameSave.addToSetting(83, 1);
        if (GameSave.getSetting(133) == 1) {
            if (GameSave.isFlagClear(8192) && GameSave.getPlayerData().sumStars(GameSave.dateDay, GameSave.dateMonth) == 1) {
                pendingPopupType = 8192;
            } else if (GameSave.isFlagClear(524288) && GameSave.getPlayerData().hasIncompleteLevels() && GameSave.getPlayerData().isFinished() && GameSave.getPlayerData().sumStars(GameSave.dateDay, GameSave.dateMonth) > 1) {
                pendingPopupType = 524288;
            }
        } else if (GameSave.isFlagClear(1048576) && GameSave.getPlayerData().getClampedStars(GameSave.dateDay, GameSave.dateMonth, GameSave.dateYear) == 1) {
            pendingPopupType = 1048576;
        } else if (!GameSave.isFlagClear(1048576) && GameSave.isFlagClear(524288) && GameSave.getPlayerData().hasIncompleteLevels() && GameSave.getPlayerData().isFinished()) {
            pendingPopupType = 524288;
        }
        // An ad and a tutorial are never both started from one visit, because the ad check needs
        // pendingPopupType still 0.
        if (pendingPopupType == 0 && AdManager.canShowInterstitial(5, 0)) {
            AdManager.hideBannerIfIdle();
            awaitingReward = true;
        }
        AdManager.setEnabled(true);
        return 0;
    }

    /**
     * Builds and animates the prize dialog from the prize layer (id 700), starting at f seconds,
     * and returns when the COLLECT button is in place. If the layer is missing it returns f
     * unchanged and leaves rewardDialog as it was. For f = 2.3 the dialog grows from 2.3, the
     * panel and sparkle start at 3.5, COLLECT fades in at 4.1, and the return is 4.4.
     */
    public final float showPrizeReveal(Widget widget, float f) {
        SceneNode2 layout;
        float f2 = f;
        Widget widget2 = widget;

        float f3;

        if ((layout = findChild(700, true)) != null) {
            (rewardDialog = RewardPopup.create(getView(), 0, layout, this)).setVisible(false);
            if (prizeAmount != 0) {
                // Tier 0 uses prize_coin3, tier 1 uses prize_coin2 and tiers 2 and 3 use
                // prize_coin1, the same images as the matching calendar slots built in
                // buildLayout.
                int i = starTier;
                if (i == 0) {
                    rewardDialog.findImage(720, true).setText("prize_coin3");
                } else if (i == 1) {
                    rewardDialog.findImage(720, true).setText("prize_coin2");
                } else if (i == 2 || i == 3) {
                    rewardDialog.findImage(720, true).setText("prize_coin1");
                }
                RewardPopup dialog0 = rewardDialog;
                dialog0.findTextBox(720, true).setText(String.valueOf(prizeAmount));
            } else if (prizeThemeId != 0) {
                LevelTheme theme = LevelTheme.findById(prizeThemeId);
                TextFitSprite thumb = rewardDialog.findImage(725, true);
                thumb.setVisible(true);
                // Thumbnail name is the part of bgImage before the first dot, or of bgSpine when
                // bgImage is empty, plus "_thumb"; for example "forest.png" gives "forest_thumb".
                thumb.setText(Utils.splitString(Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine), ".")[0] + "_thumb");
                MoveTween.createFrom(thumb, 0.6F, 0.6F, 0.8F, 2).setDelay(f2);
                SlideAction.createSlideFromActor(thumb, 10.0F, 0.8F, 2).setDelay(f2);
            }
            rewardDialog.setAnchor(0.5F, 0.5F);
            rewardDialog.setLayerDepth(100);
            rewardDialog.setAlpha(0.0F);
            float centerX = getBackChild().getWidth() * 0.5F;
            float centerY = getBackChild().getHeight() * 0.5F;
            // With a source widget the dialog starts over it, centred and scaled to its size, so
            // it seems to grow out of the prize slot; without one it grows from zero size at the
            // screen centre.
            if (widget2 != null) {
                float halfWidth = widget.getScaledWidth() * 0.5F;
                float startX = widget.getScreenX() + halfWidth;
                float halfHeight = widget.getScaledHeight() * 0.5F;
                rewardDialog.setPosition(startX, halfHeight + widget.getScreenY());
                rewardDialog.setScale(widget.getScaledWidth() / rewardDialog.getWidth(), widget.getScaledHeight() / rewardDialog.getHeight());
            } else {
                rewardDialog.setPosition(centerX, centerY);
                rewardDialog.setScale(0.0F, 0.0F);
            }
            SlideAction.createSlideFromActor(rewardDialog.findWidget(750, true), 30.0F, 1.0F, 65536);
            SoundManager.addEffect("daily_reward_show", f2, 0, 0, false, 0, null, null);
            // Moves to the screen centre 0.3 seconds after the start delay; the scale and fade
            // tweens below share that delay, so they all start together.
            rewardDialog.curveTo(centerX, centerY, 0.3F, 1.2F, 3).setDelay(f2);
            if (prizeThemeId != 0) {
                MoveAction.createForElement(rewardDialog.findWidget(725, true), 0.5F, 0.25F, 1.2F, 0).setDelay(f2);
            }
            MoveTween.createFrom(rewardDialog, 1.0F, 1.0F, 0.8F, 2).setDelay(f2);
            rewardDialog.fadeIn(0.0F, false).setDelay(f2);
            float f4 = f2 + 1.2F;
            Widget widget3 = overlayPanel;
            if (widget3 != null) {
                widget3.fadeIn(0.25F, false).setDelay(f4);
            }
            AnimationNode sparkle = rewardDialog.findEffect(740, true);
            sparkle.stopEffects();
            sparkle.setDelay(f4);
            sparkle.setVisible(true);
            float collectTime = f4 + 0.4F;
            // The collect button is hidden first so that its delayed fade-in is the first time it
            // shows.
            Widget widget4 = getChildButton(770, true);
            widget4.setVisible(false);
            getChildButton(770, true).fadeIn(0.25F, false).setDelay(collectTime + 0.2F);
            float f5 = collectTime + 0.5F;
            f3 = f5;
            return f3;
        }
        return f2;
    }

    /**
     * Closes the prize dialog: it pays out through releasePrizeEffects at the coin target (id
     * 760), stops input on the dialog and moves it away. Clearing the field lets the interstitial
     * wait in onScaleChanged go ahead; with no dialog open it does nothing.
     */
    public final int dismissRewardDialog() {
        if (rewardDialog != null) {
            if (overlayPanel != null) {
                overlayPanel.fadeOut(0.25F, false, false, 0);
            }
            releasePrizeEffects(rewardDialog.findWidget(760, true));
            rewardDialog.setInteractive(false);
            MoveAction2.ofNode(rewardDialog, 0.0F, 0.25F, 524290);
            rewardDialog = null;
        }
        return 0;
    }

    /**
     * Refreshes the calendar with the played cell set, so that onTouchZone can start the
     * flying-star and prize sequence, then clears the cell. If that refresh did not open a prize
     * dialog, it re-enables the calendar and goes on to the ad wait or a 2-second auto-close.
     */
    public final int startDayCollect(Widget widget) {
        selectedCellRect = widget;
        calendarView.refresh();
        selectedCellRect = null;
        if (rewardDialog == null) {
            calendarView.setInteractive(true);
            if (awaitingReward) {
                pendingDelay = 2.0F;
            } else {
                scheduleAutoClose(2.0F);
            }
        }
        return 0;
    }

    /**
     * Pays out a won prize. It reverses the selectTile amount added by commitDayProgress, spawns
     * coins from the widget's screen box (or makes an empty call when there is none) and brings
     * spinEffectId back to 0. It also selects a won theme.
     */
    public final int releasePrizeEffects(Widget widget) {
        if (prizeAmount > 0) {
            GameController.selectTile(-prizeAmount);
            if (widget != null) {
                GameController.spawnCoin(prizeAmount, widget.getScreenX(), widget.getScreenY(), widget.getScaledWidth(), widget.getScaledHeight(), true, 0.0F);
            } else {
                GameController.spawnCoin(0, 0.0F, 0.0F, 0.0F, 0.0F, false, 0.0F);
            }
            spinEffectId -= prizeAmount;
        }
        if (prizeThemeId >= 0) {
            LevelTheme.selectById(prizeThemeId);
        }
        return 0;
    }

    /**
     * Marks the screen closing on its first call with z true; repeat calls do nothing. If
     * showProgressPopup had added to the counter, that addition is taken back here so it is never
     * undone twice.
     */
    public final int markClosing(boolean z) {
        if (!closing && z) {
            closing = true;
            if (ambientMusicOn) {
                ambientMusicOn = false;
                GameSave.addToCounter(-1);
            }
        }
        return 0;
    }

    public final WordTileScroller getCalendarView() {
        return findScroller(250, true);
    }

    public final ToggleButton getPlayButton() {
        return getChildButton(605, true);
    }

    /**
     * Records the current starTier as collected. It logs and grants the coins, remembers them in
     * spinEffectId so that onInit can take them back if they are never collected, sets a theme's
     * tutorial flag, and stores tier + 1 as the month's collected count before saving. With
     * starTier -1 it does nothing.
     */
    public final int commitDayProgress() {
        if (starTier >= 0) {
            if (prizeAmount > 0) {
                GameSave.logRewardEvent(prizeAmount, "daily_puzzle_mode", "");
                GameController.selectTile(prizeAmount);
                // Assigned, not added, so when several tiers are committed in one pass only the
                // last amount stays here.
                spinEffectId = prizeAmount;
            }
            if (prizeThemeId >= 0) {
                GameSave.setTutorialFlag(prizeThemeId, true);
            }
            Analytics.logDailyAward(starTier + 1, prizeAmount);
            GameState e = GameSave.getPlayerData();
            PuzzleLevel puzzleLevel = selectedDay;
            // worldId and stageId are used as year and month here, the same way
            // computeSelectedPrize and onTouchZone use them.
            e.setStars(puzzleLevel.worldId, puzzleLevel.stageId, starTier + 1);
            GameSave.saveState(true);
        }
        return 0;
    }

    /**
     * Sets a page's count label and tweens the bar fill to stars out of the tier-3 threshold. A
     * non-zero share is mapped into 0.01 to 0.99: 15 of 30 gives 0.5 and 30 of 30 gives 0.99,
     * while 0 stays empty. With a delay it swaps to the second label (530) with a pulse and starts
     * the fill 0.3 seconds later.
     */
    public final float drawDayProgress(Container scene, int year, int month, int stars, float duration, float delay) {
        int total = GameSave.computeBonus(3, year, month);
        float f3 = (float) total;
        float fillFraction = ((float) stars) / f3;
        if (fillFraction > 0.0F) {
            fillFraction = 0.01F + (fillFraction * 0.98F);
        }
        // Counts below 10 get a leading space, so 7 of 30 reads " 7/30" and keeps the width of
        // two-digit counts.
        String str = (stars < 10 ? " " + String.valueOf(stars) : String.valueOf(stars)) + "/" + String.valueOf(total);
        Label countLabel = scene.findTextBox(525, true);
        float fillDelay = delay;
        if (delay > 0.0F) {
            countLabel.fadeOut(0.0F, false, false, 0).setDelay(delay);
            scene.findTextBox(530, true).fadeIn(0.0F, false).setDelay(delay);
            scene.findTextBox(530, true).pulse(0.25F, 1.25F, 0).setDelay(delay);
            scene.findTextBox(530, true).setText(str);
            fillDelay = 0.3F + delay;
        } else {
            Label label1 = countLabel;
            label1.setText(str);
        }
        Widget progressFill = scene.findProgress(510, true);
        PositionTween.create(progressFill, 0.0F, 0.0F, fillFraction, 1.0F, duration, 2).setDelay(fillDelay);
        progressFill.setClipped(false);
        // Returns when the fill tween ends. Duration 0.5 and delay 1.0 give fillDelay 1.3 and a
        // return of 1.8, which bindListItem uses to time the prize shake.
        return duration + fillDelay;
    }

    /**
     * Rebuilds the month pages and scrolls to the selected day's month, or to the player's current
     * one. Pages are clamped to 1 when the count comes out negative, and scrolling is locked when
     * there is one page or none. Input stays off while a played day is set, because the award
     * sequence turns it back on.
     */
    public final int refreshCalendarView() {
        calendarView.clearItemKeys();
        calendarView.setSnapEnabled(true);
        // Months from the base month to the current one, inclusive: with a year difference of 1,
        // current month 3 and base month 11, that is 12 + 3 - 10 = 5 pages. GameSave.dateDay is
        // used as the year here.
        monthCount = ((GameSave.dateDay - baseYear) * 12 + GameSave.dateMonth) - (baseMonth - 1);
        if (monthCount < 0) {
            monthCount = 1;
        }
        calendarView.insertItems(300, monthCount, -1);
        calendarView.relayout(false);
        int day;
        int month;
        if (selectedDay != null) {
            day = selectedDay.worldId;
            month = selectedDay.stageId;
        } else {
            day = GameSave.getPlayerData().getWorld();
            month = GameSave.getPlayerData().getStage();
        }
        // Zero-based page of the target month: in the base year, with base month 11 and target
        // month 12, the result is 12 - 10 - 1 = 1, the second page.
        calendarView.scrollToItem((((day - baseYear) * 12) + month) - (baseMonth - 1) - 1, true, 0.0F, 0.0F);
        boolean z;
        if (monthCount <= 1) {
            WordTileScroller wordTileScroller1 = calendarView;
            z = true;
            wordTileScroller1.setScrollLocked(z);
        } else {
            WordTileScroller wordTileScroller2 = calendarView;
            z = false;
            wordTileScroller2.setScrollLocked(z);
        }
        calendarView.setInteractive(selectedDay != null ? false : true);
        return 0;
    }

    /**
     * Builds the whole widget tree once from initialize: the title (101), the panel (200), the
     * calendar scroller (250) with its page template (300), the footer with NEXT (600) and PLAY
     * (605), and the well-done dialog. The ids given here are the ones every lookup in this class
     * uses, so they must stay unique where a find by id has to reach one node.
     */
    public final int buildLayout() {
        SceneNode2 layoutRoot = getBackChild();
        SceneNode2 panel = SceneNode2.createRootNode(layoutRoot, 0.0F, -10.0F, 640.0F, 780.0F, 94, 200);
        panel.setDisabled(false);
        SceneNode2 title = SceneNode2.createLayerNode(panel, 0.0F, -80.0F, 239.0F, 80.0F, 122, 101, "DAILY", "hdr", 45.0F, Dialog.getActiveScreen().clueColor, 0, 0, false, false);
        title.setDisabled(false);
        title.setPivot(0.5F, 0.5F);
        if (Dialog.getActiveScreen().clueColor == 16777215) {
            SceneNode2 shadow = SceneNode2.createLayerNode(title, 0.0F, -3.0F, 239.0F, 80.0F, 28, 101, "DAILY", "hdr", 45.0F, 0, 0, 0, false, false);
            shadow.setSpacing(0.5F);
            shadow.setAlignmentMode(-1);
        }
        SceneNode2 calBase = SceneNode2.createToggleNode(panel, 0.0F, 0.0F, 640.0F, 780.0F, 30, 250, true);
        calBase = SceneNode2.createEmptyNode(calBase, 0.0F, 0.0F, 640.0F, 780.0F, 0, 300);
        calBase = SceneNode2.createButton(calBase, 0.0F, 0.0F, 560.0F, 780.0F, 126, 200, "cal_base", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2 childOutline = SceneNode2.createButton(calBase, 0.0F, 0.0F, 560.0F, 780.0F, 30, 200, "panel_outline_levels", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        childOutline.setAlignmentMode(1);

        SceneNode2 calHeader = SceneNode2.createButton(calBase, 0.0F, 0.0F, 560.0F, 135.0F, 26, 310, "cal_header", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        calHeader.setColor(Dialog.getActiveScreen().uiColor);

        // onTouchZone sets these year, month-name and month-number texts for each page.
        SceneNode2.createLayerNode(calHeader, 0.0F, -18.0F, 360.0F, 38.0F, 22, 320, "2018", "hdr", 38.0F, 16777215, 0, 1, true, false);
        SceneNode2.createLayerNode(calHeader, 0.0F, 18.0F, 360.0F, 38.0F, 22, 330, "NOVEMBER", "hdr", 38.0F, 16777215, 0, 1, true, false);
        SceneNode2.createLayerNode(calHeader, 0.0F, 10.0F, 160.0F, 88.0F, 12, 340, "11", "hdr", 88.0F, 16777215, 0, 0, true, false);
        SceneNode2.createButton(calHeader, 0.0F, 15.0F, 360.0F, 12.0F, 20, 370, "cal_month_bar_underline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215)
                .setColor(Dialog.getActiveScreen().uiColor);
        // The back (360) and forward (350) arrows carry a target page index in their extra int,
        // which onTouchZone sets; the arrow handler in onNodeEventWithData reads it.
        SceneNode2.createBox(calHeader, 14.0F, 20.0F, 19.0F, 16.0F, 10, 360, "cal_back_arrow", "click", false, 0.0F, false).setPivot(0.5F, 0.5F);
        SceneNode2.createBox(calHeader, 14.0F, 20.0F, 19.0F, 16.0F, 18, 350, "cal_forward_arrow", "click", false, 0.0F, false).setPivot(0.5F, 0.5F);

        Dialog.addCalendarGrid(calBase, 0.0F, 140.0F, 560.0F, 480.0F, 26, 400);

        SceneNode2 progressBase = SceneNode2.createButton(calBase, -20.0F, 625.0F, 400.0F, 30.0F, 26, 500, "progress_base", 0, 0.5F, 0.5F, 1.0F,
                1.0F, 16777215);
        progressBase.setAlignmentMode(3);
        SceneNode2 progressFill = SceneNode2.createButton(progressBase, 0.0F, 0.0F, 400.0F, 30.0F, 30, 510, "progress_fill", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        progressFill.setColor(Dialog.getActiveScreen().uiColor);
        // Count label 525 is the one shown at rest; label 530 is faded in over it when
        // drawDayProgress animates.
        SceneNode2 progressBg = SceneNode2.createLayerNode(progressBase, 0.0F, -1.0F, 50.0F, 48.0F, 30, 525, "", "hdr", 20.0F, 16777215, 0, 0, false, false);
        SceneNode2 progressLabel = SceneNode2.createLayerNode(progressBase, 0.0F, -1.0F, 50.0F, 48.0F, 30, 530, "", "hdr", 20.0F, 16777215, 0, 0, false, false);
        progressLabel.setDisabled(false);
        progressLabel.setPivot(0.5F, 0.5F);
        SceneNode2 progressStar = SceneNode2.createTextureNode(progressBase, -35.0F, -3.0F, 50.0F, 50.0F, 14, 525, "star", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        progressStar.setPivot(0.5F, 0.5F);
        // Star 580 stays hidden until onTouchZone flies it from the played cell to the bar; its
        // sunburst (581) spins with it.
        progressStar = SceneNode2.createTextureNode(progressBase, 0.0F, 0.0F, 50.0F, 50.0F, 30, 580, "star", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        progressStar.setDisabled(false);
        progressStar.setBlendMode(1);
        SceneNode2 sunburst = SceneNode2.createTextureNode(progressStar, 0.0F, 0.0F, 120.0F, 120.0F, 30, 581, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        sunburst.setAlignmentMode(-1);
        sunburst.setPivot(0.5F, 0.5F);
        // Slots 540 to 542 are coin prizes for tiers 0 to 2, each showing its tier's
        // getDataPackCost amount; updateStarSlot moves them along the bar to their thresholds.
        SceneNode2 prize3 = SceneNode2.createRootNode(calBase, 0.0F, 670.0F, 100.0F, 86.0F, 10, 540);
        prize3.setPivot(0.5F, 0.5F);
        prize3.setAlignmentMode(4);
        SceneNode2 spine = SceneNode2.createTextureNode(prize3, 0.0F, -15.0F, 2.0F, 53.0F, 26, 550, "cal_prize_connector", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        SceneNode2 image = SceneNode2.createTextureNode(prize3, 0.0F, 0.0F, 100.0F, 86.0F, 30, 560, "prize_coin3", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image.setPivot(0.5F, 1.0F);
        SceneNode2 score = SceneNode2.createLayerNode(image, 14.0F, 55.0F, 72.0F, 18.0F, 10, 560, String.valueOf(GameSave.getDataPackCost(0)), "hdr", 18.0F, 0, 0, 0, false, false);
        score.setSpacing(0.8F);
        SceneNode2 prize2 = SceneNode2.createRootNode(calBase, 0.0F, 670.0F, 100.0F, 86.0F, 10, 541);
        prize2.setPivot(0.5F, 0.5F);
        prize2.setAlignmentMode(4);
        spine = SceneNode2.createTextureNode(prize2, 0.0F, -15.0F, 2.0F, 53.0F, 26, 550, "cal_prize_connector", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image = SceneNode2.createTextureNode(prize2, 0.0F, 0.0F, 100.0F, 86.0F, 30, 560, "prize_coin2", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image.setPivot(0.5F, 1.0F);
        score = SceneNode2.createLayerNode(image, 14.0F, 55.0F, 72.0F, 18.0F, 10, 560, String.valueOf(GameSave.getDataPackCost(1)), "hdr", 18.0F, 0, 0, 0, false, false);
        score.setSpacing(0.8F);
        SceneNode2 prize1 = SceneNode2.createRootNode(calBase, 0.0F, 670.0F, 100.0F, 86.0F, 10, 542);
        prize1.setPivot(0.5F, 0.5F);
        prize1.setAlignmentMode(4);
        spine = SceneNode2.createTextureNode(prize1, 0.0F, -15.0F, 2.0F, 53.0F, 26, 550, "cal_prize_connector", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image = SceneNode2.createTextureNode(prize1, 0.0F, 0.0F, 100.0F, 86.0F, 30, 560, "prize_coin1", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image.setPivot(0.5F, 1.0F);
        score = SceneNode2.createLayerNode(image, 14.0F, 55.0F, 72.0F, 18.0F, 10, 560, String.valueOf(GameSave.getDataPackCost(2)), "hdr", 18.0F, 0, 0, 0, false, false);
        score.setSpacing(0.8F);
        // Slot 543 is the tier-3 prize. It shows coins, or the theme card 570 when a theme is
        // still locked or has just been won.
        SceneNode2 bonusSlot = SceneNode2.createRootNode(calBase, 5.0F, 653.0F, 120.0F, 103.0F, 18, 543);
        bonusSlot.setPivot(0.5F, 0.5F);
        bonusSlot.setAlignmentMode(2);
        image = SceneNode2.createTextureNode(bonusSlot, 0.0F, 0.0F, 120.0F, 103.0F, 30, 560, "prize_coin1", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        image.setPivot(0.5F, 1.0F);
        score = SceneNode2.createLayerNode(image, 17.0F, 66.0F, 86.0F, 22.0F, 10, 560, String.valueOf(GameSave.getDataPackCost(3)), "hdr", 22.0F, 0, 0, 0, false, false);
        score.setSpacing(0.8F);
        SceneNode2 bonus = SceneNode2.createBox(bonusSlot, 28.0F, 8.0F, 100.0F, 177.0F, 28, 570, "thumb_theme_cal", "", false, 0.0F, false);
        bonus.setDisabled(false);
        bonus.setRotation(-10.0F);
        SceneNode2 themeFront = SceneNode2.createTextureNode(bonus, 0.0F, 0.0F, 100.0F, 177.0F, 0, 570, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        themeFront.setPivot(0.5F, 1.0F);
        themeFront.setAlignmentMode(-1);
        bonus = SceneNode2.createTextureNode(bonus, 0.0F, 0.0F, 120.0F, 103.0F, 28, 575, "prize_theme", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        bonus.setPivot(0.5F, 1.0F);
        bonus.setRotation(10.0F);
        score = SceneNode2.createLayerNode(bonus, 17.0F, 66.0F, 86.0F, 22.0F, 10, 575, "NEW THEME!", "hdr", 16.0F, 0, 0, 0, false, false);
        score.setSpacing(0.8F);
        // Ribbon 590 and the COMPLETE! label 595 mark a month where all four tiers are collected.
        bonus = SceneNode2.createTextureNode(calBase, 0.0F, 590.0F, 144.0F, 144.0F, 18, 590, "ribbon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        bonus.setDisabled(false);
        bonus.setAlignmentMode(4);
        score = SceneNode2.createLayerNode(calBase, -20.0F, 685.0F, 400.0F, 50.0F, 26, 595, "COMPLETE!", "hdr", 50.0F, 6830866, 0, 0, false, false);
        score.setDisabled(false);

        SceneNode2 calFooter = SceneNode2.createRootNode(layoutRoot, 0.0F, 858.0F, 640.0F, 100.0F, 66, 605);
        calFooter.setPivot(0.5F, 0.5F);
        bonus = SceneNode2.createBox(calFooter, 0.0F, 0.0F, 320.0F, 100.0F, 126, 600, "button", "click", false, 0.0F, true);
        bonus.setPivot(0.5F, 0.5F);
        bonus.setDisabled(false);
        SceneNode2 nextGloss = SceneNode2.createButton(bonus, 0.0F, 0.0F, 320.0F, 100.0F, 0, 600, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2 nextText = SceneNode2.createLayerNode(bonus, 0.0F, 0.0F, 320.0F, 100.0F, 30, 600, "NEXT", "hdr", 44.0F, 16777215, 0, 0, false, false);
        bonus = SceneNode2.createBox(calFooter, 0.0F, 0.0F, 320.0F, 100.0F, 126, 605, "button", "click", false, 0.0F, true);
        bonus.setPivot(0.5F, 0.5F);
        bonus.setDisabled(false);
        SceneNode2 playGloss = SceneNode2.createButton(bonus, 0.0F, 0.0F, 320.0F, 100.0F, 0, 605, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        score = SceneNode2.createLayerNode(bonus, -38.0F, 0.0F, 320.0F, 100.0F, 30, 605, "PLAY", "hdr", 44.0F, 16777215, 0, 0, false, false);
        // The day highlight (610), the day number (612) and the star marks (613 to 615) inside
        // PLAY are set by refreshDayButtons.
        bonus = SceneNode2.createTextureNode(bonus, 75.0F, 0.0F, 66.0F, 66.0F, 22, 610, "cal_dayhighlight", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        bonus.setColor(13882323);
        image = SceneNode2.createTextureNode(bonus, 0.0F, 0.0F, 66.0F, 66.0F, 30, 611, "calendar_selection", -1, 0.0F, 0.0F, 1.0F, 1.0F);

        float f;
        float f2;
        float f3;
        float f4;
        int i;
        // With setting 133 equal to 1, a single larger mark 613 is centred; otherwise marks 613 to
        // 615 sit side by side. The else branch builds the first two and sets up the third, and
        // the shared call below builds the last mark in either case.
        if (GameSave.getSetting(133) == 1) {
            f3 = 0.0F;
            f4 = 8.58F;
            i = 613;
            f2 = 18.480001F;
            f = 18.480001F;
        } else {
            f3 = -14.52F;
            f4 = 9.900001F;
            f = 13.860001F;
            f2 = 13.860001F;
            SceneNode2 mark1 = SceneNode2.createTextureNode(bonus, f3, f4, f2, f, 26, 613, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            mark1.setPivot(0.5F, 0.5F);
            mark1 = SceneNode2.createTextureNode(bonus, 0.0F, 9.900001F, 13.860001F, 13.860001F, 26, 614, "", -1, 0.0F, 0.0F, 1.0F,
                    1.0F);
            mark1.setPivot(0.5F, 0.5F);
            f3 = 14.52F;
            f4 = 9.900001F;
            f = 13.860001F;
            f2 = 13.860001F;
            i = 615;
        }

        SceneNode2 mark3 = SceneNode2.createTextureNode(bonus, f3, f4, f2, f, 26, i, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        mark3.setPivot(0.5F, 0.5F);
        score = SceneNode2.createLayerNode(bonus, -1.32F, 7.26F, 49.500004F, 39.600002F, 28, 612, "", "hdr", 27.720001F, 6830866, 0, 0,
                false, false);
        // The strip (900) sits just above the top edge, at minus its own height, with that height
        // taken from GameMain.getMusicVolume.
        float barHeight = GameMain.getMusicVolume();
        image = SceneNode2.createBackgroundNode(layoutRoot, 0.0F, -barHeight, 640.0F, barHeight, 35651588, 900, 0);
        image.setSpacing(0.0F);
        image.setDisabled(false);

        SceneNode2 dialogLayer = layoutRoot;
        // Builds the prize layer and panel into the same root, so showPrizeReveal and initialize
        // can find ids 700 and 800.
        buildWellDoneDialog(dialogLayer);

        // Lays the built tree out at the screen size. onLeave fades the parts in.
        renderTree(0.0F);

        return 0;
    }

    /**
     * Sets the PLAY button from the player's current day: the highlight colour, the star textures
     * and the day number. The label reads PLAY when the day is free, or the price from setting 56
     * with a cent sign; onNodeEventWithData charges that same price under the same conditions.
     */
    public final int refreshDayButtons() {
        int month = GameSave.getPlayerData().getStage();
        int day = GameSave.getPlayerData().getLevel();
        int stars = GameSave.getPlayerData().getClampedStars(GameSave.getPlayerData().getWorld(), month, day);
        if (GameSave.getPlayerData().isOverrideInRange()) {
            findImage(610, true).setColor(Dialog.getActiveScreen().uiColor);
            findLabel(612, true).setColor(16777215);
        } else {
            findImage(610, true).setColor(13882323);
            findLabel(612, true).setColor(6830866);
        }
        if (GameSave.getSetting(133) == 1) {
            // Star counts above 3 or below 0 leave the three-mark textures as they were. For 1
            // star the marks read filled, outline, blank, so the outline marks the next star to
            // earn.
            findImage(613, true).setText(Utils.pick(stars == 0, "calendar_star_blank", "calendar_star"));
        } else if (stars == 0) {
            findImage(613, true).setText("calendar_star_outline");
            findImage(614, true).setText("calendar_star_blank");
            findImage(615, true).setText("calendar_star_blank");
        } else if (stars == 1) {
            findImage(613, true).setText("calendar_star");
            findImage(614, true).setText("calendar_star_outline");
            findImage(615, true).setText("calendar_star_blank");
        } else if (stars == 2) {
            findImage(613, true).setText("calendar_star");
            findImage(614, true).setText("calendar_star");
            findImage(615, true).setText("calendar_star_outline");
        } else if (stars == 3) {
            findImage(613, true).setText("calendar_star");
            findImage(614, true).setText("calendar_star");
            findImage(615, true).setText("calendar_star");
        }
        findLabel(612, true).setText(String.valueOf(day));
        if (GameSave.getPlayerData().isOverrideInRange() || GameSave.getPlayerData().isSecondaryAtCurrent() || GameSave.getPlayerData().isComplete()) {
            findLabel(605, true).setText("PLAY");
        } else {
            findLabel(605, true).setText(String.valueOf(GameSave.getSetting(56)) + "\u00a2");
        }
        return 0;
    }

    /**
     * Finds the tiers newly reached by the month's total stars and commits each one in turn. The
     * loop starts at the number of tiers already collected and commits every tier whose threshold
     * is met. For example, with thresholds 5, 12, 20 and 30, one tier collected and 12 stars, only
     * tier 1 is committed and the collected count becomes 2.
     */
    public final int computeSelectedPrize() {
        prizeAmount = 0;
        prizeThemeId = -1;
        starTier = -1;
        if (selectedDay != null) {
            int i = GameSave.getPlayerData().sumStars(selectedDay.worldId, selectedDay.stageId);
            for (int i2 = GameSave.getPlayerData().getScore(selectedDay.worldId, selectedDay.stageId); i2 < 4; i2++) {
                if (i >= GameSave.computeBonus(i2, selectedDay.worldId, selectedDay.stageId)) {
                    starTier = i2;
                    // The top tier pays a theme when one exists for this month and is still
                    // locked; otherwise, like the lower tiers, it pays getDataPackCost coins.
                    if (i2 == 3) {
                        LevelTheme theme = LevelTheme.findByProgress(selectedDay.stageId, selectedDay.worldId);
                        if (theme != null) {
                            int themeId = theme.id;
                            if (!theme.isUnlocked()) {
                                prizeThemeId = themeId;
                            }
                        } else {
                            prizeThemeId = -1;
                        }
                    } else {
                        prizeThemeId = -1;
                    }
                    if (prizeThemeId == -1) {
                        prizeAmount = GameSave.getDataPackCost(starTier);
                    }
                    commitDayProgress();
                }
            }
        }
        return 0;
    }

    /**
     * Shows slot 540 + i when z is true, that is, when tier i has not been collected, and hides it
     * otherwise. Tiers 0 to 2 are placed along the bar at their share of the tier-3 threshold: a
     * threshold of 10 out of 30 on a 400-wide bar lands about 133 pixels from its left edge.
     */
    public final int updateStarSlot(Container scene, int i, int i2, int i3, boolean z) {
        Widget widget = scene.findWidget(i + 540, true);
        if (z) {
            widget.setVisible(true);
            int required = GameSave.computeBonus(i, i2, i3);
            PooledTextLabel progressBar = scene.findProgress(500, true);
            if (i < 3) {
                widget.setPosX(progressBar.getPosX() + (progressBar.getWidth() * ((float) required / (float) GameSave.computeBonus(3, i2, i3))));
            }
            if (i == 3) {
                LevelTheme theme = LevelTheme.findByProgress(i3, i2);
                // The theme card also stays for a theme just won, so the slot the award animation
                // uses keeps showing it even though the theme is now unlocked.
                if (theme != null && (!theme.isUnlocked() || theme.id == prizeThemeId)) {
                    widget.findChild(560, true).setVisible(false);
                    widget.findTextButton(570, true).setVisible(true);
                    widget.findImage(570, true).setText(Utils.splitString(Utils.pick(theme.bgImage.compareTo("") != 0, theme.bgImage, theme.bgSpine), ".")[0] + "_thumb");
                    // Stores the theme id for the 570 click handler, which opens a
                    // ThemeUnlockScreen for it.
                    widget.findTextButton(570, true).setExtraInt(theme.id);
                }
            }
        } else {
            widget.setVisible(false);
        }
        return 0;
    }

    /**
     * Ends the award flow: it disarms auto-close, brings in NEXT when the month is complete and
     * the day is in override range (PLAY otherwise), refreshes the board and starts level mode 12.
     */
    public final int finishIntro() {
        autoCloseArmed = false;
        Widget widget = getChildButton(GameSave.getPlayerData().isComplete() && GameSave.getPlayerData().isOverrideInRange() ? 600 : 605, true);
        widget.animateIn(0.4F, 256);
        GameController.refreshBoard();
        GameController.startLevel(12, false);
        return 0;
    }

    /**
     * Reads the page in view before the base update and scrolls back to it afterwards, so the same
     * month stays shown whatever super.updateAll changes.
     */
    @Override
    public final int updateAll() {
        int m = updateMonthOffset();
        super.updateAll();
        if (calendarView != null) {
            calendarView.scrollToItem(m, true, 0.0F, 0.0F);
        }
        return 0;
    }

    /**
     * A positive delay arms the countdown that onScaleChanged runs; zero or a negative delay calls
     * finishIntro at once.
     */
    public final int scheduleAutoClose(float f) {
        if (f > 0.0F) {
            autoCloseArmed = true;
            autoCloseTimer = f;
        } else {
            finishIntro();
        }
        return 0;
    }

    /**
     * Returns the zero-based page in view, clamped to 0 .. monthCount-1 and always 0 for a single
     * page, and sets viewYear and viewMonth from it.
     */
    public final int updateMonthOffset() {
        int i = 0;
        if (monthCount > 1) {
            // scroll (pixels over the maximum, 0 to 1) * (n - 1) / n * n is scroll * (n - 1), rounded. For
            // example, with 4 pages and scroll 0.5, the result is 1.5 + 0.5, giving page 2. It is
            // then clamped to 0..n-1.
            i = (int) (0.5F + (calendarView.getScrollPosition() / calendarView.getMaxScrollPosition() * ((float) (monthCount - 1) / (float) monthCount) * (float) monthCount));
            if (i < 0) {
                i = 0;
            }
            if (i >= monthCount) {
                i = monthCount - 1;
            }
        }
        // Carries months past 12 into later years: base month 11 plus page 3 is month 14, which
        // gives 1 year on and month 2.
        viewYear = baseYear;
        viewMonth = baseMonth + i;
        viewYear += (viewMonth - 1) / 12;
        viewMonth = 1 + ((viewMonth - 1) % 12);
        return i;
    }

    /**
     * Sets PLAY's y to the midpoint between the bottom of panel 200 and the bottom of the screen:
     * a panel bottom at 880 on a screen 1136 high gives 1008. onUpdate repeats this every frame.
     */
    public final int centerPlayButton() {
        float f = (getView().findChild(200, true).getPosY() + getView().findChild(200, true).getHeight() + getBackChild().getHeight()) / 2.0F;
        getView().findChild(605, true).setPosY(f);
        return 0;
    }

    @Override
    public final boolean canInteract() {
        if (getPhase() > 6) {
            return false;
        } else if (!isActive()) {
            return false;
        } else if (!awaitingReward && !pendingWellDone && levelPopup == null && coinPopup == null && themePopup == null) {
            if (!closing && !isTransitioning()) {
                if (GameSave.isFlagBitSet(27)) {
                    new MainMenuScreen2().open(false, false, null, null, null);
                } else {
                    new SignInPrompt().init(false, false);
                }
                markClosing(true);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes back any coins that were committed but never collected, and closes every popup this
     * screen still holds.
     */
    @Override
    public final int onInit() {
        if (spinEffectId > 0) {
            GameController.selectTile(-spinEffectId);
            spinEffectId = 0;
        }
        if (rewardPopup != null) {
            rewardPopup.dismiss();
            rewardPopup = null;
        }
        if (levelPopup != null) {
            levelPopup.dismiss();
            levelPopup = null;
        }
        if (coinPopup != null) {
            coinPopup.close();
            coinPopup = null;
        }
        if (themePopup != null) {
            themePopup.dismiss();
            themePopup = null;
        }
        return 0;
    }

    @Override
    public final int onNodeEvent(int i, Event event, Event event2, Event event3) {
        if (closing) {
            return 0;
        }
        if (i == 10051) {
            getChildButton(600, true).setLocked(true);
            getChildButton(600, true).fadeOut(0.25F, false, false, 0);
            getChildButton(605, true).fadeIn(0.25F, false);
            SoundManager.play("click", 0, 1.0F, 0, false, false);
            refreshDayButtons();
            if (GameSave.isFlagClear(2097152) && !GameSave.getPlayerData().isOverrideInRange()) {
                GameSave.enableUnlockFlag(524288);
                GameSave.enableUnlockFlag(2097152);
                MissedPuzzleDialog missedPuzzleDialog1 = new MissedPuzzleDialog();
                missedPuzzleDialog1.show(this);
                rewardPopup = missedPuzzleDialog1;
            }
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String s) {
        if (closing) {
            return false;
        } else if (s.compareTo("enter") == 0) {
            if (getChildButton(600, true).isVisible()) {
                onNodeEventWithData(600, null, null);
            } else if (getChildButton(605, true).isVisible()) {
                onNodeEventWithData(605, null, null);
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public final int onNodeEventWithData(int i, Event event, Event event2) {
        if (i == 360 || i == 350) {
            int i2 = event2.getInt();
            calendarView.scrollToItem(i2, false, 0.0F, 0.2F);
            // Input stays off during the 0.2-second scroll; onScaleChanged turns it back on once
            // the scroller stops moving.
            calendarView.setInteractive(false);
            arrowNavigated = true;
        } else if (i == 605) {
            if (!GameSave.getPlayerData().isComplete()) {
                Widget widget = getChildButton(605, true);
                widget.pulse(0.25F, 1.25F, 0);
                PuzzleLevel refreshDataPack = GameSave.getPlayerData().refreshPosition();
                if (refreshDataPack != null) {
                    if (!GameSave.getPlayerData().isOverrideInRange() && !GameSave.getPlayerData().isSecondaryAtCurrent()) {
                        int setting = GameSave.getSetting(56);
                        // With too few coins it opens the store for the shortfall and stays on
                        // this screen: a price of 50 with 30 coins opens it with 20.
                        if (GameSave.getSetting(0) < setting) {
                            StoreScene.create(setting - GameSave.getSetting(0));
                            return 0;
                        }
                        GameSave.addToSetting(0, -setting);
                        Analytics.logDailyPuzzlePurchased(GameSave.getPlayerData().getLevel(), setting);
                    }
                    if (rewardPopup != null) {
                        rewardPopup.dismiss();
                        rewardPopup = null;
                    }
                    if (levelPopup != null) {
                        levelPopup.dismiss();
                        levelPopup = null;
                    }
                    new PuzzleScreen().setupLevel(refreshDataPack, false, false, false, false);
                    markClosing(true);
                }
            } else {
                // A complete month has nothing left to play, so it shows the finished dialog
                // instead.
                new DailyFinishedDialog().buildDialog();
            }
        } else if (i == 600) {
            // Tries the active slot's target first, then getPositionIfGame2, then (with flag bit
            // 31 and every level played) getLevelByIndex(-99), and falls back to the menu or
            // sign-in when none is found. Flag bit 26 skips the search, matching the CLOSE label
            // set in initialize.
            PuzzleLevel puzzleLevel = null;
            if (!GameSave.isFlagBitSet(26)) {
                PuzzleLevel regularSlot1 = GameSave.getPlayerData().getActiveSlot().getTarget();
                if (regularSlot1 != null) {
                    puzzleLevel = regularSlot1;
                } else {
                    puzzleLevel = GameSave.getPlayerData().getPositionIfGame2();
                    if (GameSave.isFlagBitSet(31) && puzzleLevel == null && GameSave.getPlayerData().getLevelNumber() >= LevelManager.getCount()) {
                        puzzleLevel = GameSave.getPlayerData().getLevelByIndex(-99);
                    }
                }
                if (puzzleLevel != null) {
                    PuzzleScreen gameScreen1 = new PuzzleScreen();
                    gameScreen1.setupLevel(puzzleLevel, false, false, false, false);
                } else if (GameSave.isFlagBitSet(27)) {
                    MainMenuScreen2 mainMenu2 = new MainMenuScreen2();
                    mainMenu2.open(false, false, null, null, null);
                } else {
                    new SignInPrompt().init(false, false);
                }
            } else if (GameSave.isFlagBitSet(27)) {
                MainMenuScreen2 mainMenu2 = new MainMenuScreen2();
                mainMenu2.open(false, false, null, null, null);
            } else {
                new SignInPrompt().init(false, false);
            }
            markClosing(true);
        } else if (i == 570) {
            if (isDone()) {
                int i3 = event2.getInt();
                LevelTheme findByProgress = LevelTheme.findById(i3);
                if (findByProgress != null) {
                    new ThemeUnlockScreen().showForTheme(findByProgress);
                }
            }
        } else if (i == 770) {
            // After COLLECT, the ad wait or auto-close starts 0.3 seconds later, the same choice
            // startDayCollect makes with 2 seconds.
            calendarView.setInteractive(true);
            dismissRewardDialog();
            if (awaitingReward) {
                pendingDelay = 0.3F;
            } else {
                scheduleAutoClose(0.3F);
            }
        }
        return 0;
    }

    /**
     * Builds and shows the plain calendar; openForDay calls it only when no day was played. The
     * base month comes from the save, the layout must exist before the id lookups, and
     * calendarView must be cached before refreshCalendarView uses it.
     */
    public final int initialize() {
        GameSave.loadDateParts();
        baseYear = GameSave.getPlayerData().getStoreSize();
        baseMonth = GameSave.getPlayerData().getStoreCount();
        getInputHandler().listen(10154);
        getInputHandler().listen(10051);
        buildLayout();
        attach();
        if (selectedDay == null) {
            GameMain.playMusicTrack("music_menu");
            GameMain.startMusic();
        }
        calendarView = findScroller(250, true);
        overlayPanel = findPanel(800, true);
        refreshDayButtons();
        centerPlayButton();
        ScreenManager.addToBottom(this);
        refreshCalendarView();
        ColorTintNode.createTinted(getChildButton(605, true), true);
        ColorTintNode.createTinted(getChildButton(600, true), true);
        ColorTintNode.createTinted(getChildButton(770, true), true);
        if (GameSave.isFlagBitSet(26)) {
            findLabel(600, true).setText("CLOSE");
        }
        setFocused(true);
        return 0;
    }

    /**
     * Re-centres PLAY every update so it follows changes in the panel or screen height.
     */
    @Override
    public final int onUpdate() {
        centerPlayButton();
        return 0;
    }

    /**
     * Advancing, readiness and isFinished all wait for the enter or exit transition to run out.
     */
    @Override
    public final boolean canAdvance() {
        return transitionTimer <= 0.0F;
    }

    /**
     * True while the intro's transition timer (set when the screen opens) still runs.
     */
    public final boolean isTransitioning() {
        return transitionTimer > 0.0F;
    }

    @Override
    public final boolean isReady2() {
        return transitionTimer <= 0.0F;
    }

    /**
     * Also requires isDone, which is the same check auto-close and the theme card use before
     * acting.
     */
    @Override
    public final boolean isFinished() {
        return transitionTimer <= 0.0F && canAdvance() && isDone();
    }

    // Fills a calendar month page when the list creates it, and plays the star/prize animation for a just-finished day.
    @Override
    public final int onTouchZone(Container scene, int i, int i2, boolean z) {
        // Only page-template rows (300) with z false are handled. Page i maps to a zero-based
        // month index from the base: with base month 11, page 2 gives index 12, which is month 1
        // of the next year.
        if (!z && i2 == 300) {
            int monthIndex = baseMonth + i - 1;
            int year = baseYear + monthIndex / 12;
            int month = monthIndex % 12 + 1;
            int stars = GameSave.getPlayerData().sumStars(year, month);
            // A page is filled once; clearing the needs-layout flag below keeps later refreshes
            // from resetting its labels and slots.
            if (scene.getNeedsLayout()) {
                getBonusNode(scene, 400, true).showMonth(year, month);
                scene.findTextBox(320, true).setText(String.valueOf(year));
                scene.findTextBox(330, true).setText(GameSave.getMonthName(month, false).toUpperCase());
                scene.findTextBox(340, true).setText(String.valueOf(month));
                ToggleButton backArrow = scene.findTextButton(360, true);
                backArrow.setInsetLeft(0.5F);
                backArrow.setInsetTop(0.5F);
                backArrow.setInsetRight(2.0F);
                backArrow.setInsetBottom(2.0F);
                // Each arrow stores its neighbour page and is hidden at the first or last page, or
                // when there is just one page.
                if (i > 0 && monthCount > 1) {
                    backArrow.setExtraInt(i - 1);
                } else {
                    backArrow.setVisible(false);
                }
                ToggleButton forwardArrow = scene.findTextButton(350, true);
                forwardArrow.setInsetRight(0.5F);
                forwardArrow.setInsetTop(0.5F);
                forwardArrow.setInsetLeft(2.0F);
                forwardArrow.setInsetBottom(2.0F);
                int count = monthCount;
                if (i < count - 1 && count > 1) {
                    forwardArrow.setExtraInt(i + 1);
                } else {
                    forwardArrow.setVisible(false);
                }
                PuzzleLevel day = selectedDay;
                // The played month starts one star short, so the animated fill below can add the
                // new star; slots for a just-committed tier likewise stay visible so the prize can
                // leave them.
                int shownStars = day != null && day.worldId == year && day.stageId == month ? stars - 1 : stars;
                drawDayProgress(scene, year, month, shownStars, 0.0F, 0.0F);
                int collected = GameSave.getPlayerData().getScore(year, month);
                PuzzleLevel day2 = selectedDay;
                int shownCollected = day2 != null && day2.worldId == year && day2.stageId == month && starTier >= 0 ? collected - 1 : collected;
                updateStarSlot(scene, 0, year, month, shownCollected < 1);
                updateStarSlot(scene, 1, year, month, shownCollected < 2);
                updateStarSlot(scene, 2, year, month, shownCollected < 3);
                updateStarSlot(scene, 3, year, month, shownCollected < 4);
                if (shownCollected == 4) {
                    scene.findWidget(590, true).setDisabled(true);
                    scene.findTextBox(595, true).setVisible(true);
                }
                scene.setNeedsLayout(false);
            }
            PuzzleLevel day = selectedDay;
            // This runs only for the played month and only while startDayCollect has the cell set.
            // Drawing 0.5 over 1.0 returns 1.8, so the connector fades at 1.6, the trails and
            // bounce start at 1.8, the slot fades and the prize reveal starts at 2.3, and a tier-3
            // ribbon appears at 3.3.
            if (day != null && selectedCellRect != null && month == day.stageId && year == day.worldId) {
                TextFitSprite flyingStar = scene.findImage(580, true);
                float scale = selectedCellRect.getWidth() / flyingStar.getWidth();
                flyingStar.setScale(scale, scale);
                flyingStar.setPosition(selectedCellRect.getScreenX() - flyingStar.getParent().getScreenX(), selectedCellRect.getScreenY() - flyingStar.getParent().getScreenY());
                flyingStar.setVisible(true);
                flyingStar.curveTo(flyingStar.getNode().getOffsetX(), flyingStar.getNode().getOffsetY(), -0.2F, 1.0F, 3);
                MoveTween.createFrom(flyingStar, 1.0F, 1.0F, 1.0F, 2);
                SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
                SlideAction.createSlideFromActor(flyingStar.findWidget(581, true), 30.0F, 1.0F, 65536);
                flyingStar.fadeOut(0.1F, false, false, 0).setDelay(1.0F);
                SoundManager.addEffect("click", 1.0F, 0, 0, false, 0, null, null);
                float f1 = drawDayProgress(scene, year, month, stars, 0.5F, 1.0F);
                int tier = starTier;
                if (tier >= 0) {
                    tier += 540;
                    Widget prizeSlot = scene.findWidget(tier, true);
                    if (prizeSlot != null) {
                        Widget connector = prizeSlot.findWidget(550, true);
                        if (connector != null) {
                            connector.fadeOut(0.2F, false, false, 0).setDelay(f1 - 0.2F);
                        }
                        PooledSpriteTrail.create(prizeSlot, 10, 0.02F, 0.0F, 0.07F, 131072).setDelay(f1);
                        PooledSpriteTrail.create(prizeSlot, 10, 0.025F, 0.0F, 0.05F, 131072).setDelay(0.2F + f1);
                        PooledSpriteTrail.create(prizeSlot, 10, 0.03F, 0.0F, 0.03F, 131072).setDelay(0.4F + f1);
                        MoveTween.createFrom(prizeSlot, 1.25F, 1.25F, 0.5F, 2).setDelay(f1);
                        float f2 = f1 + 0.5F;
                        prizeSlot.fadeOut(0.1F, false, false, 0).setDelay(f2);
                        if (starTier == 3) {
                            MoveAction2 ribbonFade = scene.findWidget(590, true).fadeIn(0.25F, false);
                            float f3 = 1.0F + f2;
                            ribbonFade.setDelay(f3);
                            scene.findTextBox(595, true).fadeIn(0.25F, false).setDelay(f3);
                        }
                        showPrizeReveal(prizeSlot, f2);
                    }
                }
                // Clearing both makes the sequence play once and lets the interstitial wait in
                // onScaleChanged start.
                selectedCellRect = null;
                selectedDay = null;
            }
        }
        return 0;
    }

    @Override
    public final int onLeave() {
        getView().setVisible(true);
        SoundManager.play("ui_slide_in", 0, 1.0F, 0, false, false);
        float f = 0.4F;
        findLabel(101, true).animateIn(0.4F, 256).setDelay(0.1F);
        getView().findChild(200, true).fadeIn(0.25F, false).setDelay(0.2F);
        if (selectedDay == null) {
            getChildButton(605, true).animateIn(0.4F, 256).setDelay(0.3F);
        } else {
            f = 0.3F;
        }
        transitionTimer = f + 0.2F;
        return 0;
    }

    @Override
    public final int onScaleChanged(float f) {
        if (rewardPopup != null && rewardPopup.isDismissed()) {
            rewardPopup = null;
        }
        if (levelPopup != null && levelPopup.isDismissed()) {
            levelPopup = null;
        }
        if (coinPopup != null && coinPopup.isClosing()) {
            coinPopup = null;
        }
        if (themePopup != null && themePopup.isDismissed()) {
            themePopup = null;
        }
        if (transitionTimer > 0.0F) {
            transitionTimer -= f;
        }
        if (closing) {
            return 0;
        }
        if (arrowNavigated && !calendarView.isMoving()) {
            arrowNavigated = false;
            calendarView.setInteractive(true);
        }
        if (!introDone && !isTransitioning()) {
            introDone = true;
        }
        if (introDone) {
            if (pendingPopupType != 0) {
                if (pendingPopupType == 1048576) {
                    if (getChildButton(605, true).isVisible()) {
                        GameSave.enableUnlockFlag(1048576);
                        levelPopup = new StarTutorialDialog();
                        levelPopup.show(this);
                        pendingPopupType = 0;
                    }
                } else if (pendingPopupType == 524288) {
                    if (getChildButton(600, true).isVisible()) {
                        GameSave.enableUnlockFlag(524288);
                        coinPopup = new TutorialCalendarDialog();
                        coinPopup.init(this);
                        pendingPopupType = 0;
                    }
                } else if (pendingPopupType == 8192 && getChildButton(600, true).isVisible()) {
                    GameSave.enableUnlockFlag(8192);
                    themePopup = new TutorialDailyRewards();
                    themePopup.open();
                    pendingPopupType = 0;
                }
            }
            // The ad is requested only after the award animation has cleared selectedDay and any
            // prize dialog is collected, and only when pendingDelay has run out.
            if (awaitingReward && selectedDay == null && rewardDialog == null) {
                if (pendingDelay > 0.0F) {
                    pendingDelay -= f;
                }
                if (pendingDelay <= 0.0F) {
                    AdManager.requestInterstitial(false, false);
                    awaitingReward = false;
                    pendingWellDone = true;
                }
            }
            if (pendingWellDone && !AdOverlay.hasOpenScreens()) {
                finishIntro();
                pendingWellDone = false;
            }
            if (autoCloseArmed) {
                if (autoCloseTimer > 0.0F) {
                    autoCloseTimer -= f;
                }
                // The armed timer fires only when isDone is also true, so it may wait past zero;
                // finishIntro then disarms it.
                if (autoCloseTimer <= 0.0F && isDone()) {
                    finishIntro();
                }
            }
        }
        return 0;
    }

    @Override
    public final int onExit() {
        findLabel(101, true).fadeOut(0.25F, false, false, 0).setDelay(0.0F);
        getView().findChild(200, true).fadeOut(0.25F, false, false, 0).setDelay(0.0F);
        getChildButton(!getChildButton(600, true).isVisible() ? 605 : 600, true).fadeOut(0.25F, false, false, 0).setDelay(0.1F);
        transitionTimer = 0.1F;
        return 0;
    }

    @Override
    public final boolean isInteractive() {
        if (getPhase() > 6) {
            return false;
        } else if (!isActive()) {
            return false;
        } else {
            return isViewReady() ? canInteract() : false;
        }
    }

    @Override
    public final int onStart2() {
        GameController.refreshBoard();
        GameController.startLevel(selectedDay != null ? 8 : 12, false);
        return 0;
    }

    /**
     * Names the screen and stores the played day. With a day it runs showProgressPopup and then
     * computeSelectedPrize, which commits rewards to the save at once; without one it builds the
     * calendar through initialize. It returns this screen for chaining.
     */
    public final DailyPuzzleScreen openForDay(PuzzleLevel puzzleLevel) {
        super.withName("daily puzzle");
        selectedDay = puzzleLevel;
        GameMain.loadThemeThumbs();
        if (selectedDay != null) {
            showProgressPopup();
            computeSelectedPrize();
        } else {
            initialize();
        }
        return this;
    }

    /**
     * Builds the well-done panel 800 with the COLLECT button 770, and the separate prize layer 700
     * that showPrizeReveal turns into the dialog. The coin image and its amount label share id
     * 720, and the theme thumbnail and its frame share 725. Effect 740 is the sparkle started in
     * the reveal, 750 the spinning sunburst, and 760 the point coins fly from on collect.
     */
    public final int buildWellDoneDialog(SceneNode2 sceneNode2) {
        SceneNode2 dialogPanel = SceneNode2.createButton(sceneNode2, 0.0F, 10.0F, 460.0F, 440.0F, 126, 800, "dialog_panel_white", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        dialogPanel.setDisabled(false);
        dialogPanel.setAlignmentMode(99);
        dialogPanel.setColor(Dialog.getActiveScreen().calloutBgColor);
        SceneNode2.createButton(dialogPanel, 0.0F, 0.0F, 460.0F, 440.0F, 0, 801, "panel_bundle_outline", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2.createLayerNode(dialogPanel, 0.0F, 30.0F, 460.0F, 42.0F, 26, 800, "WELL DONE!", "hdr", 42.0F, 0, 0, 0, true, false);
        SceneNode2 collectButton = SceneNode2.createBox(dialogPanel, 0.0F, 30.0F, 240.0F, 80.0F, 28, 770, "button", "click", false, 0.0F, true);
        collectButton.setPivot(0.5F, 0.5F);
        collectButton.setDisabled(false);
        collectButton.setAlignmentMode(100);
        SceneNode2.createButton(collectButton, 0.0F, 0.0F, 240.0F, 80.0F, 0, 801, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2.createLayerNode(collectButton, 0.0F, 0.0F, 240.0F, 80.0F, 0, 770, "COLLECT", "hdr", 36.0F, 16777215, 0, 0, false, false);
        SceneNode2 prizeLayer = sceneNode2.createChild(0.0F, 0.0F, 208.0F, 178.0F, 126, 700, null);
        SceneNode2 prizeRoot = SceneNode2.createRootNode(prizeLayer, 0.0F, 0.0F, 208.0F, 178.0F, 30, 710);
        prizeRoot.setPivot(0.5F, 0.5F);
        SceneNode2 coinImage = SceneNode2.createTextureNode(prizeRoot, 0.0F, 0.0F, 208.0F, 178.0F, 30, 720, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        SceneNode2 amountLabel = SceneNode2.createLayerNode(coinImage, 30.0F, 115.0F, 149.0F, 38.0F, 10, 720, "", "hdr", 36.0F, 0, 0, 0, false, false);
        amountLabel.setSpacing(0.7F);
        SceneNode2 themeThumb = SceneNode2.createTextureNode(prizeRoot, 0.0F, -50.0F, 200.0F, 354.0F, 30, 725, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        themeThumb.setPivot(0.5F, 0.5F);
        themeThumb.setRotation(-10.0F);
        themeThumb.setDisabled(false);
        SceneNode2 themeFrame = SceneNode2.createTextureNode(themeThumb, 0.0F, 0.0F, 200.0F, 354.0F, 30, 725, "thumb_theme_cal", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        SceneNode2 effect = SceneNode2.createTextNode(prizeRoot, 0.0F, 0.0F, 1.0F, 1.0F, 30, 730, "wsfx_slowsparkle01");
        effect = SceneNode2.createTextNode(prizeRoot, 0.0F, 0.0F, 1.0F, 1.0F, 30, 740, "wsfx_dailyopen");
        effect.setDisabled(false);
        SceneNode2 sunburst = SceneNode2.createTextureNode(prizeRoot, 0.0F, 0.0F, 300.0F, 300.0F, 30, 750, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        sunburst.setAlignmentMode(-1);
        sunburst.setPivot(0.5F, 0.5F);
        SceneNode2 coinTarget = SceneNode2.createRootNode(prizeRoot, 0.0F, 60.0F, 80.0F, 80.0F, 30, 760);
        coinTarget.setPivot(0.5F, 0.5F);
        return 0;
    }
}
