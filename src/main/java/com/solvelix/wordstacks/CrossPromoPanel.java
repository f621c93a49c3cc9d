/*
 * Shows a tappable promotion for another app until the player taps it or that app is found
 * installed. onRefresh and shouldBeActive decide visibility from saved flags. Each time the panel
 * appears, onActiveChanged picks one of three promo texts. A tap on element 70 logs the chosen
 * variant and opens a dialog for it.
 */
package com.solvelix.wordstacks;

class CrossPromoPanel extends Widget3 {
    boolean dismissed = false;
    int promoIndex = 0;

    public final CrossPromoPanel init(Scene container) {
        super.attachTo(container, 128, "wordchums");
        this.setAnimType(4);
        this.setIndex(70);
        this.setEnabled(false);
        this.onRefresh();
        return this;
    }

    @Override
    public final boolean shouldBeActive() {
        // The panel becomes active only while it is not dismissed and the consent check passes;
        // activating clears the pending flag.
        boolean ready = GameSave.shouldShowConsent();
        if(!this.dismissed && ready) {
            GameSave.setConsentPending(false);
            this.setEnabled(true);
            return true;
        } else {
            this.setEnabled(false);
            return false;
        }
    }

    @Override
    public final SceneNode2 applyTransform(SceneNode2 element, boolean flag) {
        // Id 70 matches setIndex(70) and the case in onTouch. Variant 1 is only the starting text;
        // onVisibilityChanged replaces it.
        return SceneNode2.createBox(element, 0.0F, 4.0F, 110.0F, 110.0F, 250, 70, "wordchums_crosspromo1", "button_1", true, 0.0F, false)
                .setPivot(0.5F, 0.5F).setDisabled(false);
    }

    public final boolean isWordchumsInstalled() {
        return Clock.isPackageInstalled("com.solvelix.wordchums");
    }

    @Override
    public final int onDeactivate() {
        Widget drawable = this.getSprite();
        if(drawable != null) {
            drawable.addFlags(512);
            drawable.fadeOut(0.3F, false, false, 0);
            SoundManager.play("ui_slide_out", 0, 1.0F, 0, false, false);
        }

        return 0;
    }

    @Override
    public final int onRefresh() {
        // Once the shown flag is set the panel stays dismissed; finding the other app installed
        // sets that flag, so the panel is not offered again.
        if(WordStacksGame.wasInterstitialShown()) {
            this.dismissed = true;
            this.setEnabled(false);
            return 0;
        } else {
            if(this.isWordchumsInstalled()) {
                WordStacksGame.setInterstitialShown(true);
                this.dismissed = true;
                this.setEnabled(false);
            }

            return 0;
        }
    }

    @Override
    public final int onActiveChanged(boolean visible) {
        if(visible && this.getSprite() != null) {
            ToggleButton label = Utils.castOrNull(ToggleButton.class, this.getSprite());
            int[] weights = new int[]{33, 33, 33};
            int total = 0;
            // choice starts at the last variant with a nonzero weight, as a fallback if the roll
            // below selects nothing.
            int choice = -1;

            for(int i = 0; i < 3; ++i) {
                if(weights[i] != 0) {
                    total += weights[i];
                    choice = i + 1;
                }
            }

            // weighted random pick among the promo variants
            if(total > 0) {
                // Each variant owns a 33-wide band of the running sum: a roll of 40 is not below
                // 33 but is below 66, giving variant 2.
                int roll = (int)RandomUtil.randomUpTo(total);
                int sum = 0;

                for(int i = 0; i < 3; ++i) {
                    sum += weights[i];
                    if(weights[i] > 0 && roll < sum) {
                        choice = i + 1;
                        break;
                    }
                }
            }

            // With no weighted variant the panel dismisses itself instead of showing.
            if(choice > 0) {
                label.setText("wordchums_crosspromo" + String.valueOf(choice));
                this.promoIndex = choice;
            } else {
                this.setEnabled(false);
                this.dismissed = true;
            }
        }

        return 0;
    }

    @Override
    public final int onDraw(int id, Event source, Event target) {
        switch(id) {
            case 70:
                // A tap hides the panel, flags consent as pending and opens the dialog for the
                // variant that was shown.
                this.setEnabled(false);
                GameSave.setConsentPending(true);
                Analytics.logCrossPromo("tap", this.promoIndex, "", "");
                (new CrossPromoDialog()).open(this.promoIndex);
                break;
        }

        return 0;
    }
}
