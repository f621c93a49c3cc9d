/*
 * Confirms purchase of a one-time store product with the countdown dialog's flow, but without a
 * countdown label or highlight. Retry event 200 arms a 0.25 second timer. onScaleChanged counts it
 * down and calls BillingStore.purchase with this as listener, and onItem reacts to the result. The
 * closing flag, set only by dismiss, makes later events no-ops and turns each tick into a wait for
 * the content animation before removal.
 */
package com.solvelix.wordstacks;

/**
 * Purchase confirmation dialog for a one-time store product.
 */
class PurchaseDialog extends Dialog
        implements ItemListener {
    /**
     * True while the static counter, shared by every instance, is above zero.
     */
    public static boolean isOpen() {
        return activeCount > 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(panel);
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (closing) {
            // Until content's action 0 ends, each tick returns early, so the timer is not advanced
            // during closing.
            if (!content.hasAction(0)) {
                AdManager2.stopBoard();
                removeFromParent();
            }
            return 0;
        }
        if (animating && !content.hasAction(0)) {
            animating = false;
        }
        if (timer > 0.0f) {
            timer -= dt;
            // A frame that overshoots, such as 0.01 left and a dt of 0.016, lands at -0.006 and is
            // clamped to zero, so the purchase is requested only once per retry.
            if (timer <= 0.0f) {
                timer = 0.0f;
                BillingStore.purchase(product.sku, this);
                // When the store is not idle right after the call, image 300 and view 310 fade and
                // controls return without waiting for onItem.
                if (!BillingStore.isIdle()) {
                    findImage(300, false).fadeOut(0.25f, false, false, 0);
                    findTextView(310, true).fadeOut(0.25f, false, false);
                    setControlsEnabled(true);
                }
            }
        }
        return 0;
    }

    @Override
    public final int onInit() {
        activeCount--;
        return 0;
    }

    @Override
    public final int onNodeEventWithData(int eventType, Event e1, Event e2) {
        if (closing) {
            return 0;
        }
        if (eventType == 30) {
            EntityCommands.sendInt(10006, 0);
            dismiss();
        } else if (eventType == 200) {
            // Retry
            TimedSlideAction.setup(findImage(300, false), 0.33f, 0.33f, 262146);
            // Controls stay disabled until the timer fires or onItem restores them.
            findTextView(310, true).setVisible(true);
            this.timer = 0.25f;
            setControlsEnabled(false);
        }
        return 0;
    }

    @Override
    public final int onItem(int result, StoreItem item, String tag) {
        if (!closing) {
            if (getOwner() != null) {
                if (findImage(300, false) != null) {
                    TimedSlideAction.setup(findImage(300, false), 0.0f, 0.25f, 2);
                }
                if (findTextView(310, true) != null) {
                    findTextView(310, true).setVisible(false);
                }
                setControlsEnabled(true);

                // Only result 0 grants coins: message 10006 and the coin effect both use
                // product.getCoins(), while a cancel sends 10006 with zero.
                if (result == 0) {
                    SoundManager.play("purchase_complete", 0, 1.0f, 0, false, false);
                    EntityCommands.sendInt(10006, product.getCoins());
                    AdManager2.spawnCoin(product.getCoins(), 0.0f, 0.0f, 0.0f, 0.0f, false, 0.0f);
                    dismiss();
                }
            }
        }
        return 0;
    }

    @Override
    public final boolean canInteract() {
        EntityCommands.sendInt(10006, 0);
        dismiss();
        return true;
    }

    @Override
    public final int onNodeEvent(int msgId, Event p1, Event p2, Event p3) {
        if (!closing && msgId == 10022) {
            canInteract();
        }
        return 0;
    }

    public final int dismiss() {
        if (!closing) {
            if (findTextView(310, true) != null) {
                findTextView(310, true).setVisible(false);
            }
            AdManager2.dispatchAction(8, true);
            EntityCommands.sendString(10047, getName());
            this.content.createFade(0.25f);
            this.content.fadeOut(0.25f, false, false);
            this.panel.fadeOut(0.25f, false, false);
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
            closing = true;
        }
        return 0;
    }

    static int activeCount;
    Widget panel;
    boolean closing;
    Widget content;
    boolean animating;
    float timer;
    StoreProduct product;
}
