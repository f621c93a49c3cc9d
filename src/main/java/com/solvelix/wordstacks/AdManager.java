/*
 * Coordinates every ad surface the game uses, with all state held in static fields. ProviderName
 * serves the banner, interstitial and rewarded placements, PlacementManager serves the offerwall,
 * AnalyticsFacade answers video checks, and CrossPromoAd shows an in-house promo picked by weight
 * from a JSON creative table. init must run first, because onTick, updateTimers and recordAdTime
 * return early until initialized is set. updateTimers is the per-tick driver: it counts down the
 * start delay, banner backoff and retry timers, and clears finished AdOverlay requests and a
 * dismissed promo, so the hasActiveAd, hasPendingAd and hasCrossPromo gates that every request
 * method checks report idle again.
 */
package com.solvelix.wordstacks;

class AdManager implements ActionHandler {
   /**
    * Set once in init and passed to TextListener.create, so handle() receives the ids that
    * preloadAd registers.
    */
   static AdManager instance;
   static InterstitialListener bannerAd;
   static BannerProviderTracker interstitialAd;
   static NullStub offerwallCallback;
   static RewardCallbacks adCallback;
   static boolean overrideEnabled;
   /**
    * Nesting depth of setBannerHidden calls; only the step from 0 to 1 and the step back to 0
    * reach the provider.
    */
   static int hideBannerCount;
   static boolean bannerReady;
   static boolean suppressed;
   static boolean enabled;
   static boolean initialized;
   static boolean readyToShow;
   /**
    * Counted down by updateTimers; readyToShow stays false until it reaches zero.
    */
   static float initialDelay;
   static boolean bannerShown;
   /**
    * Start delay for banner refreshes; updateBannerTimers sets bannerReady once it runs out.
    */
   static float bannerDelay;
   /**
    * Countdown to the next refreshBanner. Zero means "rearm with backoff", and a tiny positive
    * value means "refresh on the next pass".
    */
   static float interstitialTimer;
   static boolean networkAvailable;

   /**
    * Grows by 5 each time the banner refresh is rearmed and stops growing once it reaches 30,
    * giving waits of 5, 10, 15, 20, 25, 30, 30 and so on.
    */
   static float backoff;
   /**
    * Time of the last recordAdTime; onTick waits at least 120 after it before auto-requesting an
    * interstitial.
    */
   static int lastCheckTime;
   /**
    * Creative key mapped to an object with optional app, weight, endcard and asset fields, read by
    * pickCreative and CrossPromoAd.
    */
   static JsonObject creativeData;
   static CrossPromoAd crossPromoDialog;
   static String currentCreative;
   /**
    * The four request slots stay non-null from creation until updateTimers sees isFinished and
    * clears them.
    */
   static AdOverlay interstitialRequest;
   static AdOverlay bannerRequest;
   static AdOverlay endcardRequest;
   static AdOverlay secondaryRequest;
   /**
    * retryCount and retryDelay drive the repeated enableImmersiveMode calls in updateRetry.
    */
   static int retryCount;
   static float retryDelay;
   /**
    * One-shot latch: the display-size update in updateBannerTimers fires only the first time the
    * ad-eligible flag and game start both hold.
    */
   static boolean crossPromoShown;
   /**
    * Seconds-like countdown started by startRewardTimer; when it expires while the banner shows,
    * the banner is hidden and refetched.
    */
   static float rewardTimer;

   /**
    * Set when showPlacement succeeds; onOfferwallClosed clears it once the placement stops
    * showing.
    */
   static boolean offerwallPending;
   static int offerwallStartTime;
   static TextListener rewardHandler;

   public static void initBanners() {}
   public static void initInterstitials() {}
   public static void initOfferwalls() {}
   public static void initRewards() {}
   public static boolean isTestMode() { return false; }

   // --- State Checks ---

   public static boolean isSuppressed() {
      return suppressed;
   }

   /**
    * Creates the listener lazily on first use and binds it to instance, so init must have set
    * instance first; each call adds one more id, which handle() later receives.
    */
   public static int preloadAd(int _sceneId) {
      if(rewardHandler == null)
         rewardHandler = TextListener.create(instance);

      rewardHandler.listen(_sceneId);
      return 0;
   }

   public static boolean hasOfferwall() {
      return PlacementManager.isPlacementReady("Offerwall");
   }

   public static boolean isOfferwallReady() {
      // An empty user id blocks the offerwall even when the placement is ready.
      if(!PlacementManager.isAdReady() || AccountState.getUserId().length() == 0)
         return false;
      return PlacementManager.isPlacementReady("Offerwall");
   }

   public static boolean isOfferwallActive() {
      return offerwallPending || PlacementManager.isPlacementShowing("Offerwall");
   }

   public static boolean isReadyToShow() {
      return readyToShow;
   }

   public static boolean isBannerShowing() {
      return ProviderName.isRewardedLoading();
   }

   public static boolean canShowBanner() {
      if(isAdsDisabled())
         return false;
      return ProviderName.isRewardedReady();
   }

   /**
    * With forced true, a held bannerRequest is ignored and only the provider's rewarded-showing
    * state counts.
    */
   public static boolean hasPendingAd(boolean forced) {
      if(!forced && bannerRequest != null)
         return true;
      return ProviderName.isRewardedShowing();
   }

   public static boolean isAdsDisabled() {
      return false;
   }

   /**
    * A value of zero or less in setting 74 disables this check entirely; otherwise the counter
    * must be strictly greater than that setting.
    */
   public static boolean canShowInterstitialNow() {
      if(!canShowAd(false, false))
         return false;

      return GameSave.getSetting(74) > 0
              && GameSave.getCounterValue() > GameSave.getSetting(74);
   }

   /**
    * Asks whether an ad would be allowed after shifting time by _timeDelta seconds and the level
    * counter by _levelOffset. Example: with an interval of 300, setting 28 at 1000, now at 1200
    * and _timeDelta at 100, 1300 − 1000 = 300 is not below 300, so this check passes.
    */
   public static boolean canShowInterstitial(int _timeDelta, int _levelOffset) {
      if(overrideEnabled)
         return true;
      if(GameSave.isOfferActive())
         return false;

      if(GameSave.getSetting(27) + _levelOffset < GameSave.getSetting(16))
         return false;

      // Check interval since last ad
      if(Browser.currentUnixTime() + _timeDelta - GameSave.getSetting(28)
              < getInterval())
         return false;

      return GameSave.getPlayerData().getCompletedCount()
              >= GameSave.getSetting(15);
   }

   /**
    * Returns 1 when a cross-promo may start and 0 otherwise. When the interval is above 600 the
    * 83/82 counter pair applies; otherwise the 81/80 pair applies.
    */
   public static int checkEligibility() {
      if(!enabled)
         return 0;
      if(!overrideEnabled) {
         if(GameSave.isOfferActive())
            return 0;
      }

      // Ensure valid creative data exists
      if(!hasValidCreative())
         return 0;

      // Check limits
      if(getInterval() > 600) {
         if(GameSave.getSetting(83) < GameSave.getSetting(82))
            return 0;
      } else {
         if(GameSave.getSetting(81) < GameSave.getSetting(80))
            return 0;
      }

      // Check network status
      if(!NetworkUtil2.isOnline())
         return 0;

      return 1;
   }

   /**
    * _timeDelta true skips the interval check. _bypassLimits true skips both the level check and
    * the completed-count check. overrideEnabled short-circuits everything, including an active
    * offer.
    */
   public static boolean canShowAd(boolean _timeDelta, boolean _bypassLimits) {
      if(overrideEnabled)
         return true;

      if(GameSave.isOfferActive())
         return false;

      // If not forced, check level requirements
      if(!_bypassLimits && GameSave.getSetting(27)
              < GameSave.getSetting(16))
         return false;

      // Unless skipped, check interval since last ad
      if(!_timeDelta) {
         if(Browser.currentUnixTime() - GameSave.getSetting(28) < getInterval())
            return false;
      }

      // If forced, skip the metric check
      return _bypassLimits || GameSave.getPlayerData().getCompletedCount()
              >= GameSave.getSetting(15);
   }

   public static boolean isRewardReady() {
      return AnalyticsFacade.isLoaded();
   }

   /**
    * The whole && chain is the ternary's condition, so any busy ad surface yields false before
    * AnalyticsFacade is asked.
    */
   public static boolean isVideoAdAvailable() {
      return !hasActiveAd(false)
              && !hasPendingAd(false)
              && !isOfferwallActive()
              && hasCrossPromo() == 0
              ? AnalyticsFacade.isMuted()
              : false;
   }

   public static boolean isRewardedVideoAvailable() {
      return !hasActiveAd(false)
              && !hasPendingAd(false)
              && !isOfferwallActive()
              && hasCrossPromo() == 0
              ? AnalyticsFacade.isConnected()
              : false;
   }

   public static boolean isOverride() {
      return overrideEnabled;
   }

   public static boolean isOfferwallAvailable() {
      return canShowAd(false, false) && canShowOfferwall();
   }

   // --- Actions ---

   public static boolean setBannerHidden(boolean _hide) {
      if(_hide) {
         if(++hideBannerCount > 1)
            return false;
      } else {
         if(hideBannerCount <= 0) {
            DebugLog.log("AppAds.HideBAnnerAd hideBannerCount < 0");
            return false;
         }

         --hideBannerCount;
         if(hideBannerCount > 0)
            return false;
      }

      // A show only applies while GameSave.isAdEligible(). The return value is always false.
      if(_hide || GameSave.isAdEligible()) {
         SessionState.updateDisplaySize(!_hide);
         ProviderName.setBannerVisibility(_hide);
      }

      return false;
   }

   /**
    * Starts a sequence of three immersive-mode calls: one now, then updateRetry raises retryCount
    * to 2 and then 3 at 0.5-unit steps before stopping.
    */
   public static int resetState() {
      retryCount = 1;
      retryDelay = 0.5F;
      Browser.enableImmersiveMode();
      return 0;
   }

   /**
    * The placement key follows GameSave.getTopPlacement. Listeners are attached after createAds,
    * and the interstitial and banner fetches are skipped while an offer is active, whereas the
    * rewarded fetch always runs.
    */
   public static void createBanners() {
      boolean useProTheme = ScreenManager.isTall() || ScreenManager.isLowResolution();

      // Top or bottom banner placeholder
      String prefKey = GameSave.getTopPlacement() == 1 ? "banner_top_placeholder" : "banner_bottom_placeholder";

      if(useProTheme) {
         ProviderName.createAds("YOUR_AD_UNIT_ID_1",
                 "YOUR_AD_UNIT_ID_2",
                 "YOUR_AD_UNIT_ID_3",
                 prefKey,
                 adCallback);
      } else {
         ProviderName.createAds("YOUR_AD_UNIT_ID_1",
                 "YOUR_AD_UNIT_ID_2",
                 "YOUR_AD_UNIT_ID_3",
                 prefKey,
                 adCallback);
      }

      // Only when no offer is active
      if(!GameSave.isOfferActive()) {
         ProviderName.fetchInterstitial();
         ProviderName.fetchBanner();
      }

      ProviderName.fetchRewarded();
      ProviderName.setBannerListener(bannerAd);
      ProviderName.setInterstitialListener(interstitialAd);
      ProviderName.setRewardedListener(adCallback);
      ProviderName.setUserId(AccountState.getAniId(true));
   }

   public static void createRewardedAd() {
      // Determine user ID
      String userId = AccountState.getAniId(true);

      // The isEnabled guard keeps repeated calls from initializing the SDK twice.
      if(!AnalyticsFacade.isEnabled())
         AnalyticsFacade.initialize("",
                 userId,
                 "YOUR_SDK_KEY",
                 adCallback);
   }

   public static void initOfferwall() {
      PlacementManager.initialize("YOUR_OFFERWALL_SDK_KEY",
              false,
              offerwallCallback);
      PlacementManager.setUserId(AccountState.getUserId());
   }

   /**
    * Reads a comma list of name,endcard,weight triples into existing creative entries. Example:
    * "a,e1,5,b,e2" sets a's endcard to e1 and weight to 5, then skips b because index 5 is not
    * below the length 5. Names absent from creativeData are ignored.
    */
   public static int applyEndcardWeights(String _customData) {
      char _c = ',';
      String[] values = Utils.splitString(_customData, "" + _c);
      int weightIndex = Utils.arrayLength(values);

      // Iterate groups of 3 (name, endcard, weight)
      for(int i = 0; i < weightIndex; i += 3) {
         int weightPos = i + 2;
         if(weightPos < weightIndex) {
            String creativeName = values[i];

            // Get existing creative object
            JsonObject creativeEntry = creativeData.getObject(creativeName);

            if(creativeEntry != null) {
               creativeEntry.putString("endcard", values[i + 1]);
               creativeEntry.putInt("weight",
                       Utils.parseInt(values[weightPos]));
            }
         }
      }

      return 0;
   }

   /**
    * Weighted random choice among creatives whose app is not yet tracked. Example: with a=2 and
    * b=3 the total is 5; a roll of 3 leaves 1 after a and −2 after b, so b is chosen. If every
    * entry is tracked, currentCreative stays unchanged.
    */
   public static int pickCreative() {
      if(creativeData != null) {
         StringNodeCursor iter;

         int totalWeight = 0;
         for(iter = creativeData.keys().iterator(); iter.hasNext();  ) {
            String data = iter.next();
            JsonObject crossPromoData = creativeData.getObject(data);
            String packageId = crossPromoData.optString("app", "");
            if(!TrackingLinks.isTracked(TrackingLinks.indexOfKey(packageId)))
               totalWeight += crossPromoData.readInt("weight", 0);
         }

         int index = (int)RandomUtil.randomUpTo(totalWeight);
         for(iter = creativeData.keys().iterator(); iter.hasNext();  ) {
            String key = iter.next();
            String packageId = creativeData.getObject(key).optString("app", "");
            if(!TrackingLinks.isTracked(TrackingLinks.indexOfKey(packageId))) {
               // Assigned before the weight test, so if the roll is never exhausted the last
               // untracked key visited stays selected.
               currentCreative = key;
               index -= creativeData.getObject(key).readInt("weight", 0);
               if(index < 0) {
                  break;
               }
            }
         }
      }

      return 0;
   }

   public static int hideBanner() {
      rewardTimer = 0.0F;
      ProviderName.hasBanner();
      return 0;
   }

   public static int hideBannerAndReset() {
      ProviderName.setBannerVisibility(false);
      loadInterstitial();
      return 0;
   }

   public static int showBanner() {
      ProviderName.hasInterstitialDismiss();
      return 0;
   }

   public static void loadInterstitial() {
      AnalyticsFacade.trackEvent("YOUR_PLACEMENT_ID");
   }

   public static int stopBanner() {
      ProviderName.hasRewardedDismiss();
      return 0;
   }

   /**
    * Per-tick entry point for automatic interstitials. It requests one with the interval checked
    * but the level and count limits bypassed, only when setting 31 is 1, 120 time units have
    * passed since recordAdTime, and no ad, promo or listed screen is active.
    */
   public static int onTick(boolean _active) {
      if(!initialized)
         return 0;
      PlacementManager.resetTimer();
      if(!GameSave.isOfferActive())
         hideBannerIfIdle();
      updateBanner(false);
      if(readyToShow && _active
              && Browser.currentUnixTime() - lastCheckTime >= 120
              && GameSave.getSetting(31) == 1
              && !hasActiveAd(false)
              && !hasPendingAd(false)
              && hasCrossPromo() == 0
              && !StoreScene.hasInstances()
              && !FacebookSignInScreen.isActive2()
              && !EarnCoinsOfferDialog.isOpen()
      ) {
         requestInterstitial(false, true);
      }

      return 0;
   }

   public static int resetRetry() {
      retryCount = 0;
      retryDelay = 0.0F;
      return 0;
   }

   public static int setBannerVisible(boolean _banner) {
      if(_banner != bannerShown) {
         bannerShown = _banner;
      }
      return 0;
   }

   public static int setEnabled(boolean _enabled) {
      enabled = _enabled;
      return 0;
   }

   /**
    * Order matters: the listener objects must exist before createBanners hands them to
    * ProviderName, the creatives are loaded and one is picked before initialized is set, and the
    * preload ids are registered last so handle() can refresh user ids.
    */
   public static int init() {
      if(!initialized) {
         instance = new AdManager().getSelf();
         GameSave.isFlagBitSet(0);
         InterstitialListener bannerListener = new InterstitialListener();
         bannerListener.asInterface();
         bannerAd = bannerListener;
         BannerProviderTracker interstitialListener = new BannerProviderTracker();
         interstitialListener.self();
         interstitialAd = interstitialListener;
         RewardCallbacks rewardCallbacks = new RewardCallbacks();
         rewardCallbacks.self();
         adCallback = rewardCallbacks;
         NullStub offerwallStub = new NullStub();
         offerwallStub.self();
         offerwallCallback = offerwallStub;
         initBanners();
         initInterstitials();
         initOfferwalls();
         initRewards();
         createBanners();
         initOfferwall();
         createRewardedAd();
         updateBannerPosition();

         creativeData.loadText("data/cross_promo_creatives.json");
         pickCreative();
         initialized = true;
         preloadAd(10150);
         preloadAd(10164);
      }

      return 0;
   }

   public static int setPaused(boolean _suppressed) {
      suppressed = _suppressed;
      return 0;
   }

   /**
    * Fetches only when nothing is loading or showing. Clearing interstitialTimer makes
    * updateBannerTimers rearm with backoff if the banner still isn't ready.
    */
   public static int refreshBanner() {
      if(bannerReady
              && !isBannerActive()
              && !isBannerLoaded()
              && !isBannerAnimating()) {
         ProviderName.fetchBanner();
         interstitialTimer = 0.0F;
      }

      return 0;
   }

   public static int ignoreEvent(int _id) {
      return 0;
   }

   /**
    * Despite its name, this fetches an interstitial when none is ready, loading or showing.
    */
   public static int hideBannerIfIdle() {
      if(readyToShow
              && !canShowOfferwall()
              && !isBannerPending()
              && !hasActiveAd(false)
      ) {
         ProviderName.fetchInterstitial();
      }

      return 0;
   }

   public static int updateBannerPosition() {
      ProviderName.startSdk(GameSave.isFlagBitSet(0));
      return 0;
   }

   public static int closeOfferwall() {
      if(PlacementManager.isAdReady() && AccountState.getUserId().length() != 0)
         PlacementManager.requestPlacement("Offerwall");
      return 0;
   }

   public static int attachListener(BooleanCallback _observer) {
      ProviderName.setConsentListener(_observer);
      return 0;
   }

   /**
    * Refetches the rewarded ad when it is neither ready, loading nor showing and no banner request
    * is held.
    */
   public static int updateBanner(boolean _forced) {
      if(readyToShow) {
         boolean canShow = canShowBanner();
         if(!canShow
                 && !isBannerShowing()
                 && !hasPendingAd(_forced)) {
            if(isAdsDisabled())
               stopBanner();
            ProviderName.fetchRewarded();
         }
      }

      return 0;
   }

   /**
    * Starts the display countdown from setting 64 only when the banner is ready but not yet
    * showing and an interstitial is ready; updateBannerTimers then counts it down.
    */
   public static boolean startRewardTimer() {
      if(GameSave.isAdEligible()
              && isBannerActive()
              && !isBannerAnimating()
              && ProviderName.isInterstitialReady()) {
         rewardTimer = GameSave.getSetting(64);
         return true;
      } else {
         return false;
      }
   }

   public static int preloadRewardedAd() {
      if(!isVideoAdAvailable() && !isRewardedVideoAvailable())
         AnalyticsFacade.flush();
      return 0;
   }

   /**
    * checkFrequency enforces a minimum gap of setting 86 after the time stored in setting 87. On
    * start, the 81 and 83 counters reset, setting 27 becomes 1 and setting 28 is stamped, so the
    * next ad's interval counts from now.
    */
   public static boolean startCreativeAd(String creativeKey, boolean checkFrequency) {
      if(hasValidCreative() && hasCrossPromo() == 0) {
         if(checkFrequency) {
            if(Browser.currentUnixTime()
                    < GameSave.getSetting(87) + GameSave.getSetting(86)) {
               return false;
            }

            GameSave.setSetting(87, Browser.currentUnixTime());
         }

         GameSave.setSetting(81, 0);
         GameSave.setSetting(83, 0);
         GameSave.setSetting(27, 0);
         GameSave.addToSetting(27, 1);
         JsonObject creativeConfig =
                 creativeData.getObject(currentCreative);
         if(creativeConfig != null) {
            crossPromoDialog = (new CrossPromoAd()).start(creativeConfig, currentCreative, creativeKey);
            // Picks the next creative right away, so the next promo may differ from this one.
            pickCreative();
            GameSave.setSetting(28, Browser.currentUnixTime());
            AccountState.markDirty(true, false);
            suppressed = false;
            return true;
         }
      }

      return false;
   }

   /**
    * A non-zero value from PuzzleState.advanceAll overrides the saved interval in setting 17.
    */
   public static int getInterval() {
      int interval = PuzzleState.advanceAll();
      if(interval != 0)
         return interval;

      interval = GameSave.getSetting(17);
      return interval;
   }

   /**
    * Without _bypassLimits, a ready provider interstitial is also required. The type-1 overlay is
    * held in interstitialRequest, which blocks further requests until updateTimers clears it.
    */
   public static boolean requestInterstitial(boolean _timeDelta, boolean _bypassLimits) {
      if(canShowAd(_timeDelta, _bypassLimits)
              && !hasActiveAd(false)
              && !hasPendingAd(false)
              && hasCrossPromo() == 0
              && (_bypassLimits || canShowOfferwall())
      ) {
         AdOverlay updater =
                 new AdOverlay();
         updater.configure(1, _bypassLimits, true, false);
         interstitialRequest = updater;
         return true;
      } else {
         return false;
      }
   }

   public static boolean isBannerVisible() {
      return bannerShown;
   }

   /**
    * On a successful show, setting 27 becomes 1 and setting 81 grows by one, the counter that
    * checkEligibility compares against setting 80.
    */
   public static boolean handleInterstitialResult() {
      boolean result = ProviderName.showInterstitialAd();
      if(result) {
         suppressed = false;
         resetRetry();
         GameSave.setSetting(27, 0);
         GameSave.addToSetting(27, 1);
         GameSave.addToSetting(81, 1);
         EntityCommands.dispatchThree(10001, null, null, null);
      }

      return result;
   }

   public static boolean isBannerLoaded() {
      return ProviderName.isBannerLoading();
   }

   /**
    * Requires every other surface to be idle. The stored start time lets onOfferwallClosed measure
    * how long the wall stayed open.
    */
   public static boolean showOfferwall() {
      if(PlacementManager.isAdReady()
              && AccountState.getUserId().length() != 0
              && !hasActiveAd(false)
              && !hasPendingAd(false)
              && !isOfferwallActive()
              && hasCrossPromo() == 0) {
         PlacementManager.setUserId(AccountState.getUserId());
         offerwallPending = PlacementManager.showPlacement("Offerwall");
         if(offerwallPending) {
            offerwallStartTime = Browser.currentUnixTime();
            EntityCommands.dispatchThree(10001, null, null, null);
            return true;
         }
      }

      return false;
   }

   public static boolean isBannerActive() {
      if(!GameSave.isAdEligible()) {
         return false;
      } else {
         return ProviderName.isBannerReady();
      }
   }

   /**
    * Unlike the other requests, this does not check whether endcardRequest is already held.
    */
   public static int requestEndcard(boolean _timeDelta) {
      if(!hasActiveAd(false)
              && !hasPendingAd(false)
              && !isRewardedVideoAvailable()
              && !isOfferwallActive()) {
         AdOverlay updater =
                 new AdOverlay();
         updater.configure(4, false, false, _timeDelta);
         endcardRequest = updater;
      }

      return 0;
   }

   public static boolean isBannerAnimating() {
      return ProviderName.isBannerShowing();
   }

   /**
    * Copies _timeDelta into adCallback.rewardGranted before creating the type-3 request. The local
    * variable shadows the field, hence the AdManager. prefix on assignment.
    */
   public static int requestBanner(boolean _timeDelta, boolean _bypassLimits) {
      if(!hasActiveAd(false) && !hasPendingAd(false)) {
         adCallback.rewardGranted = _timeDelta;
         AdOverlay bannerRequest =
                 new AdOverlay();
         bannerRequest.configure(3, false, _timeDelta, _bypassLimits);
         AdManager.bannerRequest = bannerRequest;
      }

      return 0;
   }

   public static int hasCrossPromo() {
      return crossPromoDialog != null ? 1 : 0;
   }

   public static boolean showInterstitialNow() {
      if(ProviderName.showRewardedAd()) {
         resetRetry();
         EntityCommands.dispatchThree(10001, null, null, null);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Side effect: if the current creative's app is already tracked, a new creative is picked, but
    * this call still returns false.
    */
   public static boolean hasValidCreative() {
      if(creativeData != null) {
         JsonObject creativeEntry = creativeData.getObject(currentCreative);
         if(creativeEntry != null) {
            String packageId = creativeEntry.optString("app", "");
            if(!TrackingLinks.isTracked(TrackingLinks.indexOfKey(packageId))) {
               return true;
            }

            pickCreative();
         }
      }

      return false;
   }

   public static boolean showRewardedNow() {
      return !hasActiveAd(false)
              && !hasPendingAd(false)
              && !isOfferwallActive()
              && hasCrossPromo() == 0
              ? AnalyticsFacade.isPaused()
              : false;
   }

   /**
    * Whole days since the time stored in setting 137, by integer division. Example: a difference
    * of 200000 seconds gives 2.
    */
   public static int getDaysActive() {
      int stored = GameSave.getSetting(137);
      int now = Browser.currentUnixTime();
      return (now - stored) / 86400;
   }

   public static int requestSecondary(boolean _timeDelta) {
      if(!hasActiveAd(false) && !hasPendingAd(false) && !isRewardedVideoAvailable() && !isOfferwallActive()) {
         AdOverlay secondaryRequest =
                 new AdOverlay();
         secondaryRequest.configure(5, false, false, _timeDelta);
         AdManager.secondaryRequest = secondaryRequest;
      }

      return 0;
   }

   public static boolean isBannerPending() {
      return ProviderName.isInterstitialLoading();
   }

   /**
    * A held banner request adds 60 to the stamp, which pushes onTick's next automatic attempt from
    * 120 to 180 after now.
    */
   public static int recordAdTime() {
      if(!initialized) {
         return 0;
      } else {
         lastCheckTime = Browser.currentUnixTime();
         if(hasPendingAd(false)) {
            lastCheckTime += 60;
         }

         resetRetry();
         return 0;
      }
   }

   public static boolean canShowOfferwall() {
      if(isTestMode())
         return false;
      return ProviderName.isInterstitialReady();
   }

   /**
    * Called per tick. All countdowns drop by ScreenManager.getScale2() per call. Finished requests
    * and a dismissed promo are cleared here, which is what lets the has... checks report idle
    * again.
    */
   public static int updateTimers() {
      if(!initialized)
         return 0;

      // The start delay runs once per session; readyToShow never goes back to false here.
      if(!readyToShow) {
         initialDelay -= ScreenManager.getScale2();
         if(initialDelay <= 0.0F) {
            initialDelay = 0.0F;
            readyToShow = true;
         }
      }

      updateBannerTimers();
      updateRetry();

      if(interstitialRequest != null
              && interstitialRequest.isFinished())
         interstitialRequest = null;

      if(bannerRequest != null
              && bannerRequest.isFinished())
         bannerRequest = null;

      if(endcardRequest != null
              && endcardRequest.isFinished())
         endcardRequest = null;

      if(secondaryRequest != null
              && secondaryRequest.isFinished())
         secondaryRequest = null;

      if(crossPromoDialog != null
              && crossPromoDialog.isDismissed())
         crossPromoDialog = null;

      if(readyToShow) {
         if(GameSave.isIntroSeen()) {
            if(GameSave.isDailyBonusDue()) {
               updateBanner(false);
            }
         }
      }

      onOfferwallClosed();
      return 0;
   }

   public static boolean isCrossPromoReady() {
      return interstitialRequest != null ? interstitialRequest.isShowFailed() : false;
   }

   public static int updateBannerTimers() {
      // Same countdown pattern as initialDelay, gating refreshBanner through bannerReady.
      if(!bannerReady) {
         bannerDelay -= ScreenManager.getScale2();
         if(bannerDelay <= 0.0F) {
            bannerDelay = 0.0F;
            bannerReady = true;
         }
      }

      // On the step to eligible with no banner loading, 0.001 makes the next pass count down
      // straight to refreshBanner instead of rearming with backoff.
      if(GameSave.isAdEligible() != networkAvailable) {
         networkAvailable = GameSave.isAdEligible();
         if(networkAvailable && !isBannerLoaded()) {
            interstitialTimer = 0.001F;
         }
      }

      if(!crossPromoShown && networkAvailable && GameMain.isStarted()) {
         crossPromoShown = true;
         SessionState.updateDisplaySize(true);
      }

      if(networkAvailable && bannerReady) {
         // Condition: Top of stack must be finished AND not requesting ad
         if(Dialog.isTopSceneFinished()
                 && !hasActiveAd(false)
                 && !hasPendingAd(false)) {

            if(!isBannerAnimating()) {

               if(isBannerActive()) {
                  if(GameMain.isStarted()) {
                     startRewardTimer();
                  }
               } else if(!isBannerLoaded()) {

                  // A zero timer means no refresh is scheduled, so it is armed with the growing
                  // backoff.
                  if(interstitialTimer == 0.0F) {
                     if(backoff < 30.0F) {
                        backoff += 5.0F;
                     }

                     interstitialTimer = backoff;
                  } else {
                     interstitialTimer -= ScreenManager.getScale2();
                     if(interstitialTimer <= 0.0F) {
                        interstitialTimer = 0.0F;
                        refreshBanner();
                     }
                  }
               }
            } else if(rewardTimer > 0.0F) {
               rewardTimer -= ScreenManager.getScale2();
               if(rewardTimer <= 0.0F) {
                  rewardTimer = 0.0F;
                  hideBanner();
                  interstitialTimer = 0.0F;
                  refreshBanner();
               }
            }
         }
      } else if(isBannerAnimating()) {
         hideBanner();
         rewardTimer = 0.0F;
         interstitialTimer = 0.0F;
      }

      return 0;
   }

   /**
    * With _timeDelta true, a held interstitialRequest is ignored and only the provider state
    * counts.
    */
   public static boolean hasActiveAd(boolean _timeDelta) {
      if(!_timeDelta && interstitialRequest != null) {
         return true;
      } else {
         return ProviderName.isInterstitialShowing();
      }
   }

   /**
    * Runs every tick from updateTimers, acting once when the offerwall stops showing. Only a wall
    * kept open for at least 10 time units schedules the account timer.
    */
   public static int onOfferwallClosed() {
      if(offerwallPending
              && !PlacementManager.isPlacementShowing("Offerwall")) {
         int timeOpen = Browser.currentUnixTime() - offerwallStartTime;
         offerwallStartTime = 0;
         offerwallPending = false;
         EntityCommands.sendBool(10002, true);
         AccountState.markPending();
         if(timeOpen >= 10) {
            AccountState.scheduleTimer();
         }
      }

      return 0;
   }

   /**
    * Each expiry calls enableImmersiveMode; after the count reaches 3 the sequence stops and
    * resets to zero.
    */
   public static int updateRetry() {
      if(retryDelay > 0.0F) {
         retryDelay -= ScreenManager.getScale2();
         if(retryDelay <= 0.0F) {
            Browser.enableImmersiveMode();

            ++retryCount;
            if(retryCount < 3) {
               retryDelay = 0.5F;
            } else {
               retryDelay = 0.0F;
               retryCount = 0;
            }
         }
      }

      return 0;
   }

   /**
    * Receives the ids that init registered through preloadAd and pushes the current user id to the
    * matching SDK.
    */
   @Override
   public final int handle(int action, Event event1, Event event2, Event event3) {
      switch(action) {
         case 10150:
            PlacementManager.setUserId(AccountState.getUserId());
            break;
         case 10164:
            ProviderName.setUserId(AccountState.getAniId(true));
            break;
      }

      return 0;
   }

   public final AdManager getSelf() {
      return this;
   }
}
