/*
 * Shows a tappable cross-promotion button and decides when it may appear. init attaches the
 * widget, gives it index 70, starts it disabled and runs onRefresh, which sets dismissed for good
 * once GameSave.isConsentGiven holds or the promoted package is installed. shouldBeActive gates
 * display on dismissed and GameSave.shouldShowConsent, and onActiveChanged then picks a weighted
 * promo variant into promoIndex. A tap on child 70 logs the variant and hands promoIndex to
 * PromoLauncher. onDeactivate fades the sprite out.
 */
package com.solvelix.wordstacks;

class CrossPromoScreen extends Widget3 {

    /**
     * Once true it stays true here: shouldBeActive then always returns false, so the button never
     * shows again.
     */
    boolean dismissed = false;
    /**
     * Variant number from 1 to 3 chosen in onActiveChanged; it stays 0 if no choice was ever made,
     * and that 0 would then be logged and launched.
     */
    int promoIndex = 0;

    @Override
    public final SceneNode2 applyTransform(SceneNode2 parent, boolean active) {
        // Always builds with variant 1's image; onActiveChanged later swaps in the chosen variant
        // with setText.
        String imageName = String.format("wordchums_crosspromo%s", "1");
        String frameName = "button_1";
        SceneNode2 button = SceneNode2.createBox(parent, 0.0f, 4.0f, 110.0f, 110.0f, 250, 70, imageName, frameName, true, 0.0f, false);
        button.setPivot(0.5f, 0.5f);
        button.setDisabled(false);
        return button;
    }

    @Override
    public final boolean shouldBeActive() {
        // Showing needs both this flag and a false dismissed.
        boolean dialogVisible = GameSave.shouldShowConsent();
        if (dismissed || !dialogVisible) {
            setEnabled(false);
            return false;
        } else {
            // Clears the pending flag that a tap in onDraw sets, each time the button is allowed
            // to show.
            GameSave.setConsentPending(false);
            setEnabled(true);
            return true;
        }
    }

    @Override
    public final int onActiveChanged(boolean active) {
        // Only an activation with a live sprite picks a variant; deactivation and a missing sprite
        // change nothing.
        if (!active
        || getSprite() == null
        ) return 0;
        ToggleButton button = Utils.castOrNull(ToggleButton.class, getSprite());
        // Pick one of the promo variants by weight; without a pick the last weighted one stays.
        int[] weights = {33, 33, 33};
        int numWeights = 3;
        int selected = -1;
        int total = 0;
        for (int i = 0; i < numWeights; ++i) {
            // The first pass sums the nonzero weights and records the last nonzero slot as
            // fallback; with {33,33,33} total is 99 and selected is 3.
            if (weights[i] != 0) {
                total += weights[i];
                selected = i + 1;
            }
        }
        if (total >= 1) {
            int target = (int)RandomUtil.randomUpTo(total);
            int current = 0;
            // Cumulative walk: a target of 40 passes slot 1 (running sum 33) and stops at slot 2
            // (66), so variant 2 is chosen.
            for (int i = 0; i < numWeights; ++i) {
                current += weights[i];
                if (weights[i] <= 0) continue;
                if (target < current) {
                    selected = i + 1;
                    break;
                }
            }
        }
        // selected stays -1 only if every weight is zero; the button is then disabled and
        // dismissed for good.
        if (selected > 0) {
            String variantName = String.format("%s%s", "wordchums_crosspromo", selected);
            button.setText(variantName);
            promoIndex = selected;
        } else {
            setEnabled(false);
            dismissed = true;
        }
        return 0;
    }

    @Override
    public final int onDeactivate() {
        Widget w = getSprite();
        if (w != null) {
            // Sets flag bit 512 on the sprite before the 0.3-second fade, together with a
            // slide-out sound.
            w.setFlags(512);
            w.fadeOut(0.3f, false, false, 0);
            SoundManager.play("ui_slide_out", 0, 1.0f, 0, false, false);
        }
        return 0;
    }

    /**
     * True when the promoted app's package is found on the device.
     */
    public final boolean isWordchumsInstalled() {
        String packageName = "com.solvelix.wordchums";
        return Browser.isPackageInstalled(packageName);
    }

    @Override
    public final int onRefresh() {
        // Already-given consent wins and needs no package check.
        if (GameSave.isConsentGiven()) {
            dismissed = true;
            setEnabled(false);
            return 0;
        }
        if (isWordchumsInstalled()) {
            // Finding the package installed records consent as given, so later refreshes take the
            // early return.
            GameSave.setConsentGiven(true);
            dismissed = true;
            setEnabled(false);
        }
        return 0;
    }

    @Override
    public final int onDraw(int child, Event ev, Event buf) {
        // 70 is the index assigned in init, so only this widget's own tap is handled.
        if (child == 70) {
            setEnabled(false);
            // Hides the button and sets the pending flag that shouldBeActive clears on the next
            // showing.
            GameSave.setConsentPending(true);
            Analytics.logCrossPromo("tap", promoIndex, "", "");
            PromoLauncher launcher = new PromoLauncher();
            launcher.launch(promoIndex);
        }
        return 0;
    }

    public final CrossPromoScreen init(Scene y) {
        super.attachTo(y, 128, "wordchums");
        setAnimType(4);
        setIndex(70);
        setEnabled(false);
        // Runs the dismissal checks at once, so a widget that is already dismissed never becomes
        // active.
        onRefresh();
        return this;
    }
}
