/*
 * Runs the main menu screen: buildLayout assembles the title, play, themes, connect, invite,
 * cross-promo and side gift widgets, and open attaches the screen and starts a state machine.
 * setState moves between states through recursive calls, while onScaleChanged runs the timed and
 * waiting states each frame and updates the registered TimedGoalWidgets. With a popup passed to
 * open, the flow goes from STATE_ANNOUNCED through the progress states (button progress is
 * finished one widget at a time) and an optional interstitial to a STATE_REWARDS and
 * STATE_READY_ANIM loop, in which advance shows one pending dialog at a time until STATE_PLAYING
 * starts the background level and the menu music. Button presses arrive through
 * onNodeEventWithData, keyed by the ID_ tags.
 */
package com.solvelix.wordstacks;

class MainMenuScreen2 extends MenuItemNode implements Pollable {

    /**
     * The numbers do not follow flow order; isReady2 depends only on STATE_CREATED and
     * STATE_ANNOUNCED being the two lowest values.
     */
    static final int STATE_STARTED = 2;
    static final int STATE_ANNOUNCED = 1;
    static final int STATE_CREATED = 0;
    static final int STATE_INTERSTITIAL = 6;
    static final int STATE_PROGRESS_NEXT = 3;
    static final int STATE_PENDING_ANNOUNCE = 9;
    static final int STATE_READY_ANIM = 8;
    static final int STATE_REWARDS = 7;
    static final int STATE_PROGRESS_WAIT = 4;
    static final int STATE_PROGRESS_DONE = 5;
    static final int STATE_PLAYING = 10;

    /**
     * Widgets updated every frame by onScaleChanged, queued in STATE_STARTED if they have
     * progress, and released in onInit.
     */
    TimedGoalWidgetList buttons = new TimedGoalWidgetList().init();
    /**
     * Invite button group, looked up in open after buildLayout; showIntroBanner and the invite
     * handler use it, so neither may run before open.
     */
    ToggleButton bannerGroup = null;
    /**
     * Cross-promo slot 1 to 5, or 0 for none; set by rotatePromo and read when the promo button is
     * built and pressed.
     */
    int promoIndex = 0;

    boolean pendingNotice = false;
    /**
     * Countdown in seconds toward nextState; setState resets it to 0, so any direct transition
     * cancels a pending delayed one.
     */
    float stateTimer = 0;
    int state = STATE_CREATED;
    int nextState = 0;
    /**
     * FIFO of widgets with progress, filled in STATE_STARTED and drained one finish animation at a
     * time.
     */
    TimedGoalWidgetQueue pendingButtons = new TimedGoalWidgetQueue().init();
    /**
     * Keeps the intro banner animation to one run per screen instance.
     */
    boolean introPlayed = false;
    /**
     * Set on entering STATE_PLAYING; updateMusic does nothing before that.
     */
    boolean menuReady = false;
    /**
     * Last connect-button visibility applied by updateMusic, so fades run only when it changes;
     * starts false.
     */
    boolean connected = false;
    LevelController popup = null;

    /**
     * Granted and nulled in STATE_PROGRESS_DONE or onInit, whichever runs first, so the reward is
     * granted once.
     */
    WinDialog winDialog = null;

    /**
     * Set by onExit; stops onScaleChanged entirely, including the delayed-state countdown.
     */
    boolean paused2 = false;
    boolean animated = false;

    /**
     * Builds the play button tagged 200 at height y; with a saved position the text reads like
     * LEVEL 12 at size 42 instead of PLAY at size 46. Event 10050 later rewrites this text.
     */
    public final int addPlayButton(SceneNode2 view, float y) {
        GameState save = GameSave.getPlayerData();

        PuzzleLevel last = save.getCurrentPosition();

        String label = "PLAY";
        int size = 46;
        
        if (last != null) {
            label = "LEVEL " + last.savedStage;
            size = 42;
        }

        SceneNode2 node;
        node = SceneNode2.createBox(view, 0, y, 320, 100, 380, 200, "button", "click", false, 0, true);
        node.setPivot(0.5f, 0.5f);
        node.setDisabled(false);

		SceneNode2.createButton(node, 0, 0, 320, 100, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 0xffffff);
        SceneNode2.createLayerNode(node, -2, 0, 320, 100, 0, 200, label, "hdr", size, 0xffffff, 0, 0, false, false);

        return 0;
    }

    public final int addButton(TimedGoalWidget button) {
        this.buttons.add(button);
        return 0;
    }

    /**
     * Themes button tagged 260 with a New badge tagged 262; pressing the button deactivates that
     * badge.
     */
    public final int addThemesButton(SceneNode2 view) {
        SceneNode2 node;
        node = SceneNode2.createBox(view, 0, 0, 120, 120, 116, 260, "button_themes", "click", false, 0, false);
        node.setPivot(0.5f, 0.5f);
        node.setDisabled(false);

        SceneNode2 badge = SceneNode2.createTextureNode(node, -4, -4, 46, 46, 10, 262, "store_badge2", 0xffffffff, 0, 0, 1, 1);
        badge.setPivot(0.5f, 0.5f);
        badge.setDisabled(false);
        SceneNode2.createLayerNode(badge, 0, 0, 46, 16, 30, 1, "New", "hdr", 16, 0xffffff, 0, 0, false, false).setPivot(0.5f, 0.5f);

        return 0;
    }

    /**
     * Shows at most one pending dialog per call, in the priority order below, then enters
     * STATE_READY_ANIM so onScaleChanged waits for it to close and returns here through
     * STATE_REWARDS. Only when nothing is pending and no button can accept does it go to
     * STATE_PENDING_ANNOUNCE and on to STATE_PLAYING.
     */
    public final int advance() {
        // Does nothing while another scene is still on top; in STATE_REWARDS onScaleChanged calls
        // this every frame, so it retries until the scene finishes.
        if (Dialog.isTopSceneFinished()) {
            int gameType = GameSave.getDaysPlayed();
            // The update prompt needs both a nonzero day count and the required version not yet
            // reached.
            if (gameType != 0 && GameSave.isRequiredVersionReached() == 0) {
                UpdateDialog d = new UpdateDialog();
                d.openUpdate();
            }
            else if (GameSave.isNewWordsPending()) {
                NewsDialog d = new NewsDialog();
                d.init(false);
            }
            else if (SharedRefs.first.hasTournamentResult()) {
                TournamentResultScreen s = new TournamentResultScreen();
                s.openTournament();
            }
            else if (GameSave.hasReward()) {
                InviteRewardsScreen s = new InviteRewardsScreen();
                s.open();
            }
            else if (GameSave.isWinning()) {
                DailyRewardPopup p = new DailyRewardPopup();
                p.show();
            }
            else if (!GameSave.isFlagClear(67108864) || !SharedRefs.first.isReady(true) || (SharedRefs.first.getStatus() != 1 && SharedRefs.first.getStatus() != 2)) {
				if (GameSave.hasPendingBoost()) {
                    RewardDialog r = new RewardDialog();
                    r.show(76);
                }
                else if (GameSave.hasCompletedIntro()) {
                    RewardDialog r = new RewardDialog();
                    r.show(77);
                }
                else if (pendingNotice) {
                    pendingNotice = false;

                    ToggleButton button = this.getChildButton(ID_THEMES_BUTTON, true);
                    button.animateIn(0.4f, 256);

                    new ThemesTutorialScreen().show(this);
                }
                else {
                    boolean flag = false;

                    // Any widget that can still accept keeps the loop running: the state goes to
                    // STATE_READY_ANIM and comes back here on a later frame.
                    IteratorBase i = buttons.iterator();
                    while (i.hasNext()) {
                        TimedGoalWidget item = i.next();

                        if (item.canAccept()) {
                            flag = true; break;
                        }
                    }

                    // Nothing left to accept: go straight to the intro
                    if (!flag) {
                        this.setState(STATE_PENDING_ANNOUNCE); return 0;
                    }
                }
            }
            else {
                TutorialLeaderboardPopup p = new TutorialLeaderboardPopup();
                p.start(false);
                
                GameSave.enableUnlockFlag(67108864);
            }

            // Reached after a dialog opens or while a widget can still accept; setState ignores it
            // if already in this state.
            this.setState(STATE_READY_ANIM);
        }

        return 0;
    }

    public final boolean isPopupOpen() {
        return popup != null && popup.isPausedWithUi();
    }

    /**
     * Slots 1 to 5 each map to a button texture; any other value gives an empty name, which
     * addPromoButton never uses because it skips slot 0.
     */
    public final String getPromoButtonName() {
        if (this.promoIndex == 1) return "button_crosspromo_wordscapes";
        else if (this.promoIndex == 2) return "button_crosspromo_mocha";
        else if (this.promoIndex == 3) return "button_crosspromo_inbloom";
        else if (this.promoIndex == 4) return "button_crosspromo_wordchums";
        else if (this.promoIndex == 5) return "button_crosspromo_uncrossed";
        return "";
    }

    /**
     * Requires setting 61 to be nonzero and at least 3 completed levels.
     */
    public final boolean isBonusUnlocked() {
        if (GameSave.getSetting(61) == 0) return false;
        return GameSave.getPlayerData().getCompletedCount() >= 3;
    }

    /**
     * Tests bit index % 32 of setting 106; for index 3 the mask is 8.
     */
    public final boolean isFlagSet(int index) {
        int word = index / 32;
        int bit = index % 32;

        int mask = 1 << bit;
        int settingId = 106;

        int state = GameSave.getSetting(settingId);
        return (state & mask) == mask;
    }

    /**
     * Slots 1, 2, 3, 4, 5 map to tracking ids 1, 2, 3, 0, 4; the cross-promo press handler uses
     * the same mapping.
     */
    public final boolean isPromoOwned(int index) {
        if (index == 1) return TrackingLinks.isTracked(1);
        else if (index == 2) return TrackingLinks.isTracked(2);
        else if (index == 3) return TrackingLinks.isTracked(3);
        else if (index == 4) return TrackingLinks.isTracked(0);
        else if (index == 5) return TrackingLinks.isTracked(4);
        return false;
    }

    /**
     * A non-positive delay applies the state at once; otherwise onScaleChanged applies nextState
     * when stateTimer runs down. Only one delayed transition is held, and a new call replaces it.
     */
    public final int setStateDelayed(int state, float s) {
        if (s <= 0) {
            this.setState(state);
        }
        else {
            this.nextState = state;
            this.stateTimer = s;
        }
        return 0;
    }

    /**
     * Builds every node once, each with a tag that getChildButton, findImage or findLabel use
     * later; the title blocks (280) and letters (290) take the active screen's colors here, and
     * refreshLabels fades them again.
     */
    public final int buildLayout() {
        SceneNode2 root = this.getBackChild();
        SceneNode2 group;

        group = SceneNode2.createTextureNode(root, 0, 100, 361, 150, 250, 280, "title01_blocks", 0xffffffff, 0, 0, 1, 1);
        group.setColor(Dialog.getActiveScreen().tileBgColor);

        SceneNode2.createTextureNode(group, 0, 0, 361, 150, 30, 290, "title01", 0xffffffff, 0, 0, 1, 1).setColor(Dialog.getActiveScreen().tileLetterColor);
        SceneNode2.createTextureNode(group, 0, 0, 361, 150, 30, 295, "title01_gloss_overlay", 0xffffffff, 0, 0, 1, 1);

        new BonusGiftWidget().buildGiftPanel(this, root, 330, 280, 300, 120, 242, 410);
        new LevelGiftWidget().build(this, root, 330, 280, 300, 120, 234, 400);

        SceneNode2.createRootNode(root, 0, 410, 320, 246, 410, 20);

        new RewardScreen().build(this, root, 10, 410, 100, 124, 234, 420);

        // The side column starts at y 410; when the gift button is built, the paint-brush event
        // view moves down to y 520.
        float y = 410;

		if (GameSave.isDailyBonusDue() || isBonusUnlocked()) {
            new GiftBoxButton().buildGift(this, root, 10, 410, 100, 100, 242, 430);

            if (isBonusUnlocked()) {
			    new CalendarDayCell().buildCell(this, root, 10, 410, 100, 100, 242, 440);
            }

            y = 520;
        }
        if (PaintBrushGiftEvent.isAvailable()) {
            new PaintBrushGiftEvent().buildView(this, root, 10, y, 100, 124, 242, 450);
        }

        // Connect button tagged 230; updateMusic fades it and onNodeEventWithData handles presses.
        SceneNode2 button2 = SceneNode2.createBox(root, 0, 5, 230, 72, 122, 230, "button", "click", false, 0, true);
        button2.setPivot(0.5f, 0.5f);
        button2.setDisabled(false);
        SceneNode2.createButton(button2, 0, 0, 230, 72, 0, 230, "button_gloss_overlay", 0, 0.5f, 0.5f, 1, 1, 0xffffff).setTagId(10);
        SceneNode2.createTextureNode(button2, 14, 14, 44, 44, 0, 230, "facebook_round", 0xffffffff, 0, 0, 1, 1);
        SceneNode2.createLayerNode(button2, 22, 0, 230, 72, 0, 230, "CONNECT", "hdr", 28, 0xffffff, 0, 0, false, false);

        this.addThemesButton(root);
        this.addPlayButton(root, 204);
        // addPromoButton runs rotatePromo, so promoIndex holds its final value only after this
        // call.
        this.addPromoButton(root, 27);
        
        // Invite button tagged 220, with badges tagged 225 and 228 that showIntroBanner animates
        // and the invite handler shrinks.
        group = SceneNode2.createBox(root, 10, 5, 72, 72, 876, 220, "button", "click", false, 0, true);
        group.setPivot(0.5f, 0.5f);
        group.setDisabled(false);

        SceneNode2.createTextureNode(group, 4, 0, 40, 40, 30, 220, "invite_icon_fb", 0xffffffff, 0, 0, 1, 1);

        SceneNode2 text = SceneNode2.createTextureNode(group, -16, -16, 46, 46, 18, 225, "store_badge", 0xffffffff, 0, 0, 1, 1);
        text.setRotation(15);
        text.setPivot(0.5f, 0.5f);
        text.setDisabled(false);

        SceneNode2.createLayerNode(text, 0, -7, 46, 15, 30, 1, "Free", "hdr", 16, 0xffffff, 0, 0, false, false).setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(text, 0, 11, 46, 15, 30, 2, "\u221e", "hdr", 16, 0xffffff, 0, 0, false, false).setPivot(0.5f, 0.5f);

        text = SceneNode2.createTextureNode(group, -17, -17, 48, 48, 18, 228, "font_coin", 0xffffffff, 0, 0, 1, 1);
        text.setPivot(0.5f, 0.5f);
        text.setDisabled(false);

        SceneNode2.createLayerNode(text, -4, 2, 48, 15, 30, 1, "Free", "hdr", 15, 0, 0, 0, false, false).setPivot(0.5f, 0.5f);

        SceneNode2.createButton(group, 0, 0, 72, 72, 0, 222, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);

        float bannerH = GameMain.getMusicVolume();
        // The strip sits just above the root's top edge, with its height taken from
        // GameMain.getMusicVolume.
        SceneNode2.createBackgroundNode(root, 0, -bannerH, 640, bannerH, 0x2200004, 300, 0).setSpacing(0);

        // Renders after every node exists; open attaches the screen only after this returns.
        this.renderTree(0);

        return 0;
    }

    /**
     * Calls loadNode on each registered widget; open runs this after updateBanner.
     */
    public final int hideButtons() {
        IteratorBase i = buttons.iterator();

        while (i.hasNext()) {
            TimedGoalWidget b = i.next();
            b.loadNode();
        }

        return 0;
    }

    /**
     * Fades the title nodes 280 and 290 to the active screen's colors over 1.5 s, then passes that
     * screen to each widget. Runs on event 10045 and in onLeave.
     */
    public final int refreshLabels() {
        ColorFade.apply(this.findImage(280, true), Dialog.getActiveScreen().tileBgColor, 1.5f, 0x10002);
		ColorFade.apply(this.findImage(290, true), Dialog.getActiveScreen().tileLetterColor, 1.5f, 0x10002);

        IteratorBase i = buttons.iterator();

        while (i.hasNext()) {
            TimedGoalWidget b = i.next();
            b.handleEvent(Dialog.getActiveScreen());
        }

        return 0;
    }

    /**
     * Sets a 0.45 top inset on the themes button and recomputes pendingNotice; does nothing if
     * that button is absent.
     */
    public final int updateBanner() {
        ToggleButton c = this.getChildButton(ID_THEMES_BUTTON, true);

        if (c != null) {
            c.setInsetTop(0.45f);

            GameSave.getSetting(124);

            // pendingNotice is set only once more than one theme is playable and only while flag 64
            // is clear; advance then shows the themes tutorial.
            if (LevelTheme.countPlayable() > 1 &&
                GameSave.isFlagClear(64)) {
                pendingNotice = true;
            }
            else {
                pendingNotice = false;
            }
        }

        return 0;
    }

    /**
     * Runs once per instance and needs setting 62. With setting 63 on, two separate rolls pick
     * badge 225 about 33% of the time, badge 228 about 44% (0.67 × 0.66) and neither about 23%;
     * with 63 off, the two badges split evenly.
     */
    public final int showIntroBanner() {
        if (!introPlayed) {
            introPlayed = true;
            bannerGroup.animateIn(0.25f, 0);

            if (GameSave.getSetting(62) != 0) {
                if (GameSave.getSetting(63) != 0) {
                    Widget node;

                    if (RandomUtil.nextFloat() < 0.33f) {
                        node = bannerGroup.findWidget(225, false);
                    }
                    else if (RandomUtil.nextFloat() < 0.66f) {
                        node = bannerGroup.findWidget(228, false);
                    }
                    else return 0;

                    node.animateIn(0.4f, 256);
                }
                else {
                    Widget node;

                    if (RandomUtil.nextFloat() < 0.5f) {
                        node = bannerGroup.findWidget(225, false);
                    }
                    else {
                        node = bannerGroup.findWidget(228, false);
                    }

                    node.animateIn(0.4f, 256);
                }
            }
        }

        return 0;
    }

    /**
     * Applies a state and runs its entry action; most actions call setState again, so one call can
     * pass through several states. Asking for the current state returns at once without resetting
     * stateTimer.
     */
    public final int setState(int n) {
        int state1 = this.state;
        if (state1 == n) return 0;

        this.state = n;
        this.stateTimer = 0;

        // With no popup the state simply stays at STATE_ANNOUNCED. A popup paused with UI delays
        // STATE_STARTED by 1 s; any other popup skips to STATE_PROGRESS_DONE.
        if (n == STATE_ANNOUNCED) {
            if (popup != null) {
                if (popup.isPausedWithUi()) {
                    this.setStateDelayed(STATE_STARTED, 1);
                    return 0;
                }
                this.setState(STATE_PROGRESS_DONE);
                return 0;
            }
        }
        else if (n == STATE_STARTED) {
            // Suspension is turned off here and back on in STATE_PROGRESS_DONE.
            this.changeSuspend(false);

            IteratorBase i = buttons.iterator();

            while (i.hasNext()) {
                TimedGoalWidget b = i.next();

                if (b.hasProgress()) pendingButtons.add(b);
            }

            this.setState(STATE_PROGRESS_NEXT);
            return 0;
        }
        else if (n == STATE_PROGRESS_NEXT) {
            // Starts the head widget's finish; onScaleChanged removes it and returns here, so
            // widgets animate one at a time. An empty queue waits 0.5 s before
            // STATE_PROGRESS_DONE.
            if (pendingButtons.hasItems()) {
                TimedGoalWidget node = pendingButtons.peek();
                node.finish();

                this.setState(STATE_PROGRESS_WAIT);
                return 0;
            }

            this.setStateDelayed(STATE_PROGRESS_DONE, 0.5f);
            return 0;
        }
        else if (n == STATE_PROGRESS_DONE) {
            if (winDialog != null) { winDialog.grantReward(); winDialog = null; }

            // On the direct path from STATE_ANNOUNCED, changeSuspend(false) never ran, so
            // suspension is not restored; state1 holds ANNOUNCED because state is assigned before
            // the recursive call.
            if (state1 != STATE_ANNOUNCED) {
                this.changeSuspend(true);
            }

            this.setState(STATE_INTERSTITIAL);
            return 0;
        }
        else if (n != STATE_INTERSTITIAL) {
            if (n == STATE_REWARDS) {
                this.advance();
                return 0;
            }
            if (n == STATE_READY_ANIM) {
                return 0;
            }
            if (n == STATE_PENDING_ANNOUNCE) {
                this.setState(STATE_PLAYING);
                return 0;
            }
            // Enters the menu proper: sets menuReady so updateMusic can act, starts the background
            // level and the menu music, and slides in the play and themes buttons 0.1 s apart.
            if (n == STATE_PLAYING) {
                this.showIntroBanner();

                this.menuReady = true;
                this.updateMusic();

                GameController.refreshBoard();
                GameController.getPanel().setEnabled(true);
                GameController.setProgressVisible(false);

                int setting = GameSave.getSetting(42);
                int levelIndex = 10;

                // With setting 42 positive, bit 1024 of frameTicks at this moment decides between
                // the two levels.
                if (setting > 0 && (GameController.frameTicks & 1024) == 0) levelIndex = 1034;

                GameController.startLevel(levelIndex, false);

                GameController.setMusicVolume(false, 0.3f);
                GameMain.playMusicTrack("music_menu");
                GameMain.startMusic();

                SoundManager.play("ui_slide_in", 0, 1, 0, false, false);

                this.getChildButton(ID_WINDOW_PLAY_BUTTON_HEADER, true).animateIn(0.4f, 256).setDelay(0);
                this.getChildButton(ID_THEMES_BUTTON, true).animateIn(0.4f, 256).setDelay(0.1f);
            }
            return 0;
        }
        else if (popup != null && AdManager.requestInterstitial(false, false)) {
            return 0;
        }

        this.setState(STATE_REWARDS);
        return 0;
    }

    // Moves to the next eligible cross-promo once the rotation interval has passed, or when forced
    public final int rotatePromo(boolean flag) {
        // Setting 107 holds the current slot, 109 the time of the last rotation and 108 the
        // interval in seconds.
        this.promoIndex = GameSave.getSetting(107);

        int setting = GameSave.getSetting(109);

        int delta = Browser.currentUnixTime() - setting;
        int setting2 = GameSave.getSetting(108);
        // Rotates when it has never rotated (109 is 0) or the interval has elapsed.
        boolean flag2 = setting == 0 || delta >= setting2;

        if (flag2 || flag) {
            int i, index = this.promoIndex;

            // A start of 0 becomes 5, so the scan begins at slot 1.
            if (index == 0) index = 5;
            i = index;

            // Scans forward with wraparound for at most one full cycle and stops at the first slot
            // whose flag is set, that is not owned and that differs from the current one. Example:
            // with current slot 3 and only slots 1 and 5 eligible, it tries 4 and stops at 5.
            do {
                if (++i > 5) i = 1;

                if (isFlagSet(i) && !isPromoOwned(i)) {
                    if (i != this.promoIndex) break;
                }
            } while (i != index);

            // A new slot is saved together with the time; a scan that ends back at the current
            // slot clears promoIndex, so no promo button is built.
            if (i != this.promoIndex) {
                GameSave.setSetting(109, Browser.currentUnixTime());
                GameSave.setSetting(107, i);

                this.promoIndex = i;
            }
            else {
                this.promoIndex = 0;
            }
        }

        return 0;
    }

    /**
     * Syncs the connect button with the social session: faded in and ungrayed when neither linked
     * nor logged in, grayed and faded out otherwise.
     */
    public final int updateMusic() {
        if (menuReady && state == STATE_PLAYING) {
            ToggleButton c = this.getChildButton(ID_CONNECT_BUTTON, true);

            if (c != null) {
                boolean flag = !FacebookSession.isLinked() && !FacebookSession.isLoggedIn();
                if (connected != flag) {
                    connected = flag;

                    if (flag) {
                        c.fadeIn(0.25f, false);
                        c.setGrayed(false);
                    }
                    else {
                        c.fadeOut(0.25f, false, false, 0);
                        c.setGrayed(true);
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Returns 0 with no side effects; open, onUpdate and onLeave call it.
     */
    public final int clearPending() {
        return 0;
    }

    @Override
    public final int onInit() {
        // Releases and drops every widget, then grants any win reward that STATE_PROGRESS_DONE has
        // not yet granted.
        IteratorBase i = buttons.iterator();

        while (i.hasNext()) {
            TimedGoalWidget b = i.next();
            b.release();
        }

        buttons.clear();

        if (winDialog != null) {
            winDialog.grantReward();
            winDialog = null;
        }

        return 0;
    }

    @Override
    public final int onNodeEvent(int event, Event e1, Event e2, Event e3) {
        // Event 10045 refreshes colors; 10050 rewrites the play label from the saved position,
        // like addPlayButton, but keeps the font size.
        if (event == 10045) {
            this.refreshLabels();
        }
        else if (event == 10050) {
            GameState save = GameSave.getPlayerData();

            PuzzleLevel last = save.getCurrentPosition();

            String label = "PLAY";

            if (last != null) {
                label = "LEVEL " + last.savedStage;
            }

            if (this.findLabel(ID_WINDOW_PLAY_BUTTON_HEADER, true) != null) {
                this.findLabel(ID_WINDOW_PLAY_BUTTON_HEADER, true).setText(label);
            }
        }

        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        // The name enter acts as a play press; the method returns false in every case.
        if (name.compareTo("enter") == 0) {
            this.onNodeEventWithData(ID_WINDOW_PLAY_BUTTON, null, null);
        }

        return false;
    }

    @Override
    public final boolean isDone() {
        return super.isDone();
    }

    @Override
    public final int onNodeEventWithData(int event, Event data1, Event data2) {
        // Play (200) and event 440 both reset any shared ref in status 7 before further handling.
        if (event == ID_WINDOW_PLAY_BUTTON || event == 440) {
            if (SharedRefs.first.getStatus() == 7) SharedRefs.first.reset();
            if (SharedRefs.second.getStatus() == 7) SharedRefs.second.reset();
        }

        if (event == ID_WINDOW_PLAY_BUTTON) {
            // Resumes the saved position, or opens level select when there is none.
            GameState save = GameSave.getPlayerData();

            PuzzleLevel last = save.getCurrentPosition();

            if (last != null) {
                PuzzleScreen s = new PuzzleScreen();
                s.setupLevel(last, false, false, false, false);
            }
            else {
                LevelSelectScreen s = new LevelSelectScreen();
                s.show();
            }
        }
        else if (event == ID_CROSSPROMO_BUTTON) {
            // Slots 1, 2, 3 and 5 log and track with ids 1, 2, 3 and 4; slot 4 uses id 0 and
            // returns early; any other slot does nothing.
            int parameter;

            if (this.promoIndex == 1) {
                parameter = 1;
            }
            else if (this.promoIndex == 2) {
                parameter = 2;
            }
            else if (this.promoIndex == 3) {
                parameter = 3;
            }
            else if (this.promoIndex == 4) {
                String c = TrackingLinks.getCampaign(0) + "_banner";

                Analytics.logCrossPromo("itemSelected", -1, c, "level_list");
                TrackingLinks.track(0, 5, "list_banner");
                return 0;
            }
            else if (this.promoIndex == 5) {
                parameter = 4;
            }
            else {
                return 0;
            }

            String c = TrackingLinks.getCampaign(parameter) + "_banner";

            Analytics.logCrossPromo("itemSelected", -1, c, "level_list");

            TrackingLinks.track(parameter, 5, "list_banner");
        }
        else if (event == ID_THEMES_BUTTON) {
            this.findImage(262, true).setActive(false);

            ThemeSelectScreen s = new ThemeSelectScreen();
            s.show();
        }
        else if (event == ID_CONNECT_BUTTON) {
            // Acts only when not logged in: a linked account signs out, otherwise the sign-in
            // screen opens.
            if (!FacebookSession.isLoggedIn()) {
                if (FacebookSession.isLinked()) {
                    GameState2.signOut();
                }
                else {
                    FacebookSignInScreen s = new FacebookSignInScreen();
                    s.show();
                }
            }
        }
        else if (event == ID_INVITE_BUTTON) {
            // Pulses the group, shrinks both badges and clears setting 63, so later intro banners
            // use the even split; setting 62 chooses the invite screen over the system share
            // chooser.
            ToggleButton banner = this.bannerGroup;
            banner.pulse(0.25f, 1.25f, 0);
            banner.findWidget(225, false).shrink(0.25f, 0);
            banner.findWidget(228, false).shrink(0.25f, 0);

            GameSave.setSetting(63, 0);

            Analytics.logUiInteraction("Main", "Button", "Share Button", "Pressed");

            if (GameSave.getSetting(62) != 0) {
                InviteScreen enter = new InviteScreen();
                enter.enter();
            }
            else {
                Browser.shareTextChooser(Analytics.getShareUrl(), "Word Stacks");
                Analytics.logShareInvite();
            }
        }
        else {
            // Any other event goes to every widget whose type matches, which can be more than one.
            IteratorBase i = buttons.iterator();

            while (i.hasNext()) {
                TimedGoalWidget b = i.next();
                if (event == b.getType()) {
                    b.getScore();
                }
            }
        }

        return 0;
    }

    @Override
    public final int getProgress() {
        // Focuses the screen and starts the flow at STATE_ANNOUNCED; open calls this unless it is
        // opened paused.
        this.setFocused(true);

        this.setState(STATE_ANNOUNCED);
        return 0;
    }

    @Override
    public final int onUpdate() {
        this.clearPending();

        return 0;
    }

    @Override
    public final boolean canAdvance() {
        return !getView().hasAction(0, true);
    }

    @Override
    public final boolean isReady2() {
        // False only in STATE_CREATED and STATE_ANNOUNCED.
        return this.state > STATE_ANNOUNCED;
    }

    @Override
    public final boolean isFinished() {
        return this.isTopSceneFinishedLocal();
    }

    /**
     * Finished once the root's animation has ended, the screen is active and no PuzzleState has
     * finished: the tests of its twins' isFinished (MainMenuScreen, SignInPrompt).
     */
    public final boolean isTopSceneFinishedLocal() {
        return canAdvance() && isActive() && !PuzzleState.anyFinished();
    }

    @Override
    public final int onLeave() {
        // Re-applies colors and fades the view in over 0.25 s.
        this.refreshLabels();
        this.clearPending();

        getView().fadeIn(0.25f, false);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // Per-frame step with dt in seconds. The countdown runs first, so a due delayed state is
        // entered before the checks below; a 0.5 s delay at dt 0.016 fires on the 32nd frame.
        if (this.paused2) return 0;

        if (this.stateTimer > 0) {
            this.stateTimer -= dt;
            if (this.stateTimer <= 0) {
                this.setState(nextState);
            }
        }

        // Read after the countdown so that it reflects any delayed transition.
        int state = this.state;

        if (state == STATE_PROGRESS_WAIT) {
            if (!pendingButtons.hasItems()) {
                this.setState(STATE_PROGRESS_DONE);
            }
            else {
                TimedGoalWidget node = pendingButtons.peek();

                // A head widget that no longer reports itself finished is removed, and the next
                // one is started.
                if (!node.isFinished()) {
                    pendingButtons.removeFirst();

                    this.setState(STATE_PROGRESS_NEXT);
                }
            }
        }
        else if (state == STATE_REWARDS) {
            // setState would ignore the same state, so advance is called directly on every frame.
            this.advance();
        }
        else if (state == STATE_READY_ANIM) {
            if (Dialog.isTopSceneFinished()) {
                setState(STATE_REWARDS);
            }
        }
        else if (state == STATE_INTERSTITIAL) {
            if (!AdManager.hasActiveAd(false)) {
                setState(STATE_REWARDS);
            }
        }

        // Widgets update on every frame, whatever the state.
        IteratorBase i = buttons.iterator();

        while (i.hasNext()) {
            TimedGoalWidget b = i.next();
            b.update(dt);
        }

        return 0;
    }

    @Override
    public final int onExit() {
        // Also stops onScaleChanged, so no queued transition can fire after this.
        this.paused2 = true;
        getView().fadeOut(0.25f, false, false, 0);
        return 0;
    }

    @Override
    public final int onStart2() {
        // The view starts visible only for an animated open, as its twins SignInPrompt and MainMenuScreen.
        if (animated) {
            getView().setVisible(true);
        }
        else {
            getView().setVisible(false);
        }

        return 0;
    }

    /**
     * Stores popup and winDialog before getProgress because STATE_ANNOUNCED reads popup; builds
     * and attaches the layout, finds the invite group, and adds the screen at the bottom of the
     * screen manager. Returns this for chaining.
     */
    public final MainMenuScreen2 open(boolean paused, boolean animated, LevelController popup, PuzzleLevel matchingLevels, WinDialog parent) {
        super.withName("main");

        this.popup = popup;
        this.winDialog = parent;
        this.animated = animated;

        GameSave.loadDateParts();

        if (this.isBonusUnlocked()) {
            GameSave.getPlayerData().findPosition();
        }

        // Starting slot only; rotatePromo inside buildLayout replaces it from setting 107.
        this.promoIndex = 1;
        this.buildLayout();
        this.attach();

        bannerGroup = getChildButton(ID_INVITE_BUTTON, true);

        this.clearPending();
        this.updateBanner();
        this.hideButtons();

        ScreenManager.addToBottom(this);

        // A paused open keeps the view inactive and leaves the state at STATE_CREATED until
        // getProgress runs.
        if (paused) {
            // getProgress is skipped in this case, so the state machine does not start here.
            getView().setActive(false);
        }
        else {
            this.getProgress();
        }

        // 10050 sets the play label from the saved position, whether or not the open is paused.
        this.dispatchInput(10050);
        this.dispatchInput(10015);

        ColorTintNode.createTinted(getChildButton(ID_CONNECT_BUTTON, true), true);
        ColorTintNode.createTinted(getChildButton(ID_INVITE_BUTTON, true), true);
        ColorTintNode.createTinted(getChildButton(200, true), true);

        return this;
    }

    /**
     * Builds the promo button only for a nonzero, unowned slot after an unforced rotation, which
     * rotates only once the interval has passed.
     */
    public final int addPromoButton(SceneNode2 view, float y) {
        this.rotatePromo(false);

        if (this.promoIndex != 0 && !this.isPromoOwned(this.promoIndex)) {
            SceneNode2 node;
            node = SceneNode2.createBox(view, 0, y, 213, 70, 380, 250, this.getPromoButtonName(), "click", false, 0.2f, false);
            node.setPivot(0.5f, 0.5f);
            node.setDisabled(false);
        }

        return 0;
    }

    /**
     * The play button and its label share tag 200, so lookups by either constant find the same
     * tag.
     */
    static final int ID_WINDOW_PLAY_BUTTON = 200;
    static final int ID_WINDOW_PLAY_BUTTON_HEADER = 200;
    static final int ID_CROSSPROMO_BUTTON = 250;
    static final int ID_THEMES_BUTTON = 260;
    static final int ID_INVITE_BUTTON = 220;
    static final int ID_CONNECT_BUTTON = 230;
}
