/*
 * A static bridge to the MaxAds SDK for banner, interstitial and rewarded ads, plus user consent.
 * Most calls first create the single instance if it is missing, then forward to MaxAds, while the
 * listener setters only store callbacks. run drains JSON events from MaxAds.pollEvent and routes
 * each to the stored listener for its ad kind. An event that arrives while its listener is unset
 * is consumed without any callback.
 */
package com.solvelix.wordstacks;

class ProviderName implements Callback3 {
    /**
     * Receives true or false for consent events (ad kind 3); other outcomes are ignored.
     */
    static BooleanCallback consentListener;
    static ProviderName instance;
    /**
     * bannerListener, interstitialListener and rewardedListener handle ad kinds 0, 1 and 2; each
     * gets onSelect for operation 0 and onSelectPair for operation 1.
     */
    static OptionHandler bannerListener;
    static OptionHandler interstitialListener;
    static OptionHandler rewardedListener;
    /**
     * Receives the raw outcome of rewarded (kind 2) operation 2 events; it is set by createAds.
     */
    static IntMapper providerListener;

    public static int setInterstitialListener(OptionHandler listener) {
        interstitialListener = listener;
        return 0;
    }

    public static int setBannerListener(OptionHandler listener) {
        bannerListener = listener;
        return 0;
    }

    public static int setRewardedListener(OptionHandler listener) {
        rewardedListener = listener;
        return 0;
    }

    public static int setUserConsent(boolean hasConsent) {
        if (instance == null) {
            initInstance();
        }
        MaxAds.setUserConsent(hasConsent);
        return 0;
    }

    public static int setConsentListener(BooleanCallback listener) {
        consentListener = listener;
        return 0;
    }

    public static int setUserId(String userId) {
        if (instance == null) {
            initInstance();
        }
        MaxAds.setUserId(userId);
        return 0;
    }

    public static boolean showBannerAd() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.ShowBannerAd");
        if (MaxAds.showBanner()) {
            return true;
        }
        return false;
    }

    public static boolean showInterstitialAd() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.ShowInterstitialAd");
        return MaxAds.showInterstitial();
    }

    public static boolean showRewardedAd() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.ShowRewardedAd");
        if (MaxAds.showRewarded()) {
            return true;
        }
        return false;
    }

    public static boolean hasBanner() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.hideBanner();
    }

    public static boolean hasInterstitialDismiss() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.dismissInterstitial();
    }

    public static boolean hasRewardedDismiss() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.dismissRewarded();
    }

    /**
     * The stored listener receives the outcome of rewarded operation 2 events that run drains
     * later.
     */
    public static int createAds(String appKey, String bannerUnit, String interstitialUnit, String rewardedUnit, IntMapper listener) {
        if (instance == null) {
            initInstance();
        }
        providerListener = listener;
        MaxAds.createAds(appKey, bannerUnit, interstitialUnit, rewardedUnit);
        return 0;
    }

    public static boolean fetchBanner() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.FetchBannerAd");
        if (MaxAds.loadBanner()) {
            return true;
        }
        return false;
    }

    public static boolean fetchInterstitial() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.FetchInterstitialAd");
        return MaxAds.loadInterstitial();
    }

    public static boolean fetchRewarded() {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.FetchRewardedAd");
        if (MaxAds.loadRewarded()) {
            return true;
        }
        return false;
    }

    /**
     * This and several other status queries forward to MaxAds without creating the instance.
     */
    public static boolean isBannerLoading() {
        return MaxAds.isBannerLoading();
    }

    public static String getBannerNetwork() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.getBannerNetwork();
    }

    public static boolean isBannerReady() {
        return MaxAds.isBannerReady();
    }

    public static boolean isBannerShowing() {
        return MaxAds.isBannerShowing();
    }

    public static float getBannerHeight(boolean landscape, int scale) {
        return MaxAds.getBannerDensityHeight(landscape, scale);
    }

    public static boolean isInterstitialLoading() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.isInterstitialLoading();
    }

    public static String getInterstitialNetwork() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.getInterstitialNetwork();
    }

    public static boolean isInterstitialReady() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.isInterstitialReady();
    }

    public static boolean isInterstitialShowing() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.isInterstitialShowing();
    }

    public static boolean isRewardedLoading() {
        return MaxAds.isRewardedLoading();
    }

    public static String getRewardedNetwork() {
        if (instance == null) {
            initInstance();
        }
        return MaxAds.getRewardedNetwork();
    }

    public static boolean isRewardedReady() {
        return MaxAds.isRewardedReady();
    }

    public static boolean isRewardedShowing() {
        return MaxAds.isRewardedShowing();
    }

    public static void setBannerVisibility(boolean visible) {
        if (instance == null) {
            initInstance();
        }
        NoOpUtil.noOp("Max.HideBannerAd");
        MaxAds.setBannerHidden(visible);
    }

    /**
     * Each call builds and registers a new instance, so callers check instance == null first to
     * register only once.
     */
    public static int initInstance() {
        ProviderName created = new ProviderName();
        created.self();
        instance = created;
        ListenerRegistry.register(created);
        return 0;
    }

    /**
     * Unlike most methods here, this does not create the instance.
     */
    public static int startSdk(boolean flag) {
        MaxAds.initSdk(flag);
        return 0;
    }

    // Drains queued SDK events: "a" is the ad kind, "o" the operation, "s" the outcome.
    @Override
    public final void run() {
        noopHook();
        for (;;) {
            // An empty string ends the drain, so one call handles every event queued up to that
            // point.
            String encoded = MaxAds.pollEvent();
            if (encoded.length() == 0) {
                return;
            }
            JsonObject event = new JsonObject();
            event.parse(encoded);
            // Missing keys default to -1, and an event that lacks any of the three keys is
            // skipped.
            int adKind = event.getInt("a", -1);
            int operation = event.getInt("o", -1);
            int outcome = event.getInt("s", -1);
            if (operation != -1 && outcome != -1 && adKind != -1) {
                // Outcomes 1 and 3 both set primary, and only 3 also sets secondary; for example,
                // outcome 3 gives onSelectPair(true, true), 1 gives (true, false), and 0 or 2 give
                // (false, false).
                boolean primary = outcome == 1 || outcome == 3;
                boolean secondary = outcome == 3;
                // For kinds 0 and 1, operations other than 0 and 1 are ignored.
                if (adKind == 0) {
                    if (operation == 0) {
                        if (bannerListener != null) {
                            bannerListener.onSelect(primary);
                        }
                        continue;
                    }
                    if (operation == 1 && bannerListener != null) {
                        bannerListener.onSelectPair(primary, secondary);
                    }
                    continue;
                }
                if (adKind == 1) {
                    if (operation == 0) {
                        if (interstitialListener != null) {
                            interstitialListener.onSelect(primary);
                        }
                        continue;
                    }
                    if (operation == 1 && interstitialListener != null) {
                        interstitialListener.onSelectPair(primary, secondary);
                    }
                    continue;
                }
                if (adKind == 2) {
                    if (operation == 0) {
                        if (rewardedListener != null) {
                            rewardedListener.onSelect(primary);
                        }
                    } else if (operation == 1) {
                        if (rewardedListener != null) {
                            rewardedListener.onSelectPair(primary, secondary);
                        }
                    } else if (operation == 2 && providerListener != null) {
                        providerListener.mapIndex(outcome);
                    }
                    continue;
                }
                if (adKind == 3) {
                    // Consent events ignore the operation value: outcome 1 reports true, 0 reports
                    // false, and any other outcome is dropped.
                    if (outcome == 1) {
                        if (consentListener != null) {
                            consentListener.onResult(true);
                        }
                    } else if (outcome == 0 && consentListener != null) {
                        consentListener.onResult(false);
                    }
                }
            }
        }
    }

    public static int noopHook() {
        return 0;
    }

    public final ProviderName self() {
        return this;
    }
}
