package com.solvelix.wordstacks;

/**
 * Daily reward dialog: pick one of three gifts, optionally watch a video to multiply a coin
 * reward, then collect and close.
 */
class DailyRewardScreen extends Dialog {

    /**
     * Shared by all instances: set in open(), cleared in onInit(), so only one dialog runs at a
     * time.
     */
    static boolean isOpen = false;

    // Reward multiplier for watching a video
    int multiplier;
    LevelRule reward;

    // UI we are using
    PooledTextLabel layout;
    RectSprite mainPanel;
    ReusableView giftSet;
    boolean videoOffered;
    boolean closing;
    float collectTimer;
    float hintTimer;
    Widget giftChest;

    // Started collecting the reward?
    boolean collected;
    boolean awaitingVideo;

    public DailyRewardScreen() {
        this.multiplier = 0;
        this.reward = null;
        this.layout = null;
        this.mainPanel = null;
        this.giftSet = null;
        this.videoOffered = false;
        this.closing = false;
        this.collectTimer = 0f;
        this.hintTimer = 0f;
        this.giftChest = null;
        this.collected = false;
        this.awaitingVideo = false;
    }

    // Show the reward that was selected
    public final int showRewardFor(int index) {
        if (closing)
            return 0;

        // Disable the gift buttons
        layout.findChild(111, true).findTextButton(120, true).setGrayed(true);
        // Gift groups 111 to 113 match indices 0 to 2, which is why index + 111 picks the chest.
        layout.findChild(112, true).findTextButton(120, true).setGrayed(true);
        layout.findChild(113, true).findTextButton(120, true).setGrayed(true);
        layout.findTextBox(160, true).fadeOut(0.25f, false, false, 0);

        // A single reward is displayed inside the chest
        giftChest = layout.findChild(index + 111, true);
        giftChest.findEffect(210, true).fadeOut(0.25f, false, false, 0);
        String text;

        // Mode 0 coins, 1 hint, 2 spyglass, 3 shuffle; any other mode is half-price hints with
        // amount in minutes.
        if (reward.mode == 0) {
            giftChest.findImage(140, true).setText("gift_reward_coin");

            text = String.valueOf(reward.amount) + "\u221e";
            findLabel(150, true).setText(text);
        } else if (reward.mode == 2) {
            giftChest.findImage(140, true).setText("gift_reward_tilehint");

            text = "+" + String.valueOf(reward.amount) + " Spyglass";
            findLabel(150, true).setText(text);
        } else if (reward.mode == 1) {
            giftChest.findImage(140, true).setText("gift_reward_wordhint");

            text = "+" + String.valueOf(reward.amount) + " Hint";
            findLabel(150, true).setText(text);
        } else if (reward.mode == 3) {
            giftChest.findImage(140, true).setText("gift_reward_shuffle");

            text = "+" + String.valueOf(reward.amount) + " Shuffle";
            findLabel(150, true).setText(text);
        } else {
            // Base reward
            giftChest.findImage(140, true).setText("gift_reward_hint");

            // And a half price badge
            giftChest.findImage(153, true).setVisible(true);
            giftChest.findRect(158, true).setRotation(15f);

            // 60 gives "1 hour", 120 gives "2 hours", 90 gives "90 minutes".
            int mins = reward.amount / 60;
            if ((reward.amount % 60) == 0) {
                text = mins == 1 ? "Half price hints For 1 hour!" : "Half price hints for " + String.valueOf(mins) + " hours!";
            } else {
                text = "Half price hints for " + String.valueOf(reward.amount) + " minutes!";
            }
            findLabel(150, true).setText(text);

            // Halved and full hint price
            giftChest.findTextBox(155, true).setText(String.valueOf(GameSave.getSetting(120) / 2) + "\u221e");
            // The badge shows the halved price with integer division, e.g. 25 shows 12 beside the
            // full 25.
            text = String.valueOf(GameSave.getSetting(120)) + "\u221e";
            giftChest.findTextBox(157, true).setText(text);
        }

        // Reveal the reward
        SlideAction.createSlideFromActor(giftChest.findImage(145, true), 30f, 1f, 65536);

        // Reveal timeline: the lid flies off and the sound plays at 0.6 s, the reward rises at 1.0
        // s, the chest hides and the label shows at 1.4 s, and the footer slides in at 1.9 s.
        giftChest.offsetTo(0.5f, 0.5f, 0.3f, 2);
        MoveTween.createFrom(giftChest.findTextButton(120, true), 1f, 1f, 1f, 256);
        SlideAction.createSlideFromActor(giftChest.findImage(123, true), 100f, 0.4f, 2).setDelay(0.6f);

        // Opening sound
        SoundManager.addEffect("daily_reward_show", 0.6f, 0, 0, false, 0, null, null);
        AnimationNode o = giftChest.findEffect(126, true);
        o.stopEffects();
        o.setDelay(0.6f);
        o.setVisible(true);

        // Move the reward out of the chest
        giftChest.findChild(130, true).offsetTo(0.5f, 0.5f, 0.3f, 2).setDelay(1f);
        giftChest.findChild(130, true).fadeIn(0.25f, false).setDelay(1f);
        // Matches the 1.4 s delay below; when it runs out, onScaleChanged lifts the reward group
        // to layer 10 as the chest hides.
        hintTimer = 1.4f;
        giftChest.findImage(128, true).fadeOut(0.25f, false, false, 0).setDelay(1.4f);
        giftChest.findImage(123, true).fadeOut(0.25f, false, false, 0).setDelay(1.4f);
        giftChest.findChild(130, true).offsetTo(0.5f, 0.2f, 0.5f, 2).setDelay(1.4f);
        MoveTween.createFrom(giftChest.findChild(130, true), 1f, 1f, 0.5f, 2).setDelay(1.4f);
        findLabel(150, true).fadeIn(0.25f, false).setDelay(1.4f);
        layout.findTextBox(165, true).fadeIn(0.25f, false).setDelay(1.4f);

        // Pull out the footer buttons
        findWidget(230, true).animateIn(0.4f, 256).setDelay(1.9f);

        // Show the video button?
        if (reward.mode == 0 && GameSave.isIntroSeen() && AdManager.canShowBanner()) {
            // The video is only offered for coin rewards, once the intro is seen and a banner can
            // be shown.
            Analytics.logUiInteraction("DailyReward", "Button", "dailyRewardForVideo", "Offered");
            findWidget(220, true).setVisible(true);
            videoOffered = true;
        }
        // Runs even without a video, so the collect button gets centered.
        layoutVideoButton();

        // Hide the gifts that were not picked
        if (index != 0)
            layout.findChild(111, true).fadeOut(0.25f, false, false, 0);
        if (index != 1)
            layout.findChild(112, true).fadeOut(0.25f, false, false, 0);
        if (index != 2)
            layout.findChild(113, true).fadeOut(0.25f, false, false, 0);
        return 0;
    }

    /**
     * Only acts when no video is offered. It is repeated on every onUpdate, so it must stay
     * idempotent.
     */
    public final int layoutVideoButton() {
        Widget o = findWidget(200, true);
        if (!videoOffered) {
            // Center the collect button when there is no video button
            Widget videoArea = findWidget(201, true);
            o.setPosition(videoArea.getPosX(), videoArea.getPosY());
            o.setScale(1f, 1f);

            findLabel(200, true).setFontSizeRatio(36f);
        }
        return 0;
    }

    // Apply the reward to the game state
    public final int finishCollect() {
        // Also commit to the game rotation
        GameSave.advanceDailyRotation();

        // Apply the reward we selected
        DailyRewardHooks.onCollected();
        // Without a pick the rotation still advances and state is still saved, but no reward is
        // applied.
        if (giftChest != null)
            reward.apply(giftChest.findChild(170, true), true);

        // Save state
        GameSave.saveState(true);
        return 0;
    }

    // Fill out the dialogs
    public final int buildDialog() {
        // Builds the node tree; later lookups depend on these ids (111-113 gifts, 120 chest
        // button, 130 reward area, 140 icon, 150 label, 200 collect, 220 video, 230 footer).
        SceneNode2 parent = getBackChild();
        SceneNode2 o;

        // Setup the backdrop / main panel
        o = SceneNode2.createBackgroundNode(parent, 0f, 0f, 640f, 1200f, 0, 1, 0);
        o.setOpacity(0f);
        o.setDisabled(false);

        // Main area
        o = SceneNode2.createButton(parent, 0f, 0f, 510f, 540f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1f, 1f, 16777215);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);
        o.setSpacing(0.5f);
        SceneNode2 mainPanel = o;

        // Title bar
        o = SceneNode2.createButton(o, 0f, 15f, 550f, 91f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1f, 1f, 16777215);
        o.setColor(15474619);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);
        o.setSpacing(0f);

        o = SceneNode2.createLayerNode(o, 0f, 0f, 550f, 52f, 30, 20, "DAILY REWARD", "hdr", 52f, 16777215, 0, 0, false, false);

        // Selection
        o = SceneNode2.createRootNode(mainPanel, 0f, 205f, 500f, 220f, 26, 100);
        SceneNode2 choiceArea = o;

        // First gift
        SceneNode2 gift;
        {
            o = SceneNode2.createRootNode(o, 0f, 0f, 208f, 208f, 26, 111);
            o.setDisabled(false);
            o.setPivot(0.5f, 0.5f);
            gift = o;

            SceneNode2 frame = SceneNode2.createBox(o, 0f, 0f, 208f, 208f, 26, 120, "", "ui_slide_out", false, 0f, false);
            frame.setPivot(0.5f, 0.5f);
            SceneNode2.createTextureNode(frame, 0f, 0f, 208f, 208f, 26, 128, "", -1, 0f, 0f, 1f, 1f);

            o = SceneNode2.createTextureNode(frame, 0f, 0f, 208f, 208f, 26, 123, "", -1, 0f, 0f, 1f, 1f);
            o.setPivot(0.125f, 0.43f);

            o = SceneNode2.createTextureNode(frame, 0f, 0f, 208f, 208f, 26, 180, "gift_overlay", -1, 0f, 0f, 1f, 1f);
            o.setDisabled(false);
            o.setOpacity(0.2f);

            // Sparkle
            SceneNode2.createTextNode(frame, 0f, 0f, 1f, 1f, 30, 210, "wsfx_slowsparkle01");

            // Audio
            SceneNode2.createTextNode(frame, 0f, 0f, 1f, 1f, 30, 126, "wsfx_dailyopen").setDisabled(false);

            // Gift reward
            SceneNode2 rewardArea = SceneNode2.createRootNode(gift, 0f, 0f, 220f, 220f, 28, 130);
            rewardArea.setDisabled(false);
            rewardArea.setPivot(0.5f, 0.0f);
            rewardArea.setAlignmentMode(-1);
            rewardArea.setPivot(0.5f, 0.5f);

            SceneNode2 icon = SceneNode2.createTextureNode(rewardArea, 0f, 0f, 200f, 200f, 28, 140, "", -1, 0f, 0f, 1f, 1f);
            icon.setPivot(0.5f, 0.5f);

            // Badge
            SceneNode2 badge = SceneNode2.createTextureNode(icon, 10f, 10f, 90f, 90f, 12, 153, "store_badge", -1, 0.f, 0.f, 1.f, 1.f);
            badge.setDisabled(false);

            SceneNode2.createLayerNode(badge, 2f, 21f, 90f, 24f, 26, 155, "", "num", 24f, 16777215, 0, 0, false, false);
            SceneNode2.createLayerNode(badge, 2f, 21f, 90f, 24f, 28, 157, "", "num", 24f, 16777215, 0, 0, false, false);
            SceneNode2.createBackgroundNode(badge, 0f, 31f, 60f, 3f, 28, 158, 12597547).setPivot(0.5f, 0.5f);

            // Visual burst
            o = SceneNode2.createTextureNode(icon, 0f, 0f, 400f, 400f, 30, 145, "sunburst", -1, 0f, 0f, 1f, 1f);
            o.setAlignmentMode(-1);
            o.setPivot(0.5f, 0.5f);

            // The collection point
            SceneNode2.createRootNode(rewardArea, 0f, 60f, 80f, 80f, 28, 170).setPivot(0.5f, 0.5f);
        }

        // Second gift
        o = SceneNode2.createRootNode(choiceArea, 0f, 0f, 208f, 208f, 26, 112);
        o.rescaleFrom(gift, true);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        // Third gift
        o = SceneNode2.createRootNode(choiceArea, 0f, 0f, 208f, 208f, 26, 113);
        o.rescaleFrom(gift, true);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        o = SceneNode2.createLayerNode(mainPanel, 0f, 60f, 266f, 22f, 28, 160, "Pick your daily gift!", "hdr", 32f, 16777215, 0, 0, false, false);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        o = SceneNode2.createLayerNode(mainPanel, 0f, 120f, 266f, 32f, 26, 165, "Congratulations!", "hdr", 32f, 16777215, 0, 0, false, false);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        o = SceneNode2.createLayerNode(mainPanel, 0f, 370f, 266f, 32f, 26, 150, "", "hdr", 32f, 16777215, 0, 0, false, false);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        o = SceneNode2.createRootNode(mainPanel, 0f, 36f, 510f, 80f, 28, 230);
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);
        SceneNode2 footer = o;

        // Double button (for video)
        {
            // Fixed at build time: multiplier 2 and amount 50 give "+50". This needs reward set,
            // which open() checks before calling.
            String dailyRewardText = "+" + String.valueOf(((multiplier - 1) * reward.amount)) + "\u221e";

            o = SceneNode2.createBox(footer, -120f, 0f, 240f, 80f, 30, 220, "button_blue", "click", false, 0f, true);
            o.setDisabled(false);
            o.setPivot(0.5f, 0.5f);

            SceneNode2.createTextureNode(o, 40f, 0f, 50f, 50f, 14, 220, "videos", -1, 0f, 0f, 1f, 1f).setPivot(0.5f, 0.5f);
            SceneNode2.createLayerNode(o, 25f, 0f, 240f, 100f, 30, 220, dailyRewardText, "hdr", 30f, 16777215, 0, 0, false, false);
        }

        // Single button (for no video)
        o = SceneNode2.createBox(footer, 120f, 0f, 240f, 80f, 30, 200, "button", "click", false, 0f, true);
        o.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(o, 0f, 0f, 240f, 80f, 0, 200, "COLLECT", "hdr", 30f, 16777215, 0, 0, false, false);
        SceneNode2.createButton(o, 0f, 0f, 240f, 80f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1f, 1f, 16777215);

        // Position of the single button when no video is offered
        o = SceneNode2.createRootNode(footer, 0f, 0f, 266f, 80f, 30, 201);
        // Invisible marker giving the spot the collect button moves to when no video is offered.
        o.setDisabled(false);
        o.setPivot(0.5f, 0.5f);

        renderTree(0f);
        return 0;
    }

    // Set up the three gifts
    public final int setupChests() {
        // Lazy create
        if (giftSet == null) {
            // Created once and reused; only the order is reshuffled on each setup.
            ReusableView o = new ReusableView();
            o.resetSelf();
            giftSet = o;

            o.add("gift_green");
            giftSet.add("gift_red");
            giftSet.add("gift_yellow");
        }

        // Shuffle the gift colours
        giftSet.shuffle();
        // The x spread steps down by 0.75, giving 1.25, 0.5 and -0.25; the middle chest sits at y
        // 0.85, the others at 0.5.
        float chestSpread = 1.25f;
        for (int i = 0; i < 3; i++) {
            Widget chest = layout.findChild(i + 111, true);

            // Place the gift
            chest.setAnchor(chestSpread, Utils.pick(i == 1, 0.85f, 0.5f));

            chest.findTextButton(120, true).setScale(0.7f, 0.7f);
            TimedEffect.create(chest.findTextButton(120, true), 2, 0.75f, 1f, 16777215, 393216);
            // The value comes back as e.getInt() on a click and selects the gift index for
            // showRewardFor.
            chest.findTextButton(120, true).setExtraInt(i);
            chestSpread = chestSpread - 0.75f;

            // Disable the overlay
            chest.findImage(180, true).setBlend(true);

            chest.findChild(130, true).setScale(0.5f, 0.5f);

            // Gift colour for the bottom and the lid
            chest.findImage(128, true).setText(giftSet.get(i) + "_bottom");
            chest.findImage(123, true).setText(giftSet.get(i) + "_lid");
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Any interaction tries to collect; this always reports true.
        startCollect();
        return true;
    }

    // Allow the dialog to be opened again
    @Override
    public final int onInit() {
        // Clears the shared flag so the dialog can be opened again.
        isOpen = false;
        return 0;
    }

    // Respond to actions
    @Override
    public final int onNodeEvent(int action, Event origin, Event event0, Event paramMessageNodeData) {
        // If we're closing ignore any messages
        if (closing)
            return 0;

        switch (action) {
            case 10010:
                // Watched a video to get a second claim?
                if (awaitingVideo) {
                    awaitingVideo = false;
                    // awaitingVideo is cleared first, so a repeated 10010 posts action 2 only
                    // once.
                    createEffect(2, 0.5f, false);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    // Respond to key events
    @Override
    public final boolean matchesName(String name) {
        // Always returns false, even when "enter" starts collecting.
        if (name.compareTo("enter") == 0) {
            // Trigger continue
            startCollect();
        }
        return false;
    }

    // Respond to node actions
    @Override
    public final int onNodeEventWithData(int action, Event node, Event e) {
        // If we're closing ignore any messages
        if (closing)
            return 0;

        // Remove the lid
        if (action == 120) {
            // Identify the reward we selected
            showRewardFor(e.getInt());

            // Claim the reward right away
            finishCollect();
        } else if (action == 200) {
            // Start the collect animation / claim reward
            startCollect();
        } else if (action == 220) {
            // Ask for the video
            AdManager.requestBanner(false, false);
            // Arms the 10010 handler for when the video finishes.
            awaitingVideo = true;

            // Disable the button
            getChildButton(220, true).setLocked(true);

            // Tracker
            Analytics.logUiInteraction("DailyReward", "Button", "dailyRewardForVideo", "Pressed");
        }

        return 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(mainPanel);

        // Re-evaluate the video button
        layoutVideoButton();
        return 0;
    }

    // Perform an action
    @Override
    public final int handleTimer(int eventCode) {
        // Ignore if we're closing
        if (closing)
            return 0;

        // Event 1 collects. Event 2 multiplies the reward after a video, then posts event 1 after
        // 0.5 s.
        if (eventCode == 1) {
            // Claim the reward
            startCollect();
        } else if (eventCode == 2) {
            // Needs a gift to have been picked, since giftChest is set only in showRewardFor.
            Widget rewardIcon = giftChest.findImage(140, true);
            Label rewardLabel = findLabel(150, true);

            // Multiply the reward after the video; the extra coins are granted and held back for
            // the collect like the ones granted at the pick
            int extra = reward.amount * multiplier - reward.amount;
            GameSave.logRewardEvent(extra, "daily", "");
            GameController.selectTile(extra);
            reward.pendingAmount += extra;
            reward.amount = reward.amount * multiplier;

            // Visual feedback
            String text = "+" + String.valueOf(reward.amount) + "\u221e";
            rewardLabel.setText(text);
            rewardIcon.setVisible(false);
            rewardLabel.setVisible(false);
            rewardIcon.animateIn(0.4f, 256);
            rewardLabel.animateIn(0.4f, 256);

            // Can only claim once
            createEffect(1, 0.5f, false);
        }
        return 0;
    }

    // Per-frame logic, finish closing the dialog if we're waiting
    @Override
    public final int onScaleChanged(float dt) {
        // While closing, each tick waits for the layout animations to end before handing back to
        // the board.
        if (closing) {
            if (!layout.hasAction(0, true)) {
                GameController.refreshTileBoard();
                ScreenManager.moveToFront(this, true);
                EntityCommands.dispatchThree(10029, null, null, null);
            }
            return 0;
        }

        // Collect timer?
        if (collectTimer > 0f) {
            // Set by startCollect to 0.8 s or 0.3 s; the dialog closes once it runs out.
            collectTimer = collectTimer - dt;
            if (collectTimer <= 0f)
                close();
        }
        if (hintTimer > 0f) {
            hintTimer = hintTimer - dt;
            if (hintTimer <= 0f)
                giftChest.findChild(130, true).setLayerDepth(10);
        }

        // Disabled chests
        for (int i = 0; i < 3; i++) {
            // The overlay follows its button's enabled state, so every overlay hides after a pick.
            Widget layoutChild = layout.findChild(i + 111, true);
            ToggleButton o = layoutChild.findTextButton(120, true);

            // Show the overlay while the gift button is enabled
            layoutChild.findImage(180, true).setVisible(o.isEnabled());
        }

        return 0;
    }

    public final DailyRewardScreen open() {
        // Initialized before the isOpen check; a second open dismisses this new instance and
        // leaves the first one running.
        super.initialize("daily reward");

        // Already in progress?
        if (isOpen) {
            ScreenManager.moveToFront(this, true);
            return this;
        }
        isOpen = true;

        // Stop front end ads while open
        if (GameSave.isIntroSeen())
            AdManager.updateBanner(false);

        // Setup the reward
        multiplier = GameSave.getSetting(112);
        reward = LevelRule.pickLevel(GameSave.getScoringRules());

        // Don't show dialog if there's no reward
        if (reward == null) {
            // Dismissed before building, so everything below may rely on reward being set.
            ScreenManager.moveToFront(this, true);
            return this;
        }

        // Show dialog
        buildDialog();
        // Must come before the find lookups that follow.
        attach();

        // Grab dialog positions
        layout = findPanel(10, true);
        mainPanel = findOverlay(1, true);

        // Opening sound
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        layout.animateIn(0.4f, 256);
        layout.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
        layout.findTextBox(20, true).animateIn(0.4f, 256).setDelay(0.15f);
        layout.findChild(111, true).animateIn(0.4f, 256).setDelay(0.2f);
        layout.findChild(112, true).animateIn(0.4f, 256).setDelay(0.2f);
        layout.findChild(113, true).animateIn(0.4f, 256).setDelay(0.2f);
        layout.findTextBox(160, true).animateIn(0.4f, 256).setDelay(0.25f);
        mainPanel.fadeIn(0.25f, false);

        // Pick a gift set (and shuffle!)
        setupChests();

        // Start the scene on top of everything
        SoundManager.preloadSound("daily_reward_show", 0, false);
        ScreenManager.addToTop(this);
        EntityCommands.sendString(10046, getName());

        // Disable tile HUD
        GameController.startLevel(8, true);
        GameController.setTileBoardIndex(getIndex2());

        // To make sure we receive this timer we register ourselves here
        getInputHandler().listen(10010);

        // Registered above so the video-complete event 10010 reaches onNodeEvent.
        ColorTintNode.createTinted(findWidget(200, true), true);

        // Resync resolution
        resetCamera(mainPanel);
        return this;
    }

    // Clean up the dialog and return to the HUD scene when we're done
    public final int close() {
        if (!closing) {
            // Set first so every guarded handler ignores input during the slide-out.
            closing = true;

            // Pop ui off the scene list
            EntityCommands.sendString(10047, getName());

            // Show the HUD again
            GameController.setHudEnabled(8, true);

            // Slide out
            layout.shrink(0.25f, 0);
            layout.fadeOut(0.25f, false, false, 0);
            mainPanel.fadeOut(0.25f, false, false, 0);
        }
        return 0;
    }

    // Kick off the collect animation
    public final int startCollect() {
        // If we're closing ignore any messages (or repeats)
        if (closing || collected)
            return 0;

        // Play extra FX, wait for it to finish then close the menu
        if (giftChest != null && collectTimer == 0f) {
            // Needs a pick and an idle timer; collected then blocks repeats. Coin rewards wait 0.8
            // s, the others 0.3 s.
            if (reward.mode == 0) {
                findLabel(150, true).fadeOut(0.25f, false, false, 0);
                collectTimer = 0.8f;
            } else {
                // Very quick close for the other rewards
                giftChest.findImage(140, true).pulse(0.25f, 1.25f, 0);
                collectTimer = 0.3f;
            }

            // Claim what we can for the reward
            reward.revert(giftChest.findChild(170, true));
            collected = true;
        }

        return 0;
    }
}
