/*
 * Shows a theme unlock as a gift: open() marks the theme's tutorial flag, builds the dialog and
 * animates it in. Opening the gift (collectReward) starts a 0.4 s countdown that onScaleChanged
 * turns into GameScreen.showTheme. A second panel then offers USE NOW or close, and dismiss()
 * fades everything out. The node ids set in buildDialog are the ones the find* and event calls
 * match. The static active flag stops a second build until onInit clears it, and dismissed blocks
 * all handlers after closing.
 */
package com.solvelix.wordstacks;

class ThemeRewardPopup extends Dialog
{
    LevelTheme theme;
    PooledTextLabel panel;
    RectSprite tintPanel;
    boolean dismissed;
    /**
     * Countdown set to 0.4 by collectReward(); onScaleChanged() calls showTheme when it crosses
     * zero.
     */
    float timer;
    /**
     * Set by open() before building and cleared only in onInit(); while it is true, open() skips
     * building and only calls moveToFront on this instance.
     */
    static boolean active;

    /**
     * Builds the tree under the back child. Its numbers match the later lookups: background 1,
     * main panel 10, banner 20, gift holder 111, clickable box 120, lid 123, overlay 180, effects
     * 340 and 126, OPEN button 200. A second panel 300 holds label 310, USE NOW 320 and close 330.
     */
    public final int buildDialog(String title) {
        SceneNode2 root = this.getBackChild();

        var bg1 = SceneNode2.createBackgroundNode(root, 0.0f, 0.0f, 640.0f, 1200.0f, 0, 1, 0);
        bg1.setSpacing(0.0f);
        bg1.setDisabled(false);
        var panel = SceneNode2.createButton(root, 0.0f, 0.0f, 510.0f, 540.0f, 126, 10, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel.setDisabled(false);
        panel.setPivot(0.5f, 0.5f);
        panel.setSpacing(0.5f);

        var title_banner = SceneNode2.createButton(panel, 0.0f, 15.0f, 550.0f, 91.0f, 26, 20, "set_banner", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        title_banner.setColor(15474619);
        title_banner.setDisabled(false);
        title_banner.setPivot(0.5f, 0.5f);
        title_banner.setSpacing(0.0f);

        SceneNode2.createLayerNode(title_banner, 0.0f, 0.0f, 550.0f, 52.0f, 30, 20, title, "hdr", 52.0f, 16777215, 0, 0, false, false);

        var panel2 = SceneNode2.createRootNode(panel, 0.0f, 205.0f, 500.0f, 220.0f, 26, 100);
        var panel3 = SceneNode2.createRootNode(panel2, 0.0f, 0.0f, 208.0f, 208.0f, 26, 111);
        panel3.setDisabled(false);
        panel3.setPivot(0.5f, 0.5f);

        var box1 = SceneNode2.createBox(panel3, 0.0f, 0.0f, 208.0f, 208.0f, 26, 120, "", "ui_slide_out", false, 0.0f, false);
        box1.setPivot(0.5f, 0.5f);

        SceneNode2.createTextureNode(box1, 0.0f, 0.0f, 208.0f, 208.0f, 26, 128, "gift_red_bottom", -1, 0.0f, 0.0f, 1.0f, 1.0f);

        var panel4 = SceneNode2.createRootNode(box1, 0.0f, 0.0f, 208.0f, 208.0f, 26, 123);
        panel4.setPivot(0.5f, 0.43f);

        var tex_node = SceneNode2.createTextureNode(panel4, 0.0f, 0.0f, 208.0f, 208.0f, 30, 123, "gift_red_lid", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        tex_node.setPivot(0.125f, 0.43f);

        var tex_node2 = SceneNode2.createTextureNode(box1, 0.0f, 0.0f, 208.0f, 208.0f, 26, 180, "gift_overlay", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        tex_node2.setDisabled(false);
        tex_node2.setSpacing(0.2f);

        SceneNode2.createTextNode(box1, 0.0f, 0.0f, 1.0f, 1.0f, 30, 340, "wsfx_slowsparkle01");

        var text2 = SceneNode2.createTextNode(box1, 0.0f, 0.0f, 1.0f, 1.0f, 30, 126, "wsfx_dailyopen");
        text2.setDisabled(false);

        var box2 = SceneNode2.createBox(panel, 0.0f, 36.0f, 240.0f, 80.0f, 28, 200, "button", "click", false, 0.0f, true);
        box2.setPivot(0.5f, 0.5f);
        SceneNode2.createLayerNode(box2, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200, "OPEN", "hdr", 30.0f, 16777215, 0, 0, false, false);
        SceneNode2.createButton(box2, 0.0f, 0.0f, 240.0f, 80.0f, 0, 200, "button_gloss_overlay", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);

        var panel6 = SceneNode2.createButton(root, 0.0f, 0.0f, 500.0f, 240.0f, 126, 300, "dialog_panel_black", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        panel6.setDisabled(false);
        panel6.setSpacing(0.5f);

        SceneNode2.createLayerNode(panel6, 0.0f, 0.0f, 460.0f, 140.0f, 24, 310, "", "hdr", 34.0f, 16777215, 0, 0, true, false);

        var box3 = SceneNode2.createBox(panel6, 0.0f, 36.0f, 240.0f, 80.0f, 28, 320, "button_blue", "click", false, 0.0f, true);
        box3.setPivot(0.5f, 0.5f);

        SceneNode2.createLayerNode(box3, 0.0f, 0.0f, 240.0f, 80.0f, 0, 320, "USE NOW!", "hdr", 30, 16777215, 0, 0, false, false);
        SceneNode2.createBox(panel6, 5.0f, 5.0f, 60.0f, 60.0f, 1170, 330, "whitex", "click", false, 0.5f, false);
        this.renderTree(0.0f);

        return 0;
    }

    /**
     * Sets up the idle gift: a TimedEffect on box 120, a wobble and spin on lid 123 and blending
     * on overlay 180. Label 310 gets the theme's display name in upper case above "Theme
     * Unlocked!".
     */
    public final int showUnlockToast() {
        Widget gift = this.panel.findChild(111, true);
        gift.setAnchor(0.5f, 0.75f);

        var panel2 = gift.findTextButton(120, true);
        TimedEffect.create(panel2, 2, 1.05f, 1.0f, 16777215, 393216);
        Widget panel3 = gift.findChild(123, true);

        panel3.wobble(3.0f, 4.0f, 65536);

        gift.findChild(123, true).setSpinDirection(1);
        gift.findImage(180, true).setBlend(true);

        var label = this.findLabel(310, true);
        String title = ((this.theme.displayName).toUpperCase());

        String unlocked = "Theme Unlocked!";
        String text = title + "\n" + unlocked;

        label.setText(text);

        return 0;
    }

    /**
     * Any outside interaction dismisses the popup and reports it as handled.
     */
    @Override
    public final boolean canInteract() {
        this.dismiss();
        return true;
    }

    @Override
    public final int onInit() {
        ThemeRewardPopup.active = false;
        return 0;
    }

    @Override
    public final boolean matchesName(String name) {

        // Enter uses whichever button is live: OPEN (200) while it is visible and unlocked,
        // otherwise USE NOW (320) if that one is; false is returned in every case.
        if (name.compareTo("enter") == 0) {

            if (this.getChildButton(200, true).isVisible() && !this.getChildButton(200, true).isLocked()) {
                this.collectReward();
            } else {
                if (!this.getChildButton(320, true).isVisible() || this.getChildButton(320, true).isLocked()) {
                    return false;
                }
                this.onNodeEventWithData(320, null, null);
            }

        }
        return false;
    }

    @Override
    public final int onNodeEventWithData(int event, Event ev1, Event ev2) {
        if (this.dismissed) {
            return 0;
        }

        // 120 and 200 both open the gift; 320 and 330 run their action and then reach dismiss();
        // any other id does nothing.
        switch (event) {
            case 120:
            case 200: {
                this.collectReward();
                return 0;
            }
            case 320: {
                LevelTheme.selectById(this.theme.id);
                break;
            }
            case 330: {
                GameScreen.transitionToBackground();
                break;
            }
            default: {
                return 0;
            }
        }

        this.dismiss();
        return 0;
    }

    @Override
    public final int onUpdate() {
        this.resetCamera(this.tintPanel);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        // After dismissal, waits until the panel has no action 0 running before calling
        // moveToFront and sending event 10029.
        if (this.dismissed) {

            if (!this.panel.hasAction(0, true)) {
                ScreenManager.moveToFront(this, true);
                EntityCommands.dispatchThree(10029, null, null, null);
            }

            return 0;
        }

        float t = this.timer;

        // Fires once: 0.4 with dt 0.25 drops to 0.15, then to -0.1, which calls showTheme;
        // afterwards t is not above zero, so this block is skipped.
        if (t > 0.0f) {
            t -= dt;
            this.timer = t;

            if (t <= 0.0f) {
                GameScreen.showTheme(this.theme);
            }
        }

        return 0;
    }

    public final ThemeRewardPopup open(LevelTheme theme, String title) {
        super.initialize("theme reward");

        // A null theme or an already active popup skips all setup, leaving only the moveToFront
        // call below.
        if (!ThemeRewardPopup.active && theme != null) {
            ThemeRewardPopup.active = true;
            this.theme = theme;
            GameSave.setTutorialFlag(theme.id, true);
            this.buildDialog(title);
            this.attach();
            this.panel = findPanel(10, true);
            this.tintPanel = findOverlay(1, true);

            SoundManager.play("ui_slide_in", 0, 1.0f, 0, false, false);

            // Entrance: the main panel shrinks in, then the banner, gift and OPEN button animate
            // in, staggered by 0.05 s starting at 0.1 s.
            this.panel.shrink(0.4f, 0x100);

            this.panel.findProgress(20, true).animateIn(0.4f, 0x100).setDelay(0.1f);
            this.panel.findTextBox(20, true).animateIn(0.4f, 0x100).setDelay(0.15f);
            this.panel.findChild(111, true).animateIn(0.4f, 0x100).setDelay(0.2f);
            this.panel.findTextButton(200, true).animateIn(0.4f, 0x100).setDelay(0.25f);

            this.tintPanel.fadeIn(0.25f, false);

            this.showUnlockToast();

            SoundManager.preloadSound("daily_reward_show", 0, false);

            ScreenManager.addToTop(this);

            // Event 10046 here pairs with the 10047 that dismiss() sends.
            EntityCommands.sendString(10046, this.getName());
            GameController.startLevel(0, true);

            ColorTintNode.createTinted(getChildButton(200, true), true);

            this.resetCamera(this.tintPanel);
            return this;
        }

        ScreenManager.moveToFront(this, true);
        return this;
    }

    /**
     * Only the first call goes on to send 10047, call setHudEnabled and fade both panels and the
     * tint.
     */
    public final int dismiss() {
        if (this.dismissed) {
            return 0;
        }

        this.dismissed = true;

        EntityCommands.sendString(10047, this.getName());
        GameController.setHudEnabled(0, true);

        this.panel.shrink(0.25f, 0);
        this.panel.fadeOut(0.25f, false, false, 0);
        this.findPanel(300, false).fadeOut(0.25f, false, false, 0);
        this.tintPanel.fadeOut(0.25f, false, false, 0);

        return 0;
    }

    /**
     * Gift-opening sequence; locking 120 and 200 first stops a second tap from running it again.
     */
    public final int collectReward() {
        if (this.dismissed) {
            return 0;
        }

        this.getChildButton(120, true).setLocked(true);
        this.getChildButton(200, true).setLocked(true);

        this.getChildButton(200, true).pulse(0.25f, 1.25f, 0);
        this.getChildButton(200, true).fadeOut(0.25f, false, false, 0).setDelay(0.15f);

        Widget panel2 = this.panel.findChild(111, true);

        panel2.findEffect(340, true).fadeOut(0.25f, false, false, 0);

        Widget panel3 = panel2.findChild(123, true);

        // After the lid's actions are cleared and its spin reversed, its current rotation,
        // negated, is used as the slide amount.
        float l_slide = panel3.getRotation();
        panel3.clearActions();
        panel3.setSpinDirection(-1);
        float resetY = l_slide;
        SlideAction.createSlideFromActor(panel3, -resetY, 0.4f, 0);

        var panel5 = panel2.findImage(123, true);
        SlideAction.createSlideFromActor(panel5, 100.0f, 0.4f, 2).setDelay(0.4f);

        SoundManager.addEffect("daily_reward_show", 0.4f, 0, 0, false, 0, null, null);

        AnimationNode animEmitter = panel2.findEffect(126, true);
        animEmitter.resetPlayback();
        animEmitter.setDelay(0.4f);
        animEmitter.setVisible(true);

        // Matches the 0.4 s delays above, so showTheme fires just as the lid and effect animations
        // start.
        this.timer = 0.4f;

        this.panel.fadeOut(0.25f, false, false, 0).setDelay(0.4f);
        // The USE NOW / close panel fades in at 1.4 s, one second after the main panel starts
        // fading.
        this.findPanel(300, true).fadeIn(0.25f, false).setDelay(1.4f);

        return 0;
    }
}
