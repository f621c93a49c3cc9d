/*
 * Wraps the AppLovin MAX SDK in static methods that a game uses to load, show and track one
 * interstitial, one rewarded ad and one banner, plus a consent dialog. createAds builds the three
 * ad objects and initSdk starts the SDK. Load requests made before initialization only set pending
 * flags, which onSdkReady replays once the SDK reports it is ready. Listener classes update the
 * shared static loading, visible and clicked flags that the is*, show* and load* methods read, and
 * they push JSON events onto eventQueue, which the game drains one at a time through pollEvent.
 * After an interstitial or rewarded ad closes or fails, the listeners request the next one.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.AppLovinUserService;

import java.util.ArrayList;

class MaxAds {

    /**
     * Created by createAds; until then the is* queries report false and, once the SDK is up,
     * loadInterstitial returns false without requesting anything.
     */
    private static MaxInterstitialAd interstitialAd;

    /**
     * Set just before loadAd and cleared by the listener's loaded or failed callback, so a second
     * load is refused while one is in flight.
     */
    private static boolean interstitialLoading = false;
    private static boolean interstitialVisible = false;

    /**
     * Holds JSON strings in arrival order: recordEvent appends them and pollEvent removes them
     * from the front, so the list grows until the game polls.
     */
    static ArrayList<String> eventQueue = new ArrayList<String>();

    /*
	 * Rewarded
	 */

    private static MaxRewardedAd rewardedAd;

    private static boolean rewardedLoading = false;
    private static boolean rewardedVisible = false;

    /**
     * Reset by showRewarded before each show and set on click, so the close event can report
     * status 3 instead of 1 for a clicked ad.
     */
    private static boolean rewardedClicked = false;

    /*
     * Banner
     */

    private static boolean bannerLoading = false;

    private static MaxAdView bannerAd;

    private static boolean bannerLoaded = false;
    private static boolean bannerVisible = false;

    /**
     * Holds what the game last asked for through setBannerHidden; attachBanner applies it when the
     * view is first added, because a show or hide request can arrive before the banner has loaded.
     */
    private static boolean bannerWanted = false;
    /**
     * True once bannerAd is in the content view, so later successful loads do not add the same
     * view again.
     */
    private static boolean bannerAttached = false;

    private static boolean interstitialClicked = false;

    /**
     * Callbacks for the interstitial; every event it records uses 0 as the first value.
     */
    static class InterstitialAdListener implements MaxAdListener {
        @Override
        public void onAdClicked(final MaxAd ad) {
            interstitialClicked = true;
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            interstitialVisible = false;

            // Status 3 marks a clicked ad and 1 a plain close; showInterstitial cleared the flag
            // before this ad was shown.
            int result = interstitialClicked ? 3 : 1;

            recordEvent(0, 1, result);

            // Interstitial ad is hidden. Pre-load the next ad
            MaxAds.loadInterstitial();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            interstitialVisible = true;
            // Kept so getInterstitialNetwork can report which mediated network served the ad.
            interstitialNetworkName = ad.getNetworkName();
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            interstitialLoading = false;

            recordEvent(0, 0, 1);
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode) {
            // Interstitial ad failed to load.
            interstitialLoading = false;

            // Records status 2 for a failed load. The Handler below is bound to the looper of the
            // thread running this callback, so the retry runs there 2000 ms later;
            // loadInterstitial rechecks its guards, so the retry does nothing if another load has
            // already started.
            recordEvent(0, 0, 2);

            // Load the next ad after delaying for 2 seconds
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MaxAds.loadInterstitial();
                }
            }, 2000);
        }

        /**
         * Records no event and only requests a fresh ad, which loadInterstitial skips if one is
         * already loading, ready or showing.
         */
        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
            // Interstitial ad failed to display. Load the next ad
            MaxAds.loadInterstitial();
        }
    }

    /**
     * Callbacks for the rewarded ad; its events carry 2 as the first value.
     */
    static class RewardedAdListener implements MaxRewardedAdListener {
        @Override
        public void onAdHidden(final MaxAd ad) {
            rewardedVisible = false;

            // For a rewarded ad the user clicked, this queues {"a":2,"o":1,"s":3}, and
            // loadRewarded then fetches the next ad.
            int result = rewardedClicked ? 3 : 1;
            recordEvent(2, 1, result);

            loadRewarded();
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            rewardedClicked = true;
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            rewardedLoading = false;

            recordEvent(2, 0, 1);
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            rewardedVisible = true;
            // Kept so getRewardedNetwork can report the serving network.
            rewardedNetworkName = ad.getNetworkName();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode) {
            // Rewarded ad failed to load.
            rewardedLoading = false;

            // Failed loads record status 2 and are retried after 2000 ms on this thread's looper,
            // the same way as the interstitial.
            recordEvent(2, 0, 2);

            // Load the next ad after delaying for 2 seconds
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MaxAds.loadRewarded();
                }
            }, 2000);
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
            // Rewarded ad failed to display. Load the next ad
            rewardedVisible = false;
            // rewardedVisible must be cleared first: showRewarded set it to true, and loadRewarded
            // refuses to load while isRewardedShowing reports true.
            MaxAds.loadRewarded();
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {

        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {

        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            // Queues {"a":2,"o":2,"s":1}. It is the only event with 2 as the second value, which
            // sets the reward apart from the close event.
            recordEvent(2, 2, 1);
        }
    }

    /**
     * Banner callbacks; banner events carry 1 as the first value. A click is reported at once with
     * status 3, because the banner has no close event that could carry it.
     */
    static class BannerAdListener implements MaxAdViewAdListener {
        @Override
        public void onAdClicked(final MaxAd ad) {
            recordEvent(1, 1, 3);
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            bannerVisible = false;
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {

            bannerLoading = false;
            bannerLoaded = true;
            
            // Records the load and then adds the view to the layout; attachBanner does nothing
            // after the first time.
            bannerNetworkName = ad.getNetworkName();

            recordEvent(1, 0, 1);
            MaxAds.attachBanner();
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final int errorCode) {

            // Clearing bannerLoaded lets a later loadBanner call try again, since no retry is
            // scheduled for banners.
            bannerLoading = false;
            bannerLoaded = false;

            recordEvent(1, 0, 2);
        }
    }

    /**
     * Adds the banner view to the activity's content frame, which is a FrameLayout; that is why
     * createAds gives it FrameLayout.LayoutParams with gravity. It needs createAds to have run so
     * that bannerAd exists.
     */
    public static void attachBanner() {
        if(bannerAttached == false) {

            ViewGroup root = (ViewGroup)BBAndroidGame.getGame().getActivity().findViewById(android.R.id.content);
            root.addView(bannerAd);
            bannerAttached = true;

            // Applying the state through setBannerHidden also starts or stops the view's auto
            // refresh to match.
            if (bannerWanted) {
                MaxAds.showBanner();
            } else {
                MaxAds.setBannerHidden(true);
            }
        }
    }

    @SuppressWarnings("unused")
    public static boolean showBanner() {
        // Returns false only while bannerAd has not been created, but bannerWanted is still set,
        // so attachBanner shows the banner later.
        return MaxAds.setBannerHidden(false);
    }

    @SuppressWarnings("unused")
    public static boolean hideBanner() {
        boolean result = false;

        // Before SDK initialization this returns false and leaves bannerWanted unchanged.
        if (sdkInitialized) {
            MaxAds.setBannerHidden(true);
            result = true;
        }

        return result;
    }

    /**
     * Lets the game mark the interstitial as closed itself: it queues {"a":0,"o":1,"s":1} and
     * starts loading the next ad, as onAdHidden does.
     */
    @SuppressWarnings("unused")
    public static boolean dismissInterstitial() {
        boolean result = false;

        if (sdkInitialized) {
            // Interstitial ad is hidden. Pre-load the next ad
            interstitialVisible = false;

            recordEvent(0, 1, 1);

            MaxAds.loadInterstitial();
            result = true;
        }

        return result;
    }

    /**
     * Follows the same steps as the rewarded onAdHidden, using the click flag to choose status 3
     * or 1.
     */
    @SuppressWarnings("unused")
    public static boolean dismissRewarded() {
        boolean result = false;

        if (sdkInitialized) {
            // Rewarded ad is hidden. Pre-load the next ad
            rewardedVisible = false;

            int results = rewardedClicked ? 3 : 1;

            recordEvent(2, 1, results);

            MaxAds.loadRewarded();

            result = true;
        }

        return result;
    }

    /**
     * Records the request in bannerWanted even when bannerAd is null, and returns true only when
     * there was a view to change. Hiding uses GONE so the banner gives up its layout space, and it
     * stops auto refresh while the banner is out of sight.
     */
    @SuppressWarnings("unused")
    public static boolean setBannerHidden(boolean hidden) {

        boolean result = false;

        bannerWanted = !hidden;

        if (hidden == true) {

            if (bannerAd != null) {
                bannerAd.setVisibility(View.GONE);
                bannerAd.stopAutoRefresh();

                result = true;
                bannerVisible = false;
            }
        } else {
            if (bannerAd != null) {
                bannerAd.setVisibility(View.VISIBLE);
                bannerAd.startAutoRefresh();

                result = true;
                bannerVisible = true;
            }
        }

        return result;
    }

    /**
     * Queues an ad event as JSON for the game to read through pollEvent().
     */
    @SuppressWarnings("unused")
    public static void recordEvent(final int result, final int type, final int status) {
        // For recordEvent(0, 0, 2) this builds {"a":0,"o":0,"s":2}. Callers pass the ad kind as
        // the first argument: 0 for interstitial, 1 for banner, 2 for rewarded and 3 for consent.
        String params = "{\"a\":" +
                result + ",\"o\":" + type +
                ",\"s\":" + status + "}";
        eventQueue.add(params);
    }

    @SuppressWarnings("unused")
    public static String pollEvent() {
        // Returns and removes the oldest queued event, or an empty string when nothing is queued,
        // so the game can call it repeatedly until nothing comes back.
        String result = "";

        int count = eventQueue.size();

        if (count > 0) {
            result = eventQueue.get(0);
            eventQueue.remove(0);
        }

        return result;
    }

    /*
     * Interstitial
     */

    @SuppressWarnings("unused")
    public static boolean isInterstitialLoading() {
        // Checking for the ad object makes the result false before createAds, whatever the flag
        // holds.
        boolean result = false;

        if (interstitialAd != null) {
            result = interstitialLoading;
        }

        return result;
    }

    /**
     * Starts a load only when nothing is loading, ready or on screen, so repeated calls from the
     * listeners and the game do not stack requests. Before initialization it only sets
     * interstitialPending and returns false, and onSdkReady calls it again later.
     */
    @SuppressWarnings("unused")
    public static boolean loadInterstitial() {
        boolean result = false;

        if (sdkInitialized) {

            if (isInterstitialLoading() == false && isInterstitialReady() == false && isInterstitialShowing() == false) {
                if (interstitialAd != null) {
                    interstitialLoading = true;

                    interstitialAd.loadAd();
                    result = true;
                }
            }
        } else {
            interstitialPending = true;
        }

        return result;
    }

    /*
     * Rewarded
     */

    @SuppressWarnings("unused")
    public static boolean isRewardedLoading() {
        boolean result = false;

        if (rewardedAd != null) {
            result = rewardedLoading;
        }

        return result;
    }

    /**
     * Follows the same guards and pending behaviour as loadInterstitial, using the rewarded flags.
     */
    @SuppressWarnings("unused")
    public static boolean loadRewarded() {
        boolean result = false;

        if (sdkInitialized) {

            if (isRewardedLoading() == false && isRewardedReady() == false && isRewardedShowing() == false) {
                if (rewardedAd != null) {
                    rewardedLoading = true;

                    rewardedAd.loadAd();
                    result = true;
                }
            }
        } else {
            rewardedPending = true;
        }

        return result;
    }

    /*
     * Banner
     */

    @SuppressWarnings("unused")
    public static boolean isBannerLoading() {
        boolean result = false;

        if (bannerAd != null) {
            result = bannerLoading;
        }

        return result;
    }

    /**
     * A successful load leads to attachBanner through the listener. Because isBannerReady stays
     * true after that, later calls return false, and new banners come only from the view's auto
     * refresh.
     */
    public static boolean loadBanner() {

        boolean result = false;

        if (sdkInitialized) {

            if (isBannerLoading() == false && isBannerReady() == false && isBannerShowing() == false) {
                if (bannerAd != null) {
                    bannerLoading = true;

                    bannerAd.loadAd();
                    result = true;
                }
            }
        } else {
            bannerPending = true;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static String getInterstitialNetwork() {
        return interstitialNetworkName;
    }

    @SuppressWarnings("unused")
    public static String getRewardedNetwork() {
        return rewardedNetworkName;
    }

    @SuppressWarnings("unused")
    public static String getBannerNetwork() {
        return bannerNetworkName;
    }

    @SuppressWarnings("unused")
    public static boolean isInterstitialReady() {
        boolean result = false;

        if (interstitialAd != null) {
            result = interstitialAd.isReady();
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean isRewardedReady() {
        boolean result = false;

        if (rewardedAd != null) {
            result = rewardedAd.isReady();
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean isBannerReady() {
        boolean result = false;

        // Reads bannerLoaded rather than querying the view, so it stays true from the first load
        // until a load fails.
        if (bannerAd != null) {
            result = bannerLoaded;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean isInterstitialShowing() {
        boolean result = false;

        if (interstitialAd != null) {
            result = interstitialVisible;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean isRewardedShowing() {
        boolean result = false;

        if (rewardedAd != null) {
            result = rewardedVisible;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean isBannerShowing() {
        boolean result = false;

        if (bannerAd != null) {
            result = bannerVisible;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean showInterstitial() {
        boolean result = false;

        if (sdkInitialized && isInterstitialLoading() == false && isInterstitialReady() && !isInterstitialShowing() && interstitialAd != null) {
            // Clears the click flag so that this showing's close is reported with status 1 unless
            // it is clicked.
            interstitialClicked = false;
            interstitialAd.showAd();
            result = true;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static boolean showRewarded() {
        boolean result = false;

        // rewardedVisible is set here at once, not only in onAdDisplayed, so a second call before
        // the display callback is refused; onAdDisplayFailed and the close paths clear it again.
        if (sdkInitialized && isRewardedLoading() == false && isRewardedReady() && !isRewardedShowing() && rewardedAd != null) {
            rewardedClicked = false;
            rewardedAd.showAd();
            rewardedVisible = true;
            result = true;
        }

        return result;
    }

    @SuppressWarnings("unused")
    public static int getBannerHeight(boolean scaled) {
        // Returns the standard banner height in dp as AppLovinAdSize reports it.
        return AppLovinAdSize.BANNER.getHeight();
    }

    /**
     * Converts the banner's dp height to pixels once and caches the result in bannerHeightPx. For
     * example, if getBannerHeight returned 50 at density 2.0, the cached value would be 100.0.
     */
    @SuppressWarnings("unused")
    public static float getBannerDensityHeight(boolean scaled, int value) {

        if (bannerHeightPx == 0) {

            Activity activity = BBAndroidGame.getGame().getActivity();

            DisplayMetrics displaymetrics;

            // Falls back to the default display's metrics if the resources lookup throws. If both
            // fail, the cache stays 0 and the next call tries again.
            try {
                displaymetrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            } catch (Exception e) {
                try {
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    displaymetrics = new DisplayMetrics();
                    display.getMetrics(displaymetrics);
                } catch (Exception e2) {
                    displaymetrics = null;
                }
            }

            float result = MaxAds.getBannerHeight(scaled);

            if (displaymetrics != null) {
                int height = displaymetrics.heightPixels;
                bannerHeightPx = result * displaymetrics.density;
            }
        }

        return bannerHeightPx;
    }

    /**
     * 0 marks the value as not yet measured; createAds resets it so the height is measured again.
     */
    private static float bannerHeightPx = 0;

    /**
     * Empty until the first display or load callback names a network.
     */
    private static String bannerNetworkName = "";
    private static String interstitialNetworkName = "";
    private static String rewardedNetworkName = "";

    /**
     * Creates the three ad objects and sets the banner's layout. It must run before the load and
     * show methods can do anything, and before attachBanner adds bannerAd to the view tree.
     */
    @SuppressWarnings("unused")
    public static void createAds(final String interstitialId, final String rewardId, final String bannerId, final String alignment) {

        bannerHeightPx = 0;

        final Activity activity = BBAndroidGame.getGame().getActivity();

        Context c = activity.getApplicationContext();

        interstitialAd = new MaxInterstitialAd(interstitialId, activity);
        interstitialAd.setListener(new InterstitialAdListener());

        rewardedAd = MaxRewardedAd.getInstance(rewardId, activity);
        rewardedAd.setListener(new RewardedAdListener());

        bannerAd = new MaxAdView(bannerId, activity);
        bannerAd.setListener(new BannerAdListener());

        FrameLayout.LayoutParams params;

        // Both branches size the view to full width and to the banner's dp height in pixels. Only
        // the second pins it to the bottom centre; the top case keeps the FrameLayout default
        // placement at the top.
        if ("banner_top_placeholder".equals(alignment)) {

            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 
                    AppLovinSdkUtils.dpToPx(c, AppLovinAdSize.BANNER.getHeight())
            );

        } else {

            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 
                    AppLovinSdkUtils.dpToPx(c, AppLovinAdSize.BANNER.getHeight())
            );
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        }

        bannerAd.setLayoutParams(params);
    }

    /**
     * Set by load calls made before initialization so that onSdkReady can replay them.
     */
    static private boolean interstitialPending = false;
    static private boolean rewardedPending = false;
    static private boolean bannerPending = false;
    /**
     * Holds an id given before initialization until onSdkReady passes it to the SDK.
     */
    static private String userId;

    /* Invoked when the SDK initialization finishes; runs the requests made before that */
    public static void onSdkReady() {
        // The user id is applied before the replayed loads below.
        if (userId != null && !userId.isEmpty()) {
            setUserId(userId);
        }

        if (interstitialPending) {
            MaxAds.loadInterstitial();
            Log.d("NATIVEMAX", "fetch interstitial on init");
        }

        if (rewardedPending) {
            MaxAds.loadRewarded();
            Log.d("NATIVEMAX", "fetch rewarded on init");
        }

        if (bannerPending) {
            MaxAds.loadBanner();
            Log.d("NATIVEMAX", "fetch banner on init");
        }

        if (consentPending) {
            showConsentFlow(false);
        }

        // Mutes the SDK on every initialization.
        MaxAds.setMuted2(true);
    }

    static private boolean consentPending = false;
    /**
     * Set only in the initialization callback; most SDK-facing methods check it and either defer
     * their work or return false.
     */
    static private boolean sdkInitialized = false;

    /**
     * Does nothing before initialization; onSdkReady applies muting at that point.
     */
    @SuppressWarnings("unused")
    public static void setMuted2(boolean mute) {
        if (sdkInitialized) {
            Context c = BBAndroidGame.getGame().getActivity().getApplicationContext();
            AppLovinSdk.getInstance(c).getSettings().setMuted(mute);
            Log.d("MAXADS", "setMuted " + (mute ? "true" : "false"));
        }
    }

    /**
     * Does not wait for initialization; it writes the consent flag straight into
     * AppLovinPrivacySettings.
     */
    @SuppressWarnings("unused")
    public static void setUserConsent(boolean consent) {
        Context c = BBAndroidGame.getGame().getActivity().getApplicationContext();
        AppLovinPrivacySettings.setHasUserConsent(consent, c);
    }

    @SuppressWarnings("unused")
    public static void setUserId(String id) {
        if (sdkInitialized) {
            Context c = BBAndroidGame.getGame().getActivity().getApplicationContext();
            AppLovinSdk.getInstance(c).setUserIdentifier(id);
        } else {
            userId = id;
        }
    }

    /**
     * Sets the mediation provider, then starts initialization. Completion arrives through the
     * listener, which sets sdkInitialized before calling onSdkReady so that the replayed calls
     * pass their checks.
     */
    @SuppressWarnings("unused")
    public static void initSdk(boolean muted) {
        Activity activity = BBAndroidGame.getGame().getActivity();
        Context c = activity.getApplicationContext();
        AppLovinSdk.getInstance(c).setMediationProvider("max");

        AppLovinSdk.initializeSdk(c, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                sdkInitialized = true;
                MaxAds.onSdkReady();
            }
        });
    }

    /**
     * Shows the SDK's consent dialog when test is true or the SDK reports that consent applies.
     * Before initialization it only sets consentPending, and onSdkReady then runs it with test
     * false. It returns true in every case.
     */
    @SuppressWarnings("unused")
    public static boolean showConsentFlow(final boolean test) {

        if (sdkInitialized) {
            final Context context = BBAndroidGame.getGame().getActivity().getApplicationContext();
            AppLovinSdkConfiguration sdkConfiguration = AppLovinSdk.getInstance(context).getConfiguration();
            if (test || sdkConfiguration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                // Show user consent dialog
                AppLovinSdk.getInstance(context).getUserService().showConsentDialog(BBAndroidGame.getGame().getActivity(), new AppLovinUserService.OnConsentDialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        // On dismissal the consent the SDK holds is written back and queued as
                        // {"a":3,"o":1,"s":1} when granted, or with status 0 when not.
                        if (AppLovinPrivacySettings.hasUserConsent(context)) {
                            Log.d("NATIVEMAX", "consent dialog dismissed with consent");
                            MaxAds.setUserConsent(true);
                            MaxAds.recordEvent(3, 1, 1);
                        } else {
                            Log.d("NATIVEMAX", "consent dialog dismissed without consent");
                            MaxAds.setUserConsent(false);
                            MaxAds.recordEvent(3, 1, 0);
                        }
                    }

                });
            }
        } else {
            consentPending = true;
        }

        return true;
    }
}
