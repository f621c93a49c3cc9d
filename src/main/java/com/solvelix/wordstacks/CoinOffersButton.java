/*
 * Drives a coin-offers button. A tap (event type 80) grays out and disables the button and marks
 * the event unavailable. On the next onScale tick it opens an EarnCoinsOfferDialog. The
 * clickPending flag carries the tap from onDraw to onScale. When no tap is pending, onScale
 * enables the button again and removes the gray only if an event is running, setting 79 is off and
 * AdManager reports no pending ad.
 */
package com.solvelix.wordstacks;

class CoinOffersButton extends Widget3 {
    
    boolean clickPending = false;
    
    @Override
    public final SceneNode2 applyTransform(final SceneNode2 pParent, final boolean bAddToSubtree) {
        SceneNode2 root = SceneNode2.createRootNode(pParent, 44.0f, 291.0f, 72.0f, 72.0f, 1396, 80);
        root.setPivot(0.5f, 0.5f);
        root.setDisabled(false);
        SceneNode2 button = SceneNode2.createBox(root, 0.0f, 0.0f, 72.0f, 72.0f, 0, 80, "button", "click", false, 0.0f, false);
        button.setPivot(0.5f, 0.5f);
        SceneNode2.createTextureNode(button, 0.0f, 0.0f, 72.0f, 72.0f, 0, 80, "button_offers", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        return root;
    }
    
    @Override
    public final int onDraw(final int eventType, final Event event1, final Event event2) {
        // Event type 80 matches the index set in initCoinOffers. Once clickPending is set, more
        // taps do nothing until onScale opens the dialog. dismissOffers changes nothing on a
        // disabled button, but clickPending is set either way.
        if (eventType == 80 && !this.clickPending) {
            this.clickPending = true;
            this.dismissOffers();
        }
        return 0;
    }
    
    @Override
    public final int onScale(final float fDeltaTime) {
        // Returning right after opening the dialog means the enable check waits for a later tick.
        if (this.clickPending) {
            this.clickPending = false;
            final EarnCoinsOfferDialog dialog = new EarnCoinsOfferDialog();
            dialog.open();
            return 0;
        }
        boolean eventActive = false;
        if (GameSave.isEventRunning()) {
            eventActive = !GameSave.isSetting79Enabled();
        }
        final boolean hasPendingAd = AdManager.hasPendingAd(false);
        // Example: an event running with setting 79 off but an ad pending gives canShow false, so
        // the button stays disabled.
        final boolean canShow = eventActive && !hasPendingAd;
        if (canShow && !this.isEnabled()) {
            getSprite().findTextButton(80, true).setGrayed(false);
            this.forceActive(false);
            this.setEnabled(true);
        }
        return 0;
    }
    
    public final CoinOffersButton initCoinOffers(final Scene pParent) {
        super.attachTo(pParent, 256, "coin offers");
        this.setAnimType(3);
        this.setIndex(80);
        // Starts disabled and grayed by default, so onScale must find the event conditions true
        // before it can be tapped.
        this.setEnabled(false);
        return this;
    }
    
    public final int dismissOffers() {
        if (this.isEnabled()) {
            this.getSprite().findTextButton(80, true).setGrayed(true);
            this.setEnabled(false);
            GameSave.setEventAvailable(false);
        }
        return 0;
    }
    
    public final boolean isShown() {
        return this.isActive();
    }
}
