/*
 * Keeps the in-app store's state: a product catalog read from data/store/products.json with JSON
 * "store mods" layered on top, timed special offers, per-sku offer cooldowns and the purchase
 * history. All of it lives in static fields, so every instance shares it. `init` publishes
 * `instance`, which the static helpers need. Loading a version runs `setupProducts`, which
 * registers the paid products with the billing `Store`. Billing callbacks refresh purchase state
 * or grant a finished transaction. `onScale` expires offers and, at a throttled rate, picks new
 * ones that `isTutorialDone` then shows. `onSaveMeta` and `onRestoreState` move the state to and
 * from JSON keys "off", "ocd", "pur", "lpo", "cos" and "mod".
 */
package com.solvelix.wordstacks;

/**
 * The state is held in static fields, so a second instance reads and writes the same catalog,
 * offers and purchases as the first.
 */
class StoreManager extends PuzzleState implements StoreListener, StringFilter {
   /**
    * Set by `init`. `loadProducts`, `refreshProducts` and `clearOffers` test it for null, so they
    * do nothing, or skip notification, before `init` has run.
    */
   static StoreManager instance;
   /**
    * Maps each processed transaction id to its sku. `onTransactionFinished` adds an id here before
    * granting, so a later callback with the same id grants nothing.
    */
   static StringComparator5 purchasedTransactions;
   /**
    * Products keyed by sku. `loadProductData` fills it, and a repeat `setupProducts` clears it
    * before rebuilding.
    */
   static OrderedStringComparer products;
   /**
    * Live timed offers keyed by sku. They are added by `enableOffer`, removed by `disableOffer`
    * and saved under "off".
    */
   static OfferMap offers;
   /**
    * Cooldown records keyed by sku, written when an offer is disabled and saved under "ocd".
    */
   static CooldownMap cooldowns;
   /**
    * Purchase records in order of addition, saved under "pur". The records reuse `LevelProgress`:
    * `selectedSkin` is read as the sku, and `coins` and `episode` are read as amounts.
    */
   static PurchaseList purchases;
   /**
    * Sku of the last accepted offer. `acceptOffer` sets it and it is saved under "lpo".
    */
   static String lastPurchaseOrder;
   /**
    * The segmented-offer product chosen in `onScale`. It is restored from "cos" on load and set to
    * null once it is purchased.
    */
   static StoreItem pendingProduct;
   /**
    * Time of the last new-offer search in `onScale`, used to throttle that search.
    */
   static int lastOfferCheckTime;
   /**
    * Sku of the segmented offer chosen last. It is saved under "cos" only when non-empty.
    */
   static String chosenSku;
   /**
    * Mod id mapped to the JSON overlay that mod applies to products. `setupProducts` applies the
    * overlays again each time the catalog is rebuilt.
    */
   static StoreModMap storeMods;

   @Override
   public final int onLoad(JsonObject data) {
      // Writes the current store state into `data` through the save path; nothing is read from
      // `data`.
      this.onSaveMeta(data);
      return 0;
   }

   /**
    * Creates a fresh item and replaces any product with the same sku. Only products with a cost
    * above zero are registered with the billing `Store`, so free items never reach billing. Null
    * data is ignored.
    */
   public final int loadProductData(String sku, JsonObject data) {
      if(data != null) {
         StoreItem product = new StoreItem();
         product.initFrom(sku, data);
         products.put(sku, product);
         if(product.cost > 0) {
            PurchaseInfo info = Store.addProduct(product.sku, product.googleStoreId, product.consumableType, product.getDisplayTitle(), product.getPriceText(), -1);
            // Item type 2 (see the same check in `onTransactionFinished`) also gets its
            // subscription length, and its trial period is passed through `setDeveloperPayload`.
            if(info != null && product.itemType == 2) {
               info.setSubscriptionLength(product.subscriptionPeriod);
               info.setDeveloperPayload(product.trialPeriod);
            }
         }
      }

      return 0;
   }

   @Override
   public final int onSaveMeta(JsonObject data) {
      // The offer, cooldown and mod sections are written only when non-empty, while "pur" and
      // "lpo" are always written.
      if(!offers.isEmpty()) {
         JsonObject offerData = new JsonObject();
         offerData.reset();
         OfferKeyIterator offerIter = offers.keySetView().iterator();

         while(offerIter.hasNext()) {
            String key = offerIter.next();
            offerData.put(key, offers.get(key).toJson());
         }

         data.put("off", offerData);
      }

      if(!cooldowns.isEmpty()) {
         JsonObject cooldownData = new JsonObject();
         cooldownData.reset();
         PooledItem cooldownIter = cooldowns.keySetView().iterator();

         while(cooldownIter.hasItem()) {
            String key = cooldownIter.popItem();
            cooldownData.put(key, cooldowns.get(key).toStore());
         }

         data.put("ocd", cooldownData);
      }

      // The purchase array is written even when empty, so a restore of this data clears any older
      // purchase list rather than keeping it.
      JsonArray2 purchaseData = new JsonArray2();
      purchaseData.reset();
      PurchaseIterator purchaseIter = purchases.iterator();

      while(purchaseIter.hasNext()) {
         purchaseData.addValue(purchaseIter.next().save());
      }

      data.put("pur", purchaseData);
      data.putString("lpo", lastPurchaseOrder);
      // An empty `chosenSku` is left out; `onRestoreState` reads a missing "cos" as "".
      if(chosenSku.length() > 0) {
         data.putString("cos", chosenSku);
      }

      if(!storeMods.isEmpty()) {
         JsonObject modData = new JsonObject();
         modData.reset();
         StoreModIterator modIter = storeMods.keySetView().iterator();

         while(modIter.hasNext()) {
            String key = modIter.next();
            modData.put(key, storeMods.get(key));
         }

         data.put("mod", modData);
      }

      return 0;
   }

   /**
    * Coins are added to setting 0 only for paid products. Shuffles, tile hints and word hints are
    * added to settings 115, 98 and 119 for any product, including free ones. Null does nothing.
    */
   public final int applyPurchaseRewards(StoreItem product) {
      if(product != null) {
         if(product.cost > 0) {
            GameSave.addToSetting(0, product.coins);
         }

         GameSave.addToSetting(115, product.shuffles);
         GameSave.addToSetting(98, product.tileHints);
         GameSave.addToSetting(119, product.wordHints);
         // Because `&&` binds tighter than `||`, setting 1 is set when a non-type-2 item has
         // `removeAds`, or when a non-type-3 item costs at least a nonzero threshold in setting
         // 53. Example: with a threshold of 500, a type 1 item costing 499 without `removeAds`
         // sets nothing, and one costing 500 sets it.
         if(product.removeAds && product.itemType != 2 || product.itemType != 3 && GameSave.getSetting(53) != 0 && product.cost >= GameSave.getSetting(53)) {
            GameSave.setSetting(1, 1);
         }

         // A piggybank product adds the amount held in setting 14 to coins and then claims the
         // bonus payout.
         if(product.piggybank) {
            GameSave.addToSetting(0, GameSave.getSetting(14));
            BonusMeter.claimPayout();
         }
      }

      return 0;
   }

   /**
    * Each product takes its billing record only when the `Store` reports it available, otherwise
    * null. `isOfferEligible` rejects any product whose record is null. Event 10304 is then
    * dispatched.
    */
   public final int refreshProductInfo() {
      ProductIterator productIter = products.entries().iterator();

      while(productIter.hasNext()) {
         StoreItem product = productIter.next();
         PurchaseInfo info = Store.findProduct(product.sku);
         if(info != null && info.available) {
            product.purchaseState = info;
         } else {
            product.purchaseState = null;
         }
      }

      EntityCommands.dispatchThree(10304, null, null, null);
      return 0;
   }

   /**
    * Stores the transaction-to-sku pair and dispatches event 10303 with coins, cost and
    * transaction id. `notifyChanged` runs even when `product` is null.
    */
   public final int logPurchaseAnalytics(StoreItem product, String transactionId) {
      if(product != null) {
         PuzzleState.setAllKeyValue(transactionId, product.sku);
         EntityCommands.dispatchThree(10303, Event.ofAll(product.coins, 0.0F, product.sku), Event.fromInt(product.cost), Event.ofString(transactionId));
      }

      this.notifyChanged(true, true);
      return 0;
   }

   /**
    * Must run before the static helpers can reach the instance. Each id scheduled here is one of
    * the event ids handled in `dispatchEvent`.
    */
   public final StoreManager init() {
      super.register("Store", 1);
      instance = this;
      this.scheduleTask(10150);
      this.scheduleTask(10305);
      this.scheduleTask(10301);
      this.scheduleTask(10072);
      this.scheduleTask(10073);
      this.scheduleTask(10164);
      this.scheduleTask(602);
      return this;
   }

   @Override
   public final int onLoadData(JsonObject data) {
      // "applyStoreMod" holds comma-separated mod ids. Ids already in `storeMods` are skipped, so
      // an id repeated in the list loads once.
      if(data.containsKey("applyStoreMod")) {
         String modList = data.optString("applyStoreMod", "");
         if(modList.length() != 0) {
            String[] modIds = Utils.splitString(modList, ",");

            for(int i = 0; i < Utils.arrayLength(modIds); ++i) {
               String modId = modIds[i];
               if(!storeMods.containsKey(modId)) {
                  this.loadStoreModFromFile(modId);
               }
            }
         }
      }

      // Each mod removed here rebuilds the whole catalog through `setupProducts`, so removing
      // three mods rebuilds it three times.
      if(data.containsKey("removeStoreMod")) {
         String modList = data.optString("removeStoreMod", "");
         if(modList.length() != 0) {
            String[] modIds = Utils.splitString(modList, ",");

            for(int i = 0; i < Utils.arrayLength(modIds); ++i) {
               String modId = modIds[i];
               if(storeMods.containsKey(modId)) {
                  this.removeStoreMod(modId);
               }
            }
         }
      }

      return 0;
   }

   @Override
   public final int onStart() {
      Analytics.sendEngageEvent("store");
      return 0;
   }

   /**
    * Removes offers that have expired or whose product is no longer available. An offer whose sku
    * no longer resolves to a product is left untouched. A valid offer not yet marked displayed
    * pauses the state, which `isTutorialDone` uses to show it.
    */
   public final int checkExpiredProducts() {
      OfferKeyIterator offerIter = offers.keySetView().iterator();

      while(offerIter.hasNext()) {
         String sku = offerIter.next();
         if(offers.get(sku).isExpired()) {
            disableOffer(sku);
         } else {
            StoreItem product = getProduct(sku);
            if(product != null) {
               if(!product.isAvailable()) {
                  disableOffer(sku);
               } else if(!offers.get(sku).active) {
                  this.setPaused(true);
               }
            }
         }
      }

      return 0;
   }

   /**
    * A repeat call clears the catalog and asks the `Store` to reload its definitions before
    * rereading products.json. The first call instead initializes the `Store` with this object as
    * listener and as validator. Mods are applied after the base file so their fields override it.
    */
   public final int setupProducts() {
      logEvent("SetupProducts");
      boolean reloading = false;
      if(products.size() > 0) {
         reloading = true;
         products.clear();
         Store.reloadDefinitions();
      }

      JsonObject productData = new JsonObject();
      productData.parse(SessionState.getEncodedText("data/store/products.json"));
      StringNodeCursor keyIter = productData.keys().iterator();

      while(keyIter.hasNext()) {
         String sku = keyIter.next();
         this.loadProductData(sku, productData.getObject(sku));
      }

      StoreModIterator modIter = storeMods.keySetView().iterator();

      while(modIter.hasNext()) {
         String modId = modIter.next();
         // Each mod is reread from its file. When `loadStoreModFromFile` returns false, the copy
         // kept in `storeMods` is applied instead.
         if(!this.loadStoreModFromFile(modId)) {
            this.loadStoreMod(modId, storeMods.get(modId));
         }
      }

      // `reloading` is true only if products existed before this call, so `Store.initialize` runs
      // only on the first build.
      if(reloading) {
         Store.requestRefresh();
      } else {
         Store.initialize(this, "vepu", AccountState.getUserId() + "STORE_SECRET_PLACEHOLDER", AccountState.getUserId(), "", "");
         Store.setValidator(this);
         Store.setVerifyUrl("gpsubs");
      }

      return 0;
   }

   /**
    * Records the overlay, then merges each sku entry. A known product loads the overlay's fields,
    * and an unknown sku is created as a new product, registered with billing if paid. Returns
    * false only for null data.
    */
   public final boolean loadStoreMod(String modId, JsonObject modData) {
      if(modData != null) {
         storeMods.put(modId, modData);
         StringNodeCursor keyIter = modData.keys().iterator();

         while(keyIter.hasNext()) {
            String sku = keyIter.next();
            JsonObject productData = modData.getObject(sku);
            if(productData != null) {
               StoreItem product = products.get(sku);
               if(product != null) {
                  product.load(productData);
               } else {
                  this.loadProductData(sku, productData);
               }
            }
         }

         this.notifyChanged(true, true);
         return true;
      } else {
         return false;
      }
   }

   /**
    * The mod file path is built as data/store/<modId>.json.
    */
   public final boolean loadStoreModFromFile(String modId) {
      JsonObject modData = new JsonObject();
      modData.parse(SessionState.getEncodedText("data/store/" + modId + ".json"));
      return this.loadStoreMod(modId, modData);
   }

   /**
    * Overlays are already merged into the products, so removal rebuilds the entire catalog, and
    * the remaining mods are applied again.
    */
   public final boolean removeStoreMod(String modId) {
      if(storeMods.containsKey(modId)) {
         storeMods.remove(modId);
         this.notifyChanged(true, true);
         this.setupProducts();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onVersionLoaded(int version) {
      logEvent("OnLoadFinished, version: " + String.valueOf(version));
      this.setupProducts();
      return 0;
   }

   /**
    * Records the purchase and updates the purchase stats: setting 46 gets the time, 43 counts
    * purchases, 44 sums cost and 45 keeps the highest cost, so costs 299 then 499 leave 499. Extra
    * parameters pair keys and values by index, using the key count. Offer items (type 3) are
    * accepted, and the other offers sharing their positive priority are disabled. Analytics logs
    * zero cost for a points reward and skips free items that are not points rewards.
    */
   public final int grantPurchase(StoreItem product, String transactionId, String encTransactionInfo, ReusableScope paramKeys, ReusableScope paramVals) {
      if(product != null) {
         PurchaseList purchaseList = purchases;
         LevelProgress purchase = new LevelProgress();
         purchase.setFromLevel(product);
         purchaseList.add(purchase);
         AccountState.setPurpose(product.sku);
         GameSave.setSetting(46, StoreManager.getCurrentEpoch());
         GameSave.addToSetting(43, 1);
         GameSave.addToSetting(44, product.cost);
         // Both parameter scopes must be non-null, and the value scope is read at every key index.
         if(paramKeys != null && paramVals != null) {
            int count = paramKeys.size();

            for(int i = 0; i < count; ++i) {
               AccountState.setItemLevelFast(paramKeys.get(i), paramVals.get(i));
            }
         }

         if(product.cost > GameSave.getSetting(45)) {
            GameSave.setSetting(45, product.cost);
         }

         getOffer(product.sku);
         if(product.itemType == 3) {
            acceptOffer(product.sku);
            int priority = product.priority;
            if(priority > 0) {
               ProductGroup group = getGroupOffers(priority);
               if(group != null) {
                  ProductGroupIterator groupIter = group.iterator();

                  while(groupIter.hasNext()) {
                     StoreItem groupProduct = groupIter.next();
                     disableOffer(groupProduct.sku);
                  }
               }
            }

            // When a segmented offer is showing, the purchase is logged against the pending
            // product, which is then cleared, and the segmented offer is turned off.
            if(SegmentedOfferScreen.isOfferAvailable()) {
               SegmentedOfferScreen.getScreenName();
               if(pendingProduct != null) {
                  SegmentedOfferScreen.logSegmentedOffer("purchased", pendingProduct);
                  pendingProduct = null;
               }

               SegmentedOfferScreen.setOfferEnabled(false);
            }
         }

         JsonObject extraData = new JsonObject();
         extraData.reset();
         extraData.putString("activeStoreMods", getActiveStoreMods());
         if(product.googlePointsReward) {
            Analytics.logPurchase(product.sku, product.coins, 0, transactionId, encTransactionInfo, 0, 0.7F, extraData);
         } else if(product.cost > 0) {
            Analytics.logPurchase(product.sku, product.coins, product.cost, transactionId, encTransactionInfo, 0, 0.7F, extraData);
         }
      }

      return 0;
   }

   /**
    * Reloads the product definitions, as after new remote settings. Does nothing before the store
    * exists.
    */
   public static int loadProducts() {
      if(instance != null) {
         instance.setupProducts();
      }
      return 0;
   }

   /**
    * Takes each product's purchase state from the billing store again. Does nothing before the
    * store exists.
    */
   public static int refreshProducts() {
      if(instance != null) {
         instance.refreshProductInfo();
      }
      return 0;
   }

   /**
    * Unix time from `Browser`. Offer ends, start and end epochs and the `onScale` throttle are all
    * compared against this value.
    */
   public static int getCurrentEpoch() {
      return Browser.currentUnixTime();
   }

   /**
    * Disabled products are returned only if owned. Every lookup that goes through here treats
    * other disabled products as missing.
    */
   public static StoreItem getProduct(String sku) {
      StoreItem product = StoreManager.products.get(sku);
      if (product != null && (product.enabled || product.isOwned())) {
         return product;
      }
      return null;
   }

   /**
    * Returns the largest `coins` value among the purchases, or 0 when there are none.
    */
   public static int getHighestPurchaseLevel() {
      int highestLevel = 0;
      for (int i = 0; i < purchases.size(); i++) {
         if (purchases.get(i).coins > highestLevel) {
            highestLevel = purchases.get(i).coins;
            String skinRef = purchases.get(i).selectedSkin;
         }
      }
      return highestLevel;
   }

   /**
    * Returns the largest `episode` value among the purchases, or 0 when there are none.
    */
   public static int getHighestPurchaseCount() {
      int maxCount = 0;
      for (int i = 0; i < purchases.size(); i++) {
         if (purchases.get(i).episode > maxCount) {
            maxCount = purchases.get(i).episode;
         }
      }
      return maxCount;
   }

   /**
    * Joins the mod ids with commas, leaving out the comma after the key whose value is the same
    * object as `lastValue()`. Mods "a" and "b" give "a,b", and no mods give "".
    */
   public static String getActiveStoreMods() {
      StoreModIterator iter = storeMods.keySetView().iterator();
      String mods = "";
      while (iter.hasNext()) {
         String key = iter.next();
         mods = new StringBuilder(String.valueOf(mods)).append(key).toString();
         if (storeMods.get(key) != storeMods.lastValue()) {
            mods = new StringBuilder(String.valueOf(mods)).append(",").toString();
         }
      }
      return mods;
   }

   public static ExpiringItem getOffer(String sku) {
      return offers.get(sku);
   }

   /**
    * A group is on cooldown while any unexpired cooldown record has a `grade` equal to that group
    * number.
    */
   public static boolean isGroupOnCooldown(int offerGroup) {
      PooledNodeIterator cooldownsIter = cooldowns.values().iterator();
      while (cooldownsIter.hasMore()) {
         ProgressRecord productInfo = cooldownsIter.next();
         if (productInfo.grade == offerGroup && !productInfo.hasExpired()) {
            return true;
         }
      }
      return false;
   }

   public static int doNothing() {
      return 0;
   }

   @Override
   public final int dispatchEvent(int eventId, Event data1, Event data2, Event data3) {
      if(eventId == 10150) {
         if(AccountState.getUserId().length() != 0) {
            Store.setUserId(AccountState.getUserId());
            Store.setAppVersion(AccountState.getUserId() + "STORE_SECRET_PLACEHOLDER");
         }
      } else if(eventId == 10305) {
         if(pendingProduct != null) {
            SegmentedOfferScreen.resetOfferPool(pendingProduct);
            SegmentedOfferScreen.logSegmentedOffer("manuallyOpened", pendingProduct);
         }
      } else if(eventId == 10301) {
         // Clearing the finished flag lets `isTutorialDone` present an offer again after this
         // close.
         this.setFinished(false);
         if(pendingProduct != null) {
            SegmentedOfferScreen.resetOfferPool(pendingProduct);
            SegmentedOfferScreen.logSegmentedOffer("closed", pendingProduct);
         }
      } else if(eventId == 10072) {
         if(data1.getString().length() != 0) {
            this.loadStoreModFromFile(data1.getString());
         }
      } else if(eventId == 10073) {
         if(data1.getString().length() != 0) {
            this.removeStoreMod(data1.getString());
         }
      } else if(eventId == 10164) {
         if(data1.getString().length() != 0) {
            Store.setAffiliateName(data1.getString());
         }
      } else if(eventId == 602 && data1.getString().length() != 0) {
         // Does the same bookkeeping as the start of `grantPurchase`, but without rewards, billing
         // or purchase analytics, and then dispatches 10303 with no data.
         StoreItem product = getProduct(data1.getString());
         PurchaseList purchaseList = purchases;
         LevelProgress purchase = new LevelProgress();
         purchase.setFromLevel(product);
         purchaseList.add(purchase);
         AccountState.setPurpose(product.sku);
         GameSave.setSetting(46, getCurrentEpoch());
         GameSave.addToSetting(43, 1);
         GameSave.addToSetting(44, product.cost);
         EntityCommands.dispatchThree(10303, null, null, null);
      }

      return 0;
   }

   /**
    * Logging hook that does nothing and returns 0.
    */
   public static int logStore(String message) {
      return 0;
   }

   public static int logEvent(String message) {
      return 0;
   }

   /**
    * An `itemType` of -1 matches every type. Only enabled products are kept, and the list is
    * ordered by `sort(true)`.
    */
   public static ScoreComparator getProductsByType(int itemType) {
      ScoreComparator filteredList = new ScoreComparator();
      filteredList.configure();
      ProductIterator iter = products.entries().iterator();
      while (iter.hasNext()) {
         StoreItem product = iter.next();
         if (product != null && product.enabled && (itemType == -1 || itemType == product.itemType)) {
            filteredList.add(product);
         }
      }
      filteredList.sort(true);
      return filteredList;
   }

   /**
    * Does nothing if the sku is already an offer, cannot be found, or has neither a limited time
    * nor an end epoch. Example: at time 1000 with `limitedTime` 3600, the offer ends at 4600.
    */
   public static int enableOffer(String sku) {
      if (!offers.containsKey(sku)) {
         StoreItem product = StoreManager.getProduct(sku);
         if (!(product == null || (product.limitedTime <= 0 && product.epochEnd <= 0))) {
            int currentTime = StoreManager.getCurrentEpoch();
            int endEpoch = currentTime + product.limitedTime;
            // Without a limited duration the offer runs until its fixed end epoch
            if (product.epochEnd > 0 && product.limitedTime <= 0) {
               endEpoch = product.epochEnd;
            }
            ExpiringItem offer = new ExpiringItem();
            offer.set(sku, endEpoch, false);
            offers.put(sku, offer);
            // Copies setting 42 into setting 110. `onScale` searches for new random offers only
            // while the two differ, so this stops further picks until setting 42 changes.
            GameSave.setSetting(110, GameSave.getSetting(42));
            AccountState.markDirty(false, false);
         }
      }
      return 0;
   }

   /**
    * Subtracts the largest `episode` among this sku's purchases from the elapsed time. Example:
    * elapsed 120 and purchases with 30 and 80 give 40, and no purchases give the full 120.
    */
   public static int getRemainingAllowance(String sku) {
      PurchaseIterator iter = purchases.iterator();
      int elapsedAmount = 0;
      while (iter.hasNext()) {
         LevelProgress curPurchase = iter.next();
         if (curPurchase != null && curPurchase.selectedSkin.compareTo(sku) == 0 && curPurchase.episode > elapsedAmount) {
            elapsedAmount = curPurchase.episode;
         }
      }
      return AccountState.getElapsedTime() - elapsedAmount;
   }

   /**
    * Returns a new set holding the current offer skus.
    */
   public static StringSet getOfferSkuSet() {
      StringSet offerSkus = new StringSet();
      offerSkus.reset();
      OfferKeyIterator iter = offers.keySetView().iterator();
      while (iter.hasNext()) {
         offerSkus.add(iter.next());
      }
      return offerSkus;
   }

   /**
    * A sku counts as on cooldown while its record has not expired or is locked.
    */
   public static boolean isSkuOnCooldown(String sku) {
      ProgressRecord productInfo = cooldowns.get(sku);
      if (productInfo != null && (!productInfo.hasExpired() || productInfo.isLocked())) {
         return true;
      }
      return false;
   }

   /**
    * Works like `getProductsByType` but also requires `isAvailable()`.
    */
   public static ScoreComparator getAvailableProductsByType(int itemType) {
      ScoreComparator filteredList = new ScoreComparator();
      filteredList.configure();
      ProductIterator iter = products.entries().iterator();
      while (iter.hasNext()) {
         StoreItem product = iter.next();
         if (product != null && product.enabled && product.isAvailable() && (itemType == -1 || itemType == product.itemType)) {
            filteredList.add(product);
         }
      }
      filteredList.sort(true);
      return filteredList;
   }

   /**
    * Matches purchases by `selectedSkin` against the sku.
    */
   public static boolean hasPurchase(String sku) {
      PurchaseIterator iter = purchases.iterator();
      while (iter.hasNext()) {
         LevelProgress curPurchase = iter.next();
         if (curPurchase != null && curPurchase.selectedSkin.compareTo(sku) == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * An offer with `active` false is treated by `checkExpiredProducts` and `isTutorialDone` as not
    * yet shown. Unknown skus are ignored.
    */
   public static int setOfferDisplayed(String sku, boolean displayed) {
      ExpiringItem offer = offers.get(sku);
      if (offer != null) {
         offer.active = displayed;
         AccountState.markDirty(false, false);
      }
      return 0;
   }

   /**
    * Removes the offer. An existing cooldown record is refreshed from the product, while a new one
    * is created only for products with a positive `limitedTime`. The save is marked dirty even
    * when nothing was removed.
    */
   public static int disableOffer(String sku) {
      logStore(new StringBuilder("Disable offer: ").append(sku).toString());
      offers.remove(sku);
      StoreItem product = getProduct(sku);
      if (product != null) {
         if (cooldowns.containsKey(sku)) {
            cooldowns.get(sku).copyFrom(product);
         } else if (product.limitedTime > 0) {
            ProgressRecord cooldown = new ProgressRecord();
            cooldown.assign(product);
            cooldowns.put(sku, cooldown);
         }
      }

      AccountState.markDirty(false, false);
      return 0;
   }

   /**
    * Requires setting 91 to be nonzero and the stored purpose product to be of type 6 or 4. When
    * `isRedeEnabled` is true, it passes only on a 75% random draw.
    */
   public static boolean isOfferDisplayable() {
      if (GameSave.getSetting(91) != 0) {
         StoreItem product = StoreManager.getProduct(AccountState.getPurpose());
         if (product != null && (product.itemType == 6 || product.itemType == 4) && (!AccountState.isRedeEnabled() || RandomUtil.nextFloat() < 0.75f)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Drops every offer and cooldown at once; purchases and mods stay.
    */
   public static int clearOffers() {
      offers.clear();
      cooldowns.clear();
      PuzzleState gameState = instance;
      if (gameState != null) {
         gameState.notifyChanged(true, true);
      }
      return 0;
   }

   /**
    * Runs the checks in order and logs the first one that fails. It requires a billing record that
    * is available, no live offer for the sku, met requirements, the current time inside any set
    * start and end epochs, and no sku cooldown. Example: with a start epoch of 1000 at time 999,
    * it fails.
    */
   public static boolean isOfferEligible(StoreItem product) {
      if (product == null) {
         logStore("GetOfferEligible: product null");
         return false;
      }
      Product productInfo = product.purchaseState;
      if (productInfo != null) {
         if (!productInfo.available) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") store product not valid").toString());
            return false;
         }

         if ((product.itemType == 0 ? 1 : 0) == 3) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") not of type OFFER").toString());
            return false;
         }

         if (offers.containsKey(product.sku)) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") already added as an offer").toString());
            return false;
         }

         if (!product.meetsRequirements()) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") failed requirements").toString());
            return false;
         }

         if (product.epochStart > 0 && StoreManager.getCurrentEpoch() < product.epochStart) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") is before start epoch: ").append(String.valueOf(product.epochStart)).toString());
            return false;
         }

         if (product.epochEnd > 0 && StoreManager.getCurrentEpoch() > product.epochEnd) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") is after end epoch: ").append(String.valueOf(product.epochEnd)).toString());
            return false;
         }

         // A `removeAds` product is refused while `GameSave.isOfferActive()` reports true, the
         // same test `accepts` uses.
         if (product.removeAds && GameSave.isOfferActive()) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") already purchased removeads").toString());
            return false;
         }

         if (isSkuOnCooldown(product.sku)) {
            logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") sku on cooldown").toString());
            return false;
         }

         // The group checks are skipped only for an `ignoreGroupWhenUnlocked` product that has no
         // cooldown record yet.
         if (!product.ignoreGroupWhenUnlocked || product.ignoreGroupWhenUnlocked && cooldowns.containsKey(product.sku)) {
            if (isGroupOnCooldown(product.offerGroup)) {
               logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") group ").append(String.valueOf(product.offerGroup)).append(" on cooldown").toString());
               return false;
            }

            if (findOfferInGroup(product.offerGroup, product.priority) != null) {
               logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") another offer in product group ").append(String.valueOf(product.offerGroup)).toString());
               return false;
            }
         }

         logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") is eligible").toString());
         return true;
      }
      logStore(new StringBuilder("GetOfferEligible(").append(product.sku).append(") store product null").toString());
      return false;
   }

   /**
    * Returns the first live offer in the group unless both priorities are non-negative and equal.
    * Two offers with priority 2 in group 1 can therefore coexist, while a priority of -1 on either
    * side conflicts.
    */
   public static ExpiringItem findOfferInGroup(int offerGroup, int priority) {
      ExpiringItemNodeIterator offerIter = offers.entries().iterator();
      while (offerIter.hasNext()) {
         ExpiringItem offer = offerIter.next();
         StoreItem offerProduct = getProduct(offer.itemId);
         if (offerProduct != null && offerProduct.offerGroup == offerGroup && (priority < 0 || offerProduct.priority < 0 || priority != offerProduct.priority)) {
            return offer;
         }
      }
      return null;
   }

   /**
    * Collects type 3 products with exactly this priority that are eligible or already live,
    * forming the bundle that is enabled or disabled together.
    */
   public static ProductGroup getGroupOffers(int priority) {
      ProductGroup groupedProducts = new ProductGroup();
      groupedProducts.clear();
      ProductGroupIterator productIter = getProductsByType(3).iterator();
      while (productIter.hasNext()) {
         StoreItem offer = productIter.next();
         if (offer != null && offer.priority == priority && (isOfferEligible(offer) || getOffer(offer.sku) != null)) {
            groupedProducts.add(offer);
         }
      }
      return groupedProducts;
   }

   /**
    * Costs above zero are formatted by `Store.getStoreText`; zero and negative costs show "FREE".
    */
   public static String formatOfferLabel(int cost) {
      if (cost > 0) {
         return Store.getStoreText(cost);
      }
      return "FREE";
   }

   /**
    * For a purpose product of type 6 or 4, takes up to three products of that type costing at
    * least as much, in the order given by `sort(true)`. Otherwise it returns every available
    * product.
    */
   public static ScoreComparator getSuggestedProducts() {
      StoreItem pendingOffer = getProduct(AccountState.getPurpose());
      if (pendingOffer != null && (pendingOffer.itemType == 6 || pendingOffer.itemType == 4)) {
         ProductGroup unsortedProducts = getProductsByType(pendingOffer.itemType);
         unsortedProducts.sort(true);
         ScoreComparator sortedProducts = new ScoreComparator();
         sortedProducts.configure();
         ProductGroupIterator productIter = unsortedProducts.iterator();
         while (productIter.hasNext()) {
            StoreItem offer = productIter.next();
            if (offer.cost >= pendingOffer.cost && sortedProducts.size() < 3) {
               sortedProducts.add(offer);
            }
         }
         return sortedProducts;
      }
      return StoreManager.getAvailableProductsByType(-1);
   }

   /**
    * Keeps products that are enabled, available and displayable, ordered by `sort(true)`.
    */
   public static ScoreComparator getRestorableProducts() {
      ScoreComparator filteredList = new ScoreComparator();
      filteredList.configure();
      ProductIterator iter = products.entries().iterator();
      while (iter.hasNext()) {
         StoreItem product = iter.next();
         if (product != null && product.enabled && product.isAvailable() && product.isDisplayable()) {
            filteredList.add(product);
         }
      }
      filteredList.sort(true);
      return filteredList;
   }

   /**
    * Records the sku as the last purchase order and logs the acceptance before removing the offer,
    * which may start its cooldown.
    */
   public static int acceptOffer(String sku) {
      lastPurchaseOrder = sku;
      Analytics.logSpecialOffer("accepted", sku);
      disableOffer(sku);
      return 0;
   }

   /**
    * Unknown or free skus start no purchase, and the callback is not passed to the `Store` in that
    * case.
    */
   public static int requestOffer(String sku, PurchaseCallback callback) {
      StoreItem product = StoreManager.getProduct(sku);
      if (product != null && product.cost > 0) {
         Store.startPurchase(sku, callback);
      }
      return 0;
   }

   /**
    * True if any enabled, available product removes ads.
    */
   public static boolean hasRemoveAdsProduct() {
      ProductIterator iter = products.entries().iterator();
      while (iter.hasNext()) {
         StoreItem product = iter.next();
         if (product != null && product.enabled && product.isAvailable() && product.removeAds) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final boolean isTutorialDone() {
      if (this.isPaused() && !this.isFinished()) {
         ExpiringItemNodeIterator offerIter = offers.entries().iterator();
         while (offerIter.hasNext()) {
            ExpiringItem offer = offerIter.next();
            if (offer != null && !offer.active) {
               this.setPaused(false);
               this.setFinished(true);
               SegmentedOfferScreen.logSegmentedOffer("displayed", pendingProduct);
               new SpecialOfferDialog().showStore(offer.itemId);
               return false;
            }
         }
      }
      return true;
   }

   @Override
   public final boolean accepts(String sku) {
      if (GameSave.isOfferActive()) {
         StoreItem product = StoreManager.getProduct(sku);
         if (product != null && product.removeAds) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final int onInitResult(int result) {
      this.refreshProductInfo();
      return 0;
   }

   @Override
   public final int onRestoreResult(int result) {
      this.refreshProductInfo();
      return 0;
   }

   @Override
   public final int onTransactionFinished(String transactionID, String sku, int quantity, int purchaseTime, ReusableScope paramKeys, ReusableScope paramVals, ReusableScope hasOtherPurchase, String encTransactionInfo) {
      logEvent(new StringBuilder("OnPurchaseValidated, sku = ").append(sku).append(", transactionId = ").append(transactionID).toString());
      StoreItem product = getProduct(sku);
      if (product != null) {
         if (product.itemType == 2) {
            return 0;
         }
         if (GameSave.getSetting(1) != 0 && product.removeAds) {
            return 0;
         }
         if (purchasedTransactions.get(transactionID).length() != 0) {
            return 0;
         }
         purchasedTransactions.put(transactionID, sku);
         this.applyPurchaseRewards(product);
         this.grantPurchase(product, transactionID, encTransactionInfo, paramKeys, paramVals);
         this.logPurchaseAnalytics(product, transactionID);
      }
      return 0;
   }

   @Override
   public final int onLoadMeta(JsonObject data) {
      logEvent(new StringBuilder("OnMigrateData: ").append(data.toText()).toString());
      this.onRestoreState(data);
      return 0;
   }

   @Override
   public final int onRestoreState(JsonObject data) {
      logEvent(new StringBuilder("OnLoadData: ").append(data.toText()).toString());
      if (data != null) {
         offers.clear();
         JsonObject offerData = data.getObject("off");
         if (offerData != null) {
            StringNodeCursor offerIter = offerData.keys().iterator();
            while (offerIter.hasNext()) {
               String offerId = offerIter.next();
               if (offerId.length() != 0 && offerId.compareTo("") != 0) {
                  ExpiringItem offer = new ExpiringItem();
                  offer.load(offerData.getObject(offerId));
                  offers.put(offerId, offer);
               }
            }
         }
         cooldowns.clear();

         JsonObject cooldownData = data.getObject("ocd");
         if (cooldownData != null) {
            StringNodeCursor cooldownIter = cooldownData.keys().iterator();
            while (cooldownIter.hasNext()) {
               String offerId = cooldownIter.next();
               if (offerId.length() != 0 && offerId.compareTo("") != 0) {
                  ProgressRecord cooldown = new ProgressRecord();
                  cooldown.read(cooldownData.getObject(offerId));
                  cooldowns.put(offerId, cooldown);
               }
            }
         }
         purchases.clear();
         JsonArray2 purchaseData = data.getArray("pur");
         if (purchaseData != null) {
            for (int i = 0; i < purchaseData.size(); i++) {
               JsonObject purchaseObj = purchaseData.getNumber(i);
               if (purchaseObj != null) {
                  PurchaseList purchaseList = purchases;
                  LevelProgress purchase = new LevelProgress();
                  purchase.loadFrom(purchaseObj);
                  purchaseList.add(purchase);
               }
            }
         }
         lastPurchaseOrder = data.optString("lpo", "");
         JsonObject modData = data.getObject("mod");
         if (modData != null) {
            StringNodeCursor modIter = modData.keys().iterator();
            while (modIter.hasNext()) {
               String modId = modIter.next();
               if (modId.length() != 0 && modId.compareTo("") != 0) {
                  storeMods.put(modId, modData.getObject(modId));
               }
            }
         }
         chosenSku = data.optString("cos", "");
         if (chosenSku.length() > 0) {
            pendingProduct = getProduct(chosenSku);
         }
      }
      return 0;
   }

   @Override
   public final int onScale(float amt) {
      Store.processPendingResults();
      this.checkExpiredProducts();
      if (getCurrentEpoch() - lastOfferCheckTime >= 5) {
         logStore("Check for new offers");
         lastOfferCheckTime = getCurrentEpoch();
         if (SegmentedOfferScreen.isOfferAvailable()) {
            String id = SegmentedOfferScreen.getOfferId();
            StoreItem offerProduct = getProduct(id);
            if (offerProduct == null) {
               logStore(new StringBuilder(String.valueOf(id)).append(" is not valid segmented offer product").toString());
            }
            if (offerProduct != null && isOfferEligible(offerProduct)) {
               this.setPaused(true);
               pendingProduct = offerProduct;
               enableOffer(offerProduct.sku);
               chosenSku = offerProduct.sku;
               SegmentedOfferScreen.setOfferEnabled(true);
               SegmentedOfferScreen.chooseRollMode(pendingProduct.sku);
               SegmentedOfferScreen.resetOfferPool(pendingProduct);
               this.notifyChanged(true, true);
               logStore(new StringBuilder("chosen sku: ").append(pendingProduct.sku).toString());
               return 0;
            }
         }
         if (GameSave.getSetting(42) != GameSave.getSetting(110)) {
            ReusableView candidates = new ReusableView();
            candidates.resetSelf();
            ProductGroupIterator offerIter = getProductsByType(3).iterator();
            while (offerIter.hasNext()) {
               StoreItem offerProduct = offerIter.next();
               if ((!SegmentedOfferScreen.isOfferAvailable() || offerProduct.offerGroup != 2) && isOfferEligible(offerProduct)) {
                  candidates.add(offerProduct.sku);
               }
            }
            if (candidates.size() > 0) {
               String id = candidates.removeRandom();
               enableOffer(id);
               this.setPaused(true);
               int priority = getProduct(id).priority;
               if (priority > 0) {
                  ProductGroup groupOffers = getGroupOffers(priority);
                  ProductGroupIterator offerIter2 = groupOffers.iterator();
                  while (offerIter2.hasNext()) {
                     StoreItem product = offerIter2.next();
                     enableOffer(product.sku);
                  }
               }
            }
         }
      }
      return 0;
   }

   @Override
   public final int onSetVersion(int version) {
      logEvent(new StringBuilder("OnRemoteLoadFinished, version: ").append(String.valueOf(version)).toString());
      Store.setAffiliateName(AccountState.getAniId(true));
      return 0;
   }

   @Override
   public final int onApplyState(JsonObject data, boolean isReset) {
      this.onRestoreState(data);
      return 0;
   }
}
