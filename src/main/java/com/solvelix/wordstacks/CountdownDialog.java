/*
 * Confirms purchase of a time-limited store product. A retry event arms a 0.25 second timer. Each
 * onScaleChanged tick counts the timer down, then calls BillingStore.purchase with the dialog as
 * listener, and onItem handles the result. Once dismiss sets the shared closing flag, event
 * handlers ignore input and each tick only waits for the content animation to end before removing
 * the dialog.
 */
package com.solvelix.wordstacks;

/** Purchase confirmation dialog for a countdown-sale product. */
class CountdownDialog extends Dialog
        implements ItemListener {
    /**
     * Reads the static counter shared by every instance, so it reports on any countdown dialog
     * rather than this one.
     */
    public static boolean isOpen() {
        return activeCount > 0;
    }

    @Override
    public final int onUpdate() {
        resetCamera(panel);
        if (highlighted) {
            TextFitSprite header = findImage(110, true);
            if (header != null) {
                header.setScale(1.4f, 1.4f);
            }
        }
        return 0;
    }

    @Override
    public final int onScaleChanged(float dt) {
        if (closing) {
            // Until content's action 0 ends, each tick returns here, so neither the timer nor the
            // countdown label advances while closing.
            if (!content.hasAction(0)) {
                AdManager2.stopBoard();
                removeFromParent();
            }
            return 0;
        }
        if (this.animating && !content.hasAction(0)) {
            this.animating = false;
        }
        if (timer > 0.0f) {
            // Counts down by frame time: with the 0.25 set on retry and a dt of 0.016, the
            // purchase starts on the 16th tick. The clamp to zero keeps it from starting twice.
            timer -= dt;
            if (timer <= 0.0f) {
                timer = 0.0f;
                BillingStore.purchase(product.sku, this);
                // If the store is not idle right after the call, images 500 and 510 fade out and
                // controls return at once instead of waiting for onItem.
                if (!BillingStore.isIdle()) {
                    findImage(500, false).fadeOut(0.25f, false, false, 0);
                    findImage(510, true).fadeOut(0.25f, false, false);
                    setControlsEnabled(true);
                }
            }
        }
        refreshCountdown();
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
        // Closing sends message 10006 with zero, the same message that carries the coin count
        // after a successful purchase.
        if (eventType == 30) {
            EntityCommands.sendInt(10006, 0);
            dismiss();
        } else if (eventType == 201) {
            // Retry
            TimedSlideAction.setup(findImage(500, false), 0.33f, 0.33f, 262146);
            // Controls stay disabled while the timer runs, until the purchase call or onItem
            // restores them.
            findImage(510, true).setVisible(true);
            this.timer = 0.25f;
            setControlsEnabled(false);
        }
        return 0;
    }

    @Override
    public final int onItem(int result, StoreItem item, String tag) {
        if (!this.closing) {
            // Results that arrive while closing or after detaching are ignored. Any non-zero
            // result only restores the controls and leaves the dialog open.
            if (getOwner() != null) {
                if (findImage(500, false) != null) {
                    TimedSlideAction.setup(findImage(500, false), 0.0f, 0.25f, 2);
                }
                if (findImage(510, true) != null) {
                    findImage(510, true).setVisible(false);
                }
                setControlsEnabled(true);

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

    /**
     * The closing guard keeps repeated calls from replaying fades, sound or messages. Actual
     * removal happens later in onScaleChanged.
     */
    public final int dismiss() {
        if (!closing) {
            if (findImage(510, true) != null) {
                findImage(510, true).setVisible(false);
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

    public final int refreshCountdown() {
        String remainingTime = product.getCountdownText();
        findLabel(175, true).setText(remainingTime);
        // Removal here bypasses dismiss, so an expired countdown gets no fade, sound or closing
        // flag.
        if (remainingTime.compareTo("00:00:00") == 0) {
            removeFromParent();
        }
        return 0;
    }

    static int activeCount;
    Widget panel;
    boolean highlighted;
    boolean closing;
    Widget content;
    boolean animating;
    float timer;
    StoreProduct product;
}
