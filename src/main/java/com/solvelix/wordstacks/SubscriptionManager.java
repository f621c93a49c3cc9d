/*
 * Tracks subscription purchases: which owned subscriptions are active, when the earliest one
 * expires, which receipts still await verification, and when to show an offer dialog or a reward
 * scene. start() registers the state as "Subscriptions", publishes it through
 * SharedStateHolder.sharedState and schedules task ids, three of which dispatchEvent handles. Id
 * 600 applies the stored subscription JSON and refreshes purchases, 0x259 receives verification
 * results, and 0x272C marks an expired purchase as not owned. activeSubscriptions is a cache that
 * getActiveSubscriptions rebuilds from type-3 store products whenever it is empty. Expiry,
 * verification and revocation clear it. Receipts queued by markDone are sent one at a time from
 * onScale while online.
 */
package com.solvelix.wordstacks;

class SubscriptionManager extends PuzzleState implements ResultHandler2
{
    /**
     * An empty group means the next getActiveSubscriptions call rescans the store.
     */
    ProductGroup activeSubscriptions;
    /**
     * Keyed by SKU, so queuing the same SKU twice keeps one entry. A SKU leaves the queue when its
     * verification result arrives.
     */
    NameComparator pendingReceipts;
    /**
     * Time left until the earliest active subscription expires, or 0 when none is pending. When it
     * runs out, the cache is cleared.
     */
    float expiryTimer;
    /**
     * Set when task 600 runs. Until then, onSaveMeta writes nothing.
     */
    boolean loaded;
    /**
     * Maps each SKU to the value of GameSave setting 42 at the time markShown ran, not to a count.
     * getShownCount reads it back, and 0 means the offer was never shown.
     */
    JsonObject shownCounts;
    String storedSubs;
    /**
     * True while one receipt verification is in flight. It is cleared when the 0x259 result
     * arrives.
     */
    boolean verifying;
    /**
     * Maps a revoked SKU to setting 42 plus 1. Its offer becomes due again once the setting
     * reaches that value.
     */
    StringIntMap retryLevels;
    /**
     * Set only when a purchase callback hid the banner, so that revocation restores only a banner
     * this class hid.
     */
    boolean adsRemoved;
    /**
     * While non-null, the state stays paused and checkWord shows nothing else. onScale clears it
     * once neither dialog is on screen.
     */
    Dialog activeDialog;
    int lastPromptLevel;
    /**
     * Caches the result of Browser.nextTimeFrom and is recomputed only once server time passes it.
     */
    int lastCheckTime;

    SubscriptionManager()
    {
        ProductGroup productGroup = new ProductGroup();
        productGroup.init();
        this.activeSubscriptions = productGroup;

        NameComparator comparator = new NameComparator();
        comparator.init();
        this.pendingReceipts = comparator;

        this.expiryTimer = 0.0f;
        this.loaded = false;
        this.shownCounts = null;
        this.storedSubs = "";
        this.verifying = false;

        StringIntMap retryMap = new StringIntMap();
        retryMap.init();
        this.retryLevels = retryMap;

        this.adsRemoved = false;
        this.activeDialog = null;
        this.lastPromptLevel = 0;
        this.lastCheckTime = 0;
    }

    @Override
    public final int onSaveMeta(JsonObject destJson)
    {
        if (this.loaded == false) {
            return 0;
        }

        String subsData = Store.serializeSubscriptions();
        if (subsData.length() != 0) {
            destJson.putString("subs", subsData);
        }

        JsonObject subsShown = this.shownCounts;
        if (subsShown != null) {
            destJson.put("subsShown", subsShown);
        }

        return 0;
    }

    @Override
    public final int onScale(float deltaTime)
    {
        if ((this.activeDialog != null) &&
            (!SubscriptionDialog.isOpen()) &&
            (!SubscriptionRewardScene.isShowing())) {
            this.setPaused(false);
            this.activeDialog = null;
        }

        // Values within 0.001 of zero count as not armed. For example, a timer of 3 with deltaTime
        // 1 clears the cache on the third frame, and the next query rebuilds it.
        if (MathUtil.absFloat(this.expiryTimer) > 0.001f) {
            this.expiryTimer -= deltaTime;
            if (this.expiryTimer <= 0.0f) {
                this.activeSubscriptions.clear();
                this.expiryTimer = 0.0f;
            }
        }

        // Runs every frame, so queued receipts are sent as soon as the device is online and no
        // verification is in flight.
        this.pushPending();
        return 0;
    }

    public final SubscriptionManager start()
    {
        super.register("Subscriptions", 1);
        // The shared reference is set before the tasks are scheduled. Later code calls
        // shouldShowReward and hasActive through it.
        SharedStateHolder.sharedState = this;
        this.scheduleTask(600);
        this.scheduleTask(0x2840);
        this.scheduleTask(0x272C);
        this.scheduleTask(0x259);
        return this;
    }

    public final boolean shouldShowReward()
    {
        ProductGroup activeProducts = this.getActiveSubscriptions();
        if (activeProducts.size() <= 0) {
            return false;
        }

        int currentTime = getCurrentTime();
        if (currentTime > this.lastCheckTime) {
            this.lastCheckTime = Browser.nextTimeFrom(0, 0, 0, currentTime);
        }

        int lastRewardCheck = this.getItem(0);
        // A reward is due when more than 86400 has passed since value 0 (stored by markVipBonusClaimed)
        // and the device is online. For example, a last reward at 1000 and a check at 87401 gives
        // 86401 > 86400, so the result is true.
        return ((this.lastCheckTime - lastRewardCheck) > 86400) && NetworkUtil2.isOnline();
    }

    @Override
    public final int handle(int callbackType, PurchaseInfo[] purchases, String status)
    {
        // Only callback type 0 is handled. An owned type-2 product with removeAds hides the banner
        // only if the banner is currently animating. State is saved even if nothing changed.
        if (callbackType == 0) {
            for (int i = 0; i < Utils.arrayLength(purchases); ++i) {
                PurchaseInfo purchaseInfo = purchases[i];
                if (purchaseInfo.isOwned()) {
                    StoreItem product = StoreManager.getProduct(purchaseInfo.getSku());
                    if ((product != null) && (product.itemType == 2) &&
                        (product.removeAds) && (AdManager.isBannerAnimating())) {
                        AdManager.setBannerHidden(true);
                        this.adsRemoved = true;
                    }
                }
            }

            GameSave.saveState(true);
        }

        return 0;
    }

    @Override
    public final int onStart()
    {
        Analytics.sendEngageEvent("subscription");
        return 0;
    }

    public final StoreItem getActiveOffer() {
        // Returns the first type-2 product that removes ads, or null if there is none.
        ProductGroupIterator productGroupIterator = StoreManager.getProductsByType(2).iterator();
        while (productGroupIterator.hasNext()) {
            StoreItem levelInfo = productGroupIterator.next();
            if ((levelInfo != null) && levelInfo.removeAds)
                return levelInfo;
        }

        return null;
    }

    public final int getShownCount(StoreItem product)
    {
        // Created lazily, so an unknown SKU reads 0.
        if (this.shownCounts == null) {
            JsonObject json = new JsonObject();
            json.reset();
            this.shownCounts = json;
        }

        return this.shownCounts.readInt(product.sku, 0);
    }

    public final ProductGroup getActiveSubscriptions()
    {
        // When nothing is owned, the cache stays empty and every call rescans the store.
        if ((this.activeSubscriptions != null) && (this.activeSubscriptions.size() > 0)) {
            return this.activeSubscriptions;
        }

        PurchaseInfo[] products = Store.getProductsByType(3);
        ProductGroup productGroup = new ProductGroup();
        productGroup.init();
        this.activeSubscriptions = productGroup;

        int currentTime = getCurrentTime();
        int earliestExpiration = 0;

        for (int i = 0; i < Utils.arrayLength(products); ++i) {
            PurchaseInfo purchase = products[i];

            if (purchase.isOwned()) {
                StoreItem product = StoreManager.getProduct(purchase.getSku());
                if (product != null) {
                    this.activeSubscriptions.add(product);
                }

                // An expired purchase is still added to the cache above. It is also queued for
                // verification, and state is saved.
                if (purchase.getExpirationTime() <= currentTime) {
                    this.markDone(purchase);
                    GameSave.saveState(true);
                }

                // This keeps the smallest expiration that lies in the future. With now at 100 and
                // expirations 500 and 300, it picks 300 and the timer becomes 200.
                if ((purchase.getExpirationTime() > currentTime) &&
                    ((earliestExpiration == 0) ||
                     (purchase.getExpirationTime() < earliestExpiration))) {
                    earliestExpiration = purchase.getExpirationTime();
                }
            }
        }

        this.expiryTimer = 0.0f;
        if (earliestExpiration != 0) {
            this.expiryTimer = earliestExpiration - currentTime;
        }

        return this.activeSubscriptions;
    }

    @Override
    public final int dispatchEvent(int callbackType, Event param1, Event param2, Event param3)
    {
        if (callbackType == 600) {
            this.applyStoredSubs();
            Store.refreshPurchases();
            this.loaded = true;
        } else if (callbackType == 0x259) {
            Object message = param1.getObject();
            param2.getFlag();

            // Cleared even for a null message, so pushPending can send the next queued receipt on
            // the following frame.
            this.verifying = false;

            if (message != null) {
                PathList subscriptionList = Utils.castOrNull(PathList.class, message);
                if (subscriptionList == null) {
                    return 0;
                }

                int currentTime = getCurrentTime();
                PooledKcIterator it = subscriptionList.obtainHandle();

                while (it.hasNext()) {
                    PurchaseInfo purchase = it.next();

                    this.pendingReceipts.remove(purchase.getSku());

                    // An owned but expired purchase is revoked through task 0x272C. An unowned
                    // purchase that has not yet expired is marked owned.
                    if (purchase.isOwned()) {
                        if (currentTime > purchase.getExpirationTime()) {
                            EntityCommands.dispatchThree(0x272C, Event.ofObject(purchase), null, null);
                        }
                    } else if (currentTime < purchase.getExpirationTime()) {
                        purchase.setOwned(true);
                    }
                }
            }

            // The cache is dropped so that the next query reflects the updated ownership.
            this.activeSubscriptions.clear();
            this.expiryTimer = 0.0f;
        } else if (callbackType == 0x272C) {
            Object message = param1.getObject();

            if (message != null) {
                PurchaseInfo purchase = Utils.castOrNull(PurchaseInfo.class, message);
                purchase.setOwned(false);
                // The offer is due again once setting 42 exceeds its current value: at 12, the
                // retry value is 13.
                this.retryLevels.put(purchase.getSku(), GameSave.getSetting(42) + 1);
            }

            this.activeSubscriptions.clear();

            // The banner returns only if this class hid it and no remaining active subscription
            // removes ads. hasActive rebuilds the cache that was just cleared.
            if ((this.adsRemoved) && (!SharedStateHolder.sharedState.hasActive())) {
                AdManager.setBannerHidden(false);
                this.adsRemoved = false;
            }
        }

        return 0;
    }

    public final StoreItem[] getPromptItems() {
        ProductGroup activeProducts = this.getActiveSubscriptions();
        ProductGroup toshow = new ProductGroup();
        toshow.init();

        // The cache is sorted in place, so later iteration over activeSubscriptions sees this
        // order too.
        activeProducts.sort();

        ProductGroupIterator productGroupIterator = activeProducts.iterator();
        while (productGroupIterator.hasNext()) {
            StoreItem levelInfo = productGroupIterator.next();

            // SKUs still awaiting verification are left out of the reward items.
            if (!this.pendingReceipts.contains(levelInfo.sku)) {
                toshow.add(levelInfo);
            }
        }

        return toshow.toArray(0);
    }

    public final int getCurrentTime()
    {
        return GameSession.getServerTime();
    }

    public final boolean isAllowed(StoreItem product)
    {
        PurchaseInfo purchaseInfo = product.purchaseState;
        if (purchaseInfo == null) {
            purchaseInfo = Store.findProduct(product.sku);
        }
            
        // A product is allowed only when purchase info exists and its first purchase time is 0.
        return (purchaseInfo != null) && (purchaseInfo.getFirstPurchaseTime() == 0);
    }

    public final int applyStoredSubs()
    {
        // A null parse leaves everything unchanged. Otherwise owned subscriptions expired at or
        // before now are queued, and state is saved.
        PathList subscriptions = Store.parseSubscriptionJson(storedSubs);
        if (subscriptions == null) {
            return 0;
        }

        int currentTime = getCurrentTime();
        for (int i = 0; i < subscriptions.size(); ++i) {
            PurchaseInfo sub = subscriptions.get(i);
            if ((sub.isOwned()) && (currentTime >= sub.getExpirationTime())) {
                this.markDone(sub);
            }
        }

        GameSave.saveState(true);
        return 0;
    }

    public final int pushPending()
    {
        // Only the first queued receipt is sent, and the verifying flag holds back the rest until
        // its result arrives.
        if ((this.pendingReceipts.count() > 0) &&
            (!this.verifying) &&
            (NetworkUtil2.isOnline())) {
            Store.verifyReceipt(this.pendingReceipts.first());
            this.verifying = true;
        }

        return 0;
    }

    public final boolean hasActive()
    {
        ProductGroupIterator productGroupIterator = this.getActiveSubscriptions().iterator();

        while (productGroupIterator.hasNext()) {
            StoreItem levelInfo = productGroupIterator.next();
            if (levelInfo.removeAds) {
                return true;
            }
        }

        return false;
    }

    public final int markShown(StoreItem product)
    {
        if (this.shownCounts == null) {
            JsonObject json = new JsonObject();
            json.reset();
            this.shownCounts = json;
        }

        // Stores the current value of setting 42 as the shown marker. It is not incremented.
        this.shownCounts.putInt(product.sku, GameSave.getSetting(42));
        GameSave.saveState(true);

        return 0;
    }

    public final int markVipBonusClaimed()
    {
        // Slot 0 is the timestamp that shouldShowReward reads through getItem(0).
        this.setValue(0, getCurrentTime());
        GameSave.saveState(true);
        return 0;
    }

    public final boolean shouldPrompt(StoreItem product)
    {
        if (product == null) {
            return false;
        }

        boolean added = product.enabled;
        
        PurchaseInfo purchaseInfo = product.purchaseState;
        if (purchaseInfo == null) {
            purchaseInfo = Store.findProduct(product.sku);
        }
        
        if (purchaseInfo == null) {
            return false;
        }

        if (getActiveSubscriptions().size() > 0)
            return false;

        // Prompting needs an enabled product that has been shown before (a marker above 0). It
        // also needs purchase info, and no active subscription (checked above).
        if ((!added) || (getShownCount(product) <= 0)) {
            return false;
        }

        return true;
    }

    public final int markDone(PurchaseInfo receipt)
    {
        this.pendingReceipts.put(receipt.getSku(), receipt);
        return 0;
    }

    @Override
    public final int onLoadData(JsonObject json)
    {
        // Missing keys yield an empty subs string and a fresh empty shownCounts object.
        this.storedSubs = json.optString("subs", "");
        this.shownCounts = json.getObject("subsShown");
        
        if (this.shownCounts == null) {
            JsonObject newObj = new JsonObject();
            newObj.reset();
            this.shownCounts = newObj;
        }
        return 0;
    }

    @Override
    public final boolean checkWord(String sceneName)
    {
        if (sceneName.compareTo("game") == 0) {
            if (this.activeDialog != null) {
                return false;
            }

            ProductGroupIterator productGroupIterator = StoreManager.getProductsByType(2).iterator();
            while (productGroupIterator.hasNext()) {
                StoreItem levelInfo = productGroupIterator.next();
                // For ad-removal products, availability is replaced by the hint state of the
                // focused "game" node whenever one is focused.
                boolean added = levelInfo.isAvailable();

                if (levelInfo.removeAds) {
                    SceneNode3 focused = SceneNode3.getFocusedNode();
                    if (focused != null) {
                        String focusName = focused.getName();
                        if (focusName.compareTo("game") == 0) {
                            PuzzleScreen gameCanvas = Utils.castOrNull(PuzzleScreen.class, focused);
                            added = gameCanvas.isHintShown();
                        }
                    }
                }

                int shownCount = this.getShownCount(levelInfo);
                Store.findProduct(levelInfo.sku);

                // The reminder is due if the offer was never shown, or once setting 42 reaches
                // marker plus reminderFrequency. A marker of 10 with frequency 3 is due at 13.
                boolean reminderDue = (shownCount == 0) || (GameSave.getSetting(42) >= (shownCount + levelInfo.reminderFrequency));
                // At least 5 must pass since the last prompt: after a prompt at 20, the next is
                // allowed at 25.
                boolean cooldownOver = GameSave.getSetting(42) >= (lastPromptLevel + 5);

                boolean retryDue;
                if (this.retryLevels.containsKey(levelInfo.sku)) {
                    int retryLevel = this.retryLevels.get(levelInfo.sku);
                    boolean reached = GameSave.getSetting(42) >= retryLevel;

                    // A reached retry entry is removed, so it triggers one prompt at most.
                    if (reached) {
                        this.retryLevels.remove(levelInfo.sku);
                    }
                    retryDue = reached;
                } else {
                    retryDue = false;
                }

                ProductGroup productGroup = this.getActiveSubscriptions();
                // An offer shows only if the product is available and no subscription is active,
                // and either the cooldown and reminder are both due or a retry is due. The first
                // matching product wins.
                if (added && productGroup.size() == 0 && (((cooldownOver) && (reminderDue)) || (retryDue))) {
                    SubscriptionDialog dialog = new SubscriptionDialog();
                    dialog.showOffer(levelInfo, null);
                    this.activeDialog = dialog;
                    this.setPaused(true);
                    this.lastPromptLevel = GameSave.getSetting(42);
                    return true;
                }
            }

            // With no offer shown, the "game" scene falls back to the reward check, the same check
            // the "main" scene makes.
            if (SharedStateHolder.sharedState.shouldShowReward()) {
                SubscriptionRewardScene reward = new SubscriptionRewardScene();
                reward.show(true, getPromptItems());
                this.activeDialog = reward;
                this.setPaused(true);
                return true;
            }
        } else if (sceneName.compareTo("main") == 0) {
            if (this.activeDialog != null) {
                return false;
            }

            if (SharedStateHolder.sharedState.shouldShowReward()) {
                SubscriptionRewardScene reward = new SubscriptionRewardScene();
                reward.show(true, getPromptItems());
                this.activeDialog = reward;
                this.setPaused(true);
                return true;
            }
        }

        return false;
    }

    @Override
    public final int registerStore()
    {
        // Registers this object as the purchase listener, so store callbacks reach handle().
        Store.setPurchasesListener(this);
        return 0;
    }

    @Override
    public final int onPurchaseState(int callbackType, boolean flag)
    {
        return 0;
    }
}
