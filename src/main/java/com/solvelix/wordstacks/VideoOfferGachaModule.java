/*
 * Video-offer module kept in numbered slots of its base class. Item 1 is the claim count, item 2
 * the unix time the count window ends, item 3 the limit, item 4 the bucket, and items 5 and 6 are
 * bucket thresholds; bit 1 enables the module and bit 2 gates showing. initModule stores the
 * instance that every static method reads, so it must run first. onDraw builds the icon, and
 * events and value changes recompute it via refreshOfferView(canShowOffer()). lastAction records
 * each step and is sent with every log.
 */
package com.solvelix.wordstacks;

class VideoOfferGachaModule extends PuzzleState {
    static String lastAction;
    static RewardTable offerPool;
    static RewardInfo currentOffer;
    static VideoOfferIcon offerView;
    static VideoOfferGachaModule instance;
    /**
     * Seven days in seconds, added to the highest purchase count in hasCooldownPassed.
     */
    int cooldownSeconds = 604800;

    public static boolean isCooldownOver() {
        // Item 2 seeds as 0, so the first check after defaults always resets the count.
        return Browser.currentUnixTime() >= VideoOfferGachaModule.instance.getItem(2);
    }

    public static int showDialog() {
        new GachaInfoDialog().init();
        return 0;
    }

    public final VideoOfferGachaModule initModule() {
        super.register("Video Offer Gacha Module", 2);
        VideoOfferGachaModule.instance = this;
        VideoOfferGachaModule.lastAction = "CLOSED";
        // Subscribes to the four event ids that dispatchEvent handles.
        this.scheduleTask(10005);
        this.scheduleTask(10034);
        this.scheduleTask(10165);
        this.scheduleTask(10303);
        return this;
    }

    public final int resetIfCooldownOver() {
        if (isCooldownOver()) {
            resetOfferCount();
        }
        return 0;
    }

    public static int onStartClicked() {
        if (!isEnabled()) {
            return 0;
        }
        setAction("START");
        // refreshOffer runs first, so an expired window zeroes the count before the limit check.
        refreshOffer();
        if (isLimitReached()) {
            new YesNoDialog().setup("You've reached the limit,\ntry again tomorrow!", "OK", -1, "", -1);
        }
        else {
            setOfferVisible(false);
            new VideoGiftDialog().init();
        }
        return 0;
    }

    public static boolean isOfferDisabled() {
        return false;
    }

    public static int onCvvClicked() {
        if (!isEnabled()) {
            return 0;
        }
        setAction("CVV");
        // The reward is rolled before logOfferEvent so the log carries its name and count; the
        // claim is counted afterwards.
        VideoOfferGachaModule.currentOffer = loadFirstOffer();
        logOfferEvent();
        refreshOffer();
        addToCount(1);
        new GachaRewardDialog().showDialog();
        return 0;
    }

    public static int addToCount(final int n) {
        setOfferCount(getOfferCount() + n);
        return 0;
    }

    public static int setAction(final String lastAction) {
        VideoOfferGachaModule.lastAction = lastAction;
        return 0;
    }

    public static int getBucket() {
        return VideoOfferGachaModule.instance.getItem(4);
    }

    public static RewardInfo getCurrentOffer() {
        return VideoOfferGachaModule.currentOffer;
    }

    public static RewardInfo loadFirstOffer() {
        // Takes element 0 of the rolled list, so the roll must return at least one reward.
        return VideoOfferGachaModule.offerPool.rollReward().get(0);
    }

    @Override
    public final int onStart() {
        Analytics.sendEngageEvent("firebaseRV_show");
        return 0;
    }

    public static RewardTable getOfferPool() {
        return VideoOfferGachaModule.offerPool;
    }

    @Override
    public final int onLoadData(final JsonObject config) {
        // Remote keys map to bit 1 and to items 4, 5 and 6.
        super.syncBit(config, "firebaseRV_core_enable", 1);
        super.syncValue(config, "firebaseRV_show_bucket", 4);
        super.syncValue(config, "firebaseRV_show_coinMax", 5);
        super.syncValue(config, "firebaseRV_show_daysSinceInstall", 6);
        return 0;
    }

    @Override
    public final int onDraw(final Scene scene) {
        final VideoOfferIcon offerView = new VideoOfferIcon();
        offerView.setup(scene);
        VideoOfferGachaModule.offerView = offerView;
        refreshOfferView(canShowOffer());
        return 0;
    }

    @Override
    public final int onEvent(final String s) {
        // "main" hides the icon; "game" recomputes it and resets its progress.
        if (s.compareTo("main") == 0) {
            refreshOfferView(false);
        }
        else if (s.compareTo("game") == 0) {
            refreshOfferView(canShowOffer());
            GameController.showMessage("VideoOfferGachaIcon");
            if (VideoOfferGachaModule.offerView != null && VideoOfferGachaModule.offerView.isEnabled()) {
                VideoOfferGachaModule.offerView.setProgress(0.0f);
            }
        }
        else {
            s.compareTo("win_finished");
        }
        return 0;
    }

    @Override
    public final int onBitSet(final int n, final boolean b) {
        if (n == 1) {
            this.refreshOfferView(canShowOffer());
        }
        return 0;
    }

    @Override
    public final int onScale(final float n) {
        this.resetIfCooldownOver();
        return 0;
    }

    public static int getOfferCount() {
        return VideoOfferGachaModule.instance.getItem(1);
    }

    public static boolean canShowOffer() {
        // All five must hold: the enable bit, the bucket, bit 2, the purchase cooldown and the
        // daily reward check.
        return isEnabled() && isBucketEligible() && VideoOfferGachaModule.instance.isBitSet(2) && hasCooldownPassed() && GameSave.canGetDailyReward();
    }

    public static boolean isBucketEligible() {
        if (!isUnlocked()) {
            return false;
        }
        final int bucket = getBucket();
        boolean b = false;
        // Bucket 0 admits everyone. Bucket 1 needs setting 0 below item 5 (default 100), and
        // bucket 2 needs days since start of at least item 6 (default 7). Any other bucket is
        // excluded, as is anyone without flag bit 51.
        if (bucket == 0) {
            b = true;
        }
        else if (bucket == 1) {
            b = (GameSave.getSetting(0) < VideoOfferGachaModule.instance.getItem(5));
        }
        else if (bucket == 2) {
            b = (GameSave.getDaysSinceStart() >= VideoOfferGachaModule.instance.getItem(6));
        }
        return b;
    }

    public static boolean isEnabled() {
        return VideoOfferGachaModule.instance.isBitSet(1);
    }

    public static boolean isUnlocked() {
        return GameSave.isFlagBitSet(51);
    }

    public static boolean isLimitReached() {
        // isOfferDisabled always returns false, so this is only the count against item 3; with the
        // default limit of 5, the fifth claim reaches it.
        return !isOfferDisabled() && getOfferCount() >= VideoOfferGachaModule.instance.getItem(3);
    }

    public static boolean hasCooldownPassed() {
        // Players with purchase level 0 pass. Others wait until elapsed time reaches the highest
        // purchase count plus cooldownSeconds.
        if (StoreManager.getHighestPurchaseLevel() == 0) {
            return true;
        }
        return AccountState.getElapsedTime() >= StoreManager.getHighestPurchaseCount() + VideoOfferGachaModule.instance.cooldownSeconds;
    }

    @Override
    public final int onValueChanged(final int n, final int n2, final int n3) {
        if (n == 4) {
            this.refreshOfferView(canShowOffer());
        }
        else if (n == 1) {
            this.refreshOfferView(canShowOffer());
        }
        return 0;
    }

    public static int refreshOffer() {
        // Same reset as resetIfCooldownOver, which runs on every onScale tick.
        if (isCooldownOver()) {
            resetOfferCount();
        }
        maybeShowInterstitial();
        return 0;
    }

    public static int showOffer() {
        showDialog();
        return 0;
    }

    @Override
    public final int onUndo() {
        // offerView is used without a null check here, so onDraw must have run first.
        VideoOfferGachaModule.offerView.onDeactivate();
        return 0;
    }

    public static int markAbandoned() {
        // A START that was not followed by watching becomes NO; any other state becomes
        // NOTCOMPLETED.
        if (VideoOfferGachaModule.lastAction.compareTo("START") == 0) {
            setAction("NO");
        }
        else {
            setAction("NOTCOMPLETED");
        }
        return 0;
    }

    public static int closeOffer(final boolean b) {
        // true claims the reward through onCvvClicked. false logs before lastAction becomes
        // CLOSED, so the event carries the previous action with empty item fields.
        if (b) {
            onCvvClicked();
        }
        else {
            VideoOfferGachaModule.currentOffer = null;
            logOfferEvent();
            setAction("CLOSED");
            setOfferVisible(true);
        }
        return 0;
    }

    public static int closeOfferQuietly(final boolean b) {
        // Same as closeOffer, but without sending the log.
        if (b) {
            onCvvClicked();
        }
        else {
            VideoOfferGachaModule.currentOffer = null;
            setAction("CLOSED");
            setOfferVisible(true);
        }
        return 0;
    }

    public static int setWatching() {
        setAction("WATCHING");
        AdManager.requestBanner(false, false);
        return 0;
    }

    public static int maybeShowInterstitial() {
        if (isLimitReached()) {
            return 0;
        }
        final boolean canShowBanner = AdManager.canShowBanner();
        final boolean bannerShowing = AdManager.isBannerShowing();
        // Under the limit, updateBanner(false) runs only when the banner can neither be shown nor
        // is showing.
        if (!canShowBanner && !bannerShowing) {
            AdManager.updateBanner(false);
        }
        return 0;
    }

    public static int resetOfferCount() {
        // Zeroes the count and starts a new window ending 86400 seconds (one day) from now.
        setOfferCount(0);
        setCooldownStart();
        return 0;
    }

    @Override
    public final int onValueDelta(final int n, final int n2, final int n3) {
        this.notifyRefresh();
        return 0;
    }

    public static int logOfferEvent() {
        String name = "";
        int n = 0;
        final RewardInfo currentOffer = VideoOfferGachaModule.currentOffer;
        // With no current offer, the event reports an empty item type and an amount of 0.
        if (currentOffer != null) {
            name = currentOffer.name;
            n = currentOffer.count;
        }
        final ConfigBuilder request = ServiceHub.createRequest("firebaseOffer");
        request.putString("action", VideoOfferGachaModule.lastAction);
        request.putString("itemType", name);
        request.putInt("itemAmount", n);
        request.commit();
        return 0;
    }

    public static int refreshOfferView(final boolean b) {
        if (VideoOfferGachaModule.offerView != null) {
            // Reaching the limit disables the icon whatever b says; before onDraw has created the
            // icon, this does nothing.
            if (isLimitReached()) {
                VideoOfferGachaModule.offerView.setEnabled(false);
                return 0;
            }
            VideoOfferGachaModule.offerView.setEnabled(b);
        }
        return 0;
    }

    public static int setOfferVisible(final boolean active2) {
        if (VideoOfferGachaModule.offerView != null) {
            VideoOfferGachaModule.offerView.setActive2(active2);
        }
        return 0;
    }

    @Override
    public final int dispatchEvent(final int n, final Event event, final Event event2, final Event event3) {
        // Event 10005 refreshes for values 0 and 78, 10034 for value 51 and 10303 always; 10165
        // changes nothing.
        if (n == 10005) {
            final int int1 = event.getInt();
            if (int1 == 0) {
                refreshOfferView(canShowOffer());
            }
            else if (int1 == 78) {
                refreshOfferView(canShowOffer());
            }
        }
        else if (n == 10034) {
            if (event.getInt() == 51) {
                refreshOfferView(canShowOffer());
            }
        }
        else if (n == 10165) {
            event.getFloat();
            event.getFloat();
        }
        else if (n == 10303) {
            refreshOfferView(canShowOffer());
        }
        return 0;
    }

    public static int setOfferCount(final int n) {
        return VideoOfferGachaModule.instance.setValue(1, n);
    }

    public static int setCooldownStart() {
        VideoOfferGachaModule.instance.setValue(2, Browser.currentUnixTime() + 86400);
        return 0;
    }

    @Override
    public final int onVersionLoaded(final int n) {
        // Saves from before version 2 get defaults: count 0, window end 0, limit 5, bucket 0,
        // thresholds 100 and 7, and bit 2 on.
        if (n < 2) {
            VideoOfferGachaModule.instance.setValue(1, 0);
            VideoOfferGachaModule.instance.setValue(2, 0);
            VideoOfferGachaModule.instance.setValue(3, 5);
            VideoOfferGachaModule.instance.setValue(4, 0);
            VideoOfferGachaModule.instance.setValue(5, 100);
            VideoOfferGachaModule.instance.setValue(6, 7);
            VideoOfferGachaModule.instance.setBit(2, true);
        }
        return 0;
    }
}
