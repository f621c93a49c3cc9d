/*
 * A one-time welcome gift popup that shows a coin amount taken from a saved setting and pays it
 * out. show builds and attaches the widget tree, animates it in and listens for event 10305.
 * Collecting can come from the corner box or collect button events, the "enter" name, or the 10305
 * event through canInteract, and collectGift then logs the reward, spawns coins, saves and starts
 * a 0.8 second timer. onScaleChanged counts that timer down to dismiss, and after dismissal it
 * waits for the panel's closing actions before refreshing the board. The collected and dismissed
 * flags make each step happen at most once per instance.
 */
package com.solvelix.wordstacks;

class FreeGiftDialog extends Dialog {
    /**
     * Shared by all instances: set on the first show and cleared only in onInit, so while it is
     * set any further show detaches its own dialog at once.
     */
    static boolean shown = false;

    boolean collected = false;
    /**
     * Read in show before buildDialog runs, because buildDialog writes it into the coin and
     * message labels.
     */
    int coinAmount = 0;
    Widget background = null;
    Widget panel = null;
    boolean dismissed = false;
    /**
     * Seconds left until automatic dismissal; it stays 0, meaning no countdown, until collectGift
     * sets it.
     */
    float timer = 0.0F;

    /**
     * The order of steps matters: the tree must be built and attached before tags 10, 20 and 60
     * are looked up, and background and panel must be found here because later methods use them
     * without a null check.
     */
    public final FreeGiftDialog show() {
        super.initialize("free gift");
        if (shown) {
            this.removeFromParent();
            return this;
        } else {
            shown = true;
            // Announces the dialog by name with 10046; dismiss sends the matching 10047.
            EntityCommands.sendString(10046, this.getName());
            this.collected = false;
            this.coinAmount = GameSave.getSetting(152);
            this.buildDialog();
            this.attach();
            ScreenManager.addToTop(this);
            GameController.setTileBoardIndex(10000);
            // Tags 10 and 20 are the ids buildDialog gives the full-screen dim node and the panel.
            this.background = this.findOverlay(10, true);
            this.panel = this.findPanel(20, true);
            this.background.fadeIn(0.25F, false);
            this.resetCamera(this.background);
            this.panel.animateIn(0.4F, 256).setDelay(0.2F);
            SlideAction.createSlideFromActor(this.findWidget(60, true), 30.0F, 1.0F, 65536);
            GameController.startLevel(12, true);
            GameController.setOverlayVisible(true);
            // onNodeEvent routes this event to canInteract, which collects and closes in one step.
            this.getInputHandler().listen(10305);
            return this;
        }
    }

    @Override
    public final int onInit() {
        shown = false;
        return 0;
    }

    @Override
    public final int onUpdate() {
        this.resetCamera(this.background);
        return 0;
    }

    /**
     * Uses dt as the time step. Before dismissal it runs the gift countdown: timer 0.8 with dt
     * 0.016 reaches zero on the 50th call, and dismiss runs then. After dismissal it waits until
     * the panel no longer has action 0 before refreshing the board and moving the dialog to the
     * front.
     */
    @Override
    public final int onScaleChanged(float dt) {
        if (this.dismissed) {
            if (!this.panel.hasAction(0, true)) {
                GameController.refreshTileBoard();
                ScreenManager.moveToFront(this, true);
            }

            return 0;
        } else {
            if (this.timer > 0.0F) {
                this.timer -= dt;
                if (this.timer <= 0.0F) {
                    this.dismiss();
                }
            }

            return 0;
        }
    }

    @Override
    public final int onNodeEventWithData(int eventType, Event data1UnUsed, Event data2UnUsed) {
        // Once dismissed, all input is ignored, so a late button event cannot collect again.
        if (this.dismissed) {
            return 0;
        } else {
            // 30 and 50 are the ids given to the corner box and the collect button in buildDialog.
            // Either one only collects; the dialog then closes when the timer runs out.
            if (eventType == 30 || eventType == 50) {
                this.collectGift();
            }

            return 0;
        }
    }

    @Override
    public final int onNodeEvent(int eventNum, Event data1UnUsed, Event data2UnUsed, Event data3UnUsed) {
        if (this.dismissed) {
            return 0;
        } else {
            if (eventNum == 10305) {
                this.canInteract();
            }

            return 0;
        }
    }

    @Override
    public final boolean canInteract() {
        this.collectGift();
        this.dismiss();
        return true;
    }

    @Override
    public final boolean matchesName(String name) {
        // "enter" acts like pressing the corner box. The method returns false whatever the name.
        if (name.compareTo("enter") == 0) {
            this.onNodeEventWithData(30, null, null);
        }

        return false;
    }

    public final int buildDialog() {
        // Builds the tree under the back child: a 640 by 1200 dim layer (id 10), the centred panel
        // (id 20) holding the corner box (30), the banner (40) and the collect button (50), and a
        // content node (100) with the sunburst (60), the coin and the text.
        SceneNode2 Ns = this.getBackChild();
        SceneNode2 back = Ns;
        SceneNode2 dim = SceneNode2.createBackgroundNode(back, 0.0F, 0.0F, 640.0F, 1200.0F, 0, 10, 0);
        dim.setSpacing(0.0F);
        dim.setInteractive(false);
        SceneNode2 panel = SceneNode2.createButton(back, 0.0F, 0.0F, 468.0F, 756.0F, 126, 20, "dialog_panel_black", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        panel.setSpacing(0.5F);
        panel.setInteractive(false);
        panel.setPivot(0.5F, 0.5F);
        SceneNode2.createBox(panel, 5.0F, 5.0F, 60.0F, 60.0F, 18, 30, "whitex", "click", false, 0.5F, false).setPivot(0.5F, 0.5F);
        SceneNode2 banner = SceneNode2.createButton(panel, 0.0F, 58.0F, 512.0F, 91.0F, 26, 40, "set_banner", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        banner.setColor(Dialog.getActiveScreen().uiColor);
        banner.setPivot(0.5F, 0.5F);
        SceneNode2.createLayerNode(banner, 0.0F, 0.0F, 512.0F, 52.0F, 30, 40, "Congratulations!", "hdr", 44.0F, 16777215, 0, 0, false, false);
        Ns = SceneNode2.createRootNode(panel, 0.0F, 38.0F, 500.0F, 500.0F, 126, 100);
        // The 50 by 50 node with id 115 is what collectGift looks up as the screen position for
        // the spawned coins.
        SceneNode2.createRootNode(Ns, 0.0F, 0.0F, 50.0F, 50.0F, 30, 115);
        back = SceneNode2.createTextureNode(Ns, 0.0F, 0.0F, 500.0F, 500.0F, 30, 60, "sunburst", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        back.setPivot(0.5F, 0.5F);
        back.setAlignmentMode(-1);
        SceneNode2.createTextNode(Ns, 0.0F, 0.0F, 1.5F, 1.5F, 30, 70, "particles/ws_piggybank");
        SceneNode2 coin = SceneNode2.createTextureNode(Ns, 0.0F, -15.0F, 230.0F, 230.0F, 30, 100, "prize_coin1", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        coin.setPivot(0.5F, 0.5F);
        // With coinAmount 50 this label reads "+50¢".
        SceneNode2.createLayerNode(coin, 0.0F, 0.0F, 250.0F, 120.0F, 28, 110, "+" + String.valueOf(this.coinAmount) + "\u00a2", "hdr", 40.0F, 16777215, 0, 0, false, false);
        SceneNode2.createLayerNode(Ns, 0.0F, -50.0F, 500.0F, 200.0F, 26, 80, "Enjoy your welcome gift of\n" + String.valueOf(this.coinAmount) + " FREE coins!", "hdr", 34.0F, 16777215, 0, 0, true, false);
        SceneNode2.createLayerNode(Ns, 0.0F, -10.0F, 500.0F, 200.0F, 28, 90, "Use coins to buy Hints\nand other goodies!", "hdr", 34.0F, 16777215, 0, 0, true, false);
        SceneNode2 button = SceneNode2.createBox(panel, 0.0F, 28.0F, 296.0F, 80.0F, 28, 50, "button", "click", false, 0.0F, true);
        button.setPivot(0.5F, 0.5F);
        button.setColor(Dialog.getActiveScreen().uiColor);
        SceneNode2.createButton(button, 0.0F, 0.0F, 296.0F, 80.0F, 0, 50, "button_gloss_overlay", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        SceneNode2.createLayerNode(button, 0.0F, 0.0F, 296.0F, 80.0F, 30, 50, "COLLECT GIFT", "hdr", 36.0F, 16777215, 0, 0, false, false);
        this.renderTree(0.0F);
        return 0;
    }

    public final int collectGift() {
        // Guarded by collected, so the reward is logged, spawned and saved once per dialog even if
        // several input paths fire.
        if (!this.collected) {
            this.collected = true;
            GameSave.logRewardEvent(this.coinAmount, "free_gift_piggy", "");
            // Save flag bit 41 is set before saveState runs at the end of this block, so it is
            // stored together with the rest of the state.
            GameSave.setFlagBit(41, true);
            Widget pNode = this.panel.findChild(115, true);
            GameController.spawnCoin(this.coinAmount, pNode.getScreenX(), pNode.getScreenY(), pNode.getScaledWidth(), pNode.getScaledHeight(), true, 0.0F);
            // Leaves 0.8 seconds for the coin effect before onScaleChanged calls dismiss.
            this.timer = 0.8F;
            GameSave.saveState(true);
        }

        return 0;
    }

    public final int dismiss() {
        // The panel and background close over 0.25 seconds. Setting dismissed blocks further input
        // and switches onScaleChanged to waiting for the panel's actions to end.
        if (!this.dismissed) {
            this.panel.shrink(0.25F, 0);
            this.panel.fadeOut(0.25F, false, false, 0);
            this.background.fadeOut(0.25F, false, false, 0);
            this.dismissed = true;
            GameController.setHudEnabled(12, true);
            GameController.setOverlayVisible(false);
            EntityCommands.sendString(10047, this.getName());
        }

        return 0;
    }
}
