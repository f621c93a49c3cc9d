/*
 * Runs a gift reveal dialog that only one caller can hold open at a time. open picks a LevelRule
 * from the scoring rules and applies it. It then builds a box-and-buttons scene tree and animates
 * it in. A tap on the box or the OPEN button, or the enter key, calls buildRewardView, which fills
 * in art and text from reward.mode and schedules the opening animation. COLLECT calls collect,
 * which arms autoCloseTimer. onScaleChanged is the per-tick driver: it counts both timers down by
 * dt and calls dismiss when the close timer runs out. After the close animation ends, it refreshes
 * the tile board and calls moveToFront.
 */
package com.solvelix.wordstacks;

class GiftMessageDialog extends Dialog {
    /**
     * Shared by all instances. open sets it before a rule is picked and only onInit clears it, so
     * while it is true every later open skips building and returns at once.
     */
    static boolean active;

    /**
     * Set once by dismiss. After that, every input path returns early and onScaleChanged only
     * waits for root's actions to end.
     */
    boolean closed = false;
    /**
     * Set by collect so the rule is reverted into the scene at most once.
     */
    boolean rewarded = false;
    /**
     * Seconds left before dismiss. Any nonzero value also tells collect that collection has
     * already started.
     */
    float autoCloseTimer = 0.0f;
    /**
     * Seconds left before node 130 gets layer depth 10. buildRewardView starts it at 1.4.
     */
    float hintTimer = 0.0f;
    /**
     * Rule picked in open. When it is null, open builds nothing.
     */
    LevelRule reward = null;
    /**
     * Panel node 10 from buildDialog, looked up after attach. Its running actions gate the final
     * close.
     */
    PooledTextLabel root = null;
    /**
     * Full-screen backdrop node 1. onUpdate passes it to resetCamera on every update.
     */
    RectSprite dialogPanel = null;
    /**
     * Box group node 111. Only buildRewardView assigns it, and collect does nothing while it is
     * null, so COLLECT has no effect before the reveal.
     */
    Widget content = null;

    @Override
    public final int onInit() {
        // Clears the single-dialog guard so a later open can build again, and calls revert on the
        // rule with no target node.
        active = false;
        if (reward != null) {
            reward.revert(null);
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        // Any interaction attempts a collect. collect's guards make this a no-op before the
        // reveal, after the first collect and after dismiss.
        collect();
        return true;
    }

    @Override
    public final int onUpdate() {
        resetCamera(dialogPanel);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // After dismiss, waits until root has no running action (the 0.25 s shrink and fade)
        // before refreshing the board and moving the dialog to the front.
        if (closed) {
            if (!root.hasAction(0, true)) {
                GameController.refreshTileBoard();
                ScreenManager.moveToFront(this, true);
            }
            return 0;
        }
        if (autoCloseTimer > 0.0f) {
            // dt is subtracted once per tick. With a 0.8 s delay and dt near 0.02, dismiss runs
            // around the 40th tick.
            autoCloseTimer -= dt;
            if (autoCloseTimer <= 0.0f) {
                dismiss();
            }
        }
        if (hintTimer > 0.0f) {
            hintTimer -= dt;
            if (hintTimer <= 0.0f) {
                // Fires at the same 1.4 s mark as the delayed steps in buildRewardView. It sets
                // node 130's depth, which has no delayed action of its own there.
                content.findChild(130, true).setLayerDepth(10);
            }
        }
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {
        // The enter key acts as a tap on OPEN (200) if it is visible and unlocked, otherwise on
        // COLLECT (210) under the same test. The name is never reported as matched.
        if (name.compareTo("enter") == 0) {
            if (getChildButton(200, true).isVisible() && !getChildButton(200, true).isLocked()) {
                buildRewardView();
            } else if (getChildButton(210, true).isVisible() && !getChildButton(210, true).isLocked()) {
                collect();
            }
        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int nodeId, Event event, Event data) {
        if (closed) {
            return 0;
        }
        // Node 120 is the gift box and 200 the OPEN button; both start the reveal. Node 210 is
        // COLLECT.
        if (nodeId == 120 || nodeId == 200) {
            buildRewardView();
        } else if (nodeId == 210) {
            collect();
        }
        return 0;
    }

    public final GiftMessageDialog open(String body, String headline) {
        super.initialize("quest reward");
        // A dialog is already showing, so this instance is moved to front without building
        // anything.
        if (active) {
            ScreenManager.moveToFront(this, true);
            return this;
        }
        // The guard is set before the rule is picked, so a null rule still leaves it on until
        // onInit runs.
        active = true;
        LevelRule level = LevelRule.pickLevel(GameSave.getScoringRules());
        reward = level;
        if (level == null) {
            ScreenManager.moveToFront(this, true);
            return this;
        }
        // The rule is applied before any scene is built, so it is in effect while the dialog
        // shows.
        level.apply(null, true);
        buildDialog(body, headline);
        attach();
        // These lookups run after attach and use ids assigned in buildDialog: 10 is the panel and
        // 1 the backdrop.
        root = findPanel(0x0A, true);
        dialogPanel = findOverlay(1, true);
        SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);
        // Staggered entrance, each step 0.4 s long. The panel starts at once, header node 20 at
        // 0.1 and 0.15 s, box group 111 at 0.2 s and OPEN (200) at 0.25 s.
        root.animateIn(0.4f, 256);
        root.findProgress(20, true).animateIn(0.4f, 256).setDelay(0.1f);
        root.findTextBox(20, true).animateIn(0.4f, 256).setDelay(0.15f);
        root.findChild(0x6F, true).animateIn(0.4f, 256).setDelay(0.2f);
        root.findTextButton(200, true).animateIn(0.4f, 256).setDelay(0.25f);
        dialogPanel.fadeIn(0.25f, false);
        buildBackdrop();
        // Preloads the sound that buildRewardView plays 0.6 s into the reveal.
        SoundManager.preloadSound("daily_reward_show", 0, false);
        ScreenManager.addToTop(this);
        // Event 10046 is paired with event 10047, which dismiss sends with the same name.
        EntityCommands.sendString(10046, getName());
        GameController.startLevel(8, true);
        GameController.setTileBoardIndex(getIndex2());
        // Both action buttons get a tint node up front, though COLLECT only animates in during the
        // reveal.
        ColorTintNode.createTinted(getChildButton(210, true), true);
        ColorTintNode.createTinted(getChildButton(200, true), true);
        resetCamera(dialogPanel);
        return this;
    }

    public final int buildDialog(String prefix, String headline) {
        // Builds the whole tree in one pass. Each node gets a numeric id (1, 10, 20, 111, 120,
        // 130, 200, 210 and others) that open, buildBackdrop and buildRewardView look up later.
        SceneNode2 scene = getBackChild();
        SceneNode2 backdrop = SceneNode2.createBackgroundNode(scene, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
        backdrop.setSpacing(0.0f);
        backdrop.setDisabled(false);
        SceneNode2 panel = SceneNode2.createButton(scene, 0.0f, 0.0f, 510.0f, 540.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);
        panel.setSpacing(0.5f);
        SceneNode2 header = SceneNode2.createButton(panel, 0.0f, 10.0f, 550.0f, 91.0f, 0x1A, 0x14, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        header.setColor(15474619);
        header.setDisabled(false);
        header.setPivot(0.5f, 0.5f);
        header.setSpacing(0.0f);
        SceneNode2.createLayerNode(header, 0.0f, 0.0f, 550.0f, 52.0f, 0x1E, 0x14, headline, "hdr", 52.0f, 0x00FFFFFF, 0, 0, false, false);
        SceneNode2 panelArt = SceneNode2.createRootNode(panel, 0.0f, 205.0f, 500.0f, 220.0f, 0x1A, 100);
        SceneNode2 rescue = SceneNode2.createRootNode(panelArt, 0.0f, 0.0f, 208.0f, 208.0f, 0x1A, 111);
        rescue.setDisabled(false);
        rescue.setPivot(0.5f, 0.5f);
        SceneNode2 box = SceneNode2.createBox(rescue, 0.0f, 0.0f, 208.0f, 208.0f, 0x1A, 120, "", "ui_slide_out", false, 0.0f, false);
        box.setPivot(0.5f, 0.5f);
        // prefix is the body string passed to open, used as a texture name stem. For example,
        // prefix "gift" yields "gift_bottom" here and "gift_lid" for the lid.
        SceneNode2.createTextureNode(box, 0.0f, 0.0f, 208.0f, 208.0f, 0x1A, 128, prefix + "_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        SceneNode2 lidGroup = SceneNode2.createRootNode(box, 0.0f, 0.0f, 208.0f, 208.0f, 0x1A, 123);
        lidGroup.setPivot(0.5f, 0.43f);
        SceneNode2 lid = SceneNode2.createTextureNode(lidGroup, 0.0f, 0.0f, 208.0f, 208.0f, 0x1E, 123, prefix + "_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        lid.setPivot(0.125f, 0.43f);
        SceneNode2 giftOverlay = SceneNode2.createTextureNode(box, 0.0f, 0.0f, 208.0f, 208.0f, 0x1A, 0xB4, "gift_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        giftOverlay.setDisabled(false);
        giftOverlay.setSpacing(0.2f);
        SceneNode2.createTextNode(box, 0.0f, 0.0f, 1.0f, 1.0f, 0x1E, 0xDC, "wsfx_slowsparkle01");
        SceneNode2.createTextNode(box, 0.0f, 0.0f, 1.0f, 1.0f, 0x1E, 126, "wsfx_dailyopen").setDisabled(false);
        // Node 130 holds the reward art. buildBackdrop sets its scale to half, and buildRewardView
        // moves it and fades it in from 1.0 s.
        SceneNode2 popArt = SceneNode2.createRootNode(rescue, 0.0f, 0.0f, 220.0f, 220.0f, 0x1C, 130);
        popArt.setDisabled(false);
        popArt.setPivot(0.5f, 0.0f);
        popArt.setAlignmentMode(0xFFFFFFFF);
        popArt.setPivot(0.5f, 0.5f);
        // Node 140 gets a texture name only when buildRewardView picks one from the reward mode.
        SceneNode2 rewardArt = SceneNode2.createTextureNode(popArt, 0.0f, 0.0f, 200.0f, 200.0f, 0x1C, 140, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        rewardArt.setPivot(0.5f, 0.5f);
        // Badge 153, with its labels 155 and 157 and bar 158, is made visible only in the default
        // (half-price) case of buildRewardView.
        SceneNode2 badge = SceneNode2.createTextureNode(rewardArt, 10.0f, 10.0f, 90.0f, 90.0f, 0x0C, 153, "store_badge", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        badge.setDisabled(false);
        SceneNode2.createLayerNode(badge, 2.0f, 21.0f, 90.0f, 24.0f, 0x1A, 155, "", "num", 24.0f, 0x00FFFFFF, 0, 0, false, false);
        SceneNode2.createLayerNode(badge, 2.0f, 21.0f, 90.0f, 24.0f, 0x1C, 157, "", "num", 24.0f, 0x00FFFFFF, 0, 0, false, false);
        SceneNode2 reflection = SceneNode2.createBackgroundNode(badge, 0.0f, 31.0f, 60.0f, 3.0f, 0x1C, 0x9E, 12597547);
        reflection.setPivot(0.5f, 0.5f);
        SceneNode2 sunburst = SceneNode2.createTextureNode(rewardArt, 0.0f, 0.0f, 400.0f, 400.0f, 0x1E, 145, "sunburst", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        sunburst.setAlignmentMode(-1);
        sunburst.setPivot(0.5f, 0.5f);
        // Node 170 is the target that collect passes to reward.revert.
        SceneNode2 wash = SceneNode2.createRootNode(popArt, 0.0f, 60.0f, 80.0f, 80.0f, 0x1C, 0xAA);
        wash.setPivot(0.5f, 0.5f);
        SceneNode2 congrats = SceneNode2.createLayerNode(panel, 0.0f, 120.0f, 266.0f, 32.0f, 0x1A, 0xA5, "Congratulations!", "hdr", 32.0f, 0x00FFFFFF, 0, 0, false, false);
        congrats.setDisabled(false);
        congrats.setPivot(0.5f, 0.5f);
        // Label 150 stays empty until buildRewardView writes the reward text into it.
        SceneNode2 headlineNode = SceneNode2.createLayerNode(panel, 0.0f, 370.0f, 266.0f, 32.0f, 0x1A, 0x96, "", "hdr", 32.0f, 0x00FFFFFF, 0, 0, false, false);
        headlineNode.setDisabled(false);
        headlineNode.setPivot(0.5f, 0.5f);
        // OPEN (200) and COLLECT (210) share one position. The reveal fades OPEN out at 0.15 s and
        // animates COLLECT in at 1.9 s.
        SceneNode2 open = SceneNode2.createBox(panel, 0.0f, 36.0f, 240.0f, 80.0f, 0x1C, 0xC8, "button", "click", false, 0.0f, true);
        open.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(open, 0.0f, 0.0f, 240.0f, 80.0f, 0x00, 0xC8, "OPEN", "hdr", 30.0f, 0x00FFFFFF, 0, 0, false, false);
        SceneNode2.createButton(open, 0.0f, 0.0f, 240.0f, 80.0f, 0x00, 0xC8, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        SceneNode2 collect = SceneNode2.createBox(panel, 0.0f, 36.0f, 240.0f, 80.0f, 0x1C, 0xD2, "button", "click", false, 0.0f, true);
        collect.setPivot(0.5f, 0.5f);
        collect.setDisabled(false);
        SceneNode2.createLayerNode(collect, 0.0f, 0.0f, 240.0f, 80.0f, 0x00, 0xD2, "COLLECT", "hdr", 30.0f, 0x00FFFFFF, 0, 0, false, false);
        SceneNode2.createButton(collect, 0.0f, 0.0f, 240.0f, 80.0f, 0x00, 0xD2, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 0x00FFFFFF);
        renderTree(0.0f);
        return 0;
    }

    public final int buildBackdrop() {
        Widget panel = root.findChild(0x6F, true);
        panel.setAnchor(0.5f, 0.75f);
        // Starts a TimedEffect on box 120 and a wobble on node 123. buildRewardView later clears
        // node 123's actions when the box opens.
        TimedEffect.create(panel.findTextButton(120, true), 2, 1.05f, 1.0f, 0x00FFFFFF, 0x60000);
        panel.findChild(0x7B, true).wobble(3.0f, 4.0f, 0x10000);
        panel.findChild(0x7B, true).setLayerDepth(1);
        panel.findImage(180, true).setBlend(true);
        // Node 130 starts at half scale.
        findWidget(130, true).setScale(0.5f, 0.5f);
        return 0;
    }

    public final int buildRewardView() {
        String label;
        if (closed) {
            return 0;
        }
        // Locks the box and OPEN so matchesName's isLocked check no longer routes to them, then
        // pulses OPEN and fades it out.
        getChildButton(120, true).setLocked(true);
        getChildButton(0xC8, true).setLocked(true);
        getChildButton(0xC8, true).pulse(0.25f, 1.25f, 0);
        getChildButton(0xC8, true).fadeOut(0.25f, false, false, 0).setDelay(0.15f);
        (content = root.findChild(0x6F, true)).findEffect(0xDC, true).fadeOut(0.25f, false, false, 0);
        // mode picks the texture for node 140 and the text for label 150. Modes 0 to 3 are coins,
        // hint, spyglass and shuffle; any other value is a timed half-price offer.
        switch (reward.mode) {
            case 0:
                content.findImage(0x8C, true).setText("gift_reward_coin");
                findLabel(0x96, true).setText(String.valueOf(reward.amount) + "∞");
                break;
            case 2:
                content.findImage(0x8C, true).setText("gift_reward_tilehint");
                findLabel(0x96, true).setText("+" + String.valueOf(reward.amount) + " Spyglass");
                break;
            case 1:
                content.findImage(0x8C, true).setText("gift_reward_wordhint");
                findLabel(0x96, true).setText("+" + String.valueOf(reward.amount) + " Hint");
                break;
            case 3:
                content.findImage(0x8C, true).setText("gift_reward_shuffle");
                findLabel(0x96, true).setText("+" + String.valueOf(reward.amount) + " Shuffle");
                break;
            default:
                content.findImage(0x8C, true).setText("gift_reward_hint");
                content.findImage(0x99, true).setVisible(true);
                content.findRect(0x9E, true).setRotation(15.0f);
                // amount is in minutes. 60 gives "Half price hints For 1 hour!", 120 gives "Half
                // price hints for 2 hours!" and 90 gives "Half price hints for 90 minutes!".
                if (reward.amount % 60 == 0) {
                    int hours = reward.amount / 60;
                    if (hours == 1) {
                        label = "Half price hints For 1 hour!";
                    } else {
                        label = "Half price hints for " + String.valueOf(hours) + " hours!";
                    }
                    findLabel(0x96, true).setText(label);
                } else {
                    findLabel(0x96, true).setText("Half price hints for " + String.valueOf(reward.amount) + " minutes!");
                }
                // Shows setting 120 halved with integer division next to its full value. For
                // example, 25 shows 12 and 25.
                content.findTextBox(0x9B, true).setText(String.valueOf(GameSave.getSetting(120) / 2) + "∞");
                content.findTextBox(0x9D, true).setText(String.valueOf(GameSave.getSetting(120)) + "∞");
                break;
        }
        // Reveal timeline in seconds: at 0, node 145 slides, node 123 turns back, and content and
        // node 120 move. At 0.6, node 123 slides, the sound plays and effect 126 restarts. At 1.0,
        // node 130 moves and fades in. At 1.4, nodes 128 and 123 fade, node 130 moves again and
        // labels 150 and 165 fade in. At 1.9, COLLECT enters.
        Widget lid = content.findImage(0x91, true);
        SlideAction.createSlideFromActor(lid, 30.0f, 1.0f, 0x10000);
        Widget sunburst = content.findChild(0x7B, true);
        // The rotation is read before the wobble is cleared, so the slide by its negative starts
        // from the angle the wobble left.
        float originalY = sunburst.getRotation();
        sunburst.clearActions();
        sunburst.setLayerDepth(-1);
        SlideAction.createSlideFromActor(sunburst, -originalY, 0.4f, 0);
        content.offsetTo(0.5f, 0.5f, 0.6f, 2);
        Widget popArt = content.findTextButton(120, true);
        MoveTween.createFrom(popArt, 1.0f, 1.0f, 1.0f, 0x100);
        Widget poppedLid = content.findImage(0x7B, true);
        SlideAction.createSlideFromActor(poppedLid, 100.0f, 0.4f, 2).setDelay(0.6f);
        SoundManager.addEffect("daily_reward_show", 0.6f, 0, 0, false, 0, null, null);
        AnimationNode wash = content.findEffect(126, true);
        wash.resetPlayback();
        wash.setDelay(0.6f);
        wash.setVisible(true);
        Widget iconNode = content.findChild(0x82, true);
        iconNode.offsetTo(0.5f, 0.5f, 0.3f, 2).setDelay(1.0f);
        Widget iconHold = content.findChild(0x82, true);
        iconHold.fadeIn(0.25f, false).setDelay(1.0f);
        // hintTimer mirrors the 1.4 s delays so onScaleChanged applies node 130's depth change at
        // that moment.
        hintTimer = 1.4f;
        Widget banner = content.findImage(0x80, true);
        banner.fadeOut(0.25f, false, false, 0).setDelay(1.4f);
        Widget slidingLid = content.findImage(0x7B, true);
        slidingLid.fadeOut(0.25f, false, false, 0).setDelay(1.4f);
        Widget bounceIcon = content.findChild(0x82, true);
        bounceIcon.offsetTo(0.5f, 0.2f, 0.5f, 2).setDelay(1.4f);
        Widget scaleIcon = content.findChild(0x82, true);
        MoveTween.createFrom(scaleIcon, 1.0f, 1.0f, 0.5f, 2).setDelay(1.4f);
        findLabel(0x96, true).fadeIn(0.25f, false).setDelay(1.4f);
        root.findTextBox(0xA5, true).fadeIn(0.25f, false).setDelay(1.4f);
        getChildButton(210, true).animateIn(0.4f, 256).setDelay(1.9f);
        return 0;
    }

    public final int collect() {
        // Runs at most once, only after the reveal and before dismiss. A nonzero autoCloseTimer
        // also means collection is already under way.
        if (closed || rewarded || content == null || autoCloseTimer != 0.0f) {
            return 0;
        }
        rewarded = true;
        getChildButton(0xD2, true).setLocked(true);
        float delay = 0.3f;
        // Coins fade the label and wait 0.8 s before closing. Every other mode pulses the art and
        // closes after 0.3 s.
        if (reward.mode == 0) {
            findLabel(0x96, true).fadeOut(0.25f, false, false, 0);
            delay = 0.8f;
        } else {
            content.findImage(0x8C, true).pulse(0.25f, 1.25f, 0);
        }
        autoCloseTimer = delay;
        // The rule is reverted with node 170 as target, unlike onInit, which passes null.
        reward.revert(content.findChild(170, true));
        return 0;
    }

    public final int dismiss() {
        if (closed) {
            return 0;
        }
        // closed is set first so later input and the timers stop acting. onScaleChanged then waits
        // for root's 0.25 s shrink and fade to end.
        closed = true;
        EntityCommands.sendString(10047, getName());
        GameController.setHudEnabled(8, true);
        root.shrink(0.25f, 0);
        root.fadeOut(0.25f, false, false, 0);
        dialogPanel.fadeOut(0.25f, false, false, 0);
        return 0;
    }
}
