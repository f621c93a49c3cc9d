/*
 * Bridges the game to the MoPub ad SDK for three ad kinds: interstitial, banner and rewarded
 * video. Progress for each kind is kept in static fields guarded by a shared lock, and outcomes
 * are reported through a queue of JSON strings. The game calls init once, then the fetch, show and
 * cancel methods. SDK listener callbacks move the state forward through the on...Complete methods,
 * which append status records that the game drains with nextStatus. SDK calls go through static
 * wrappers that log the call, skip it when SafeDK reports the MoPub SDK disabled, and time it with
 * StartTimeStats.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.FacebookAdvancedBidder;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;
import com.mopub.mobileads.GooglePlayServicesRewardedVideo;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.TapjoyAdvancedBidder;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Set;

/**
 * Used both as a static API and, through the object created in init, as an activity delegate that
 * receives lifecycle events.
 */
class NativeMoPub extends ActivityBridge {
	/**
	 * Monitor for the fetching, ready and showing fields and for the status queue; the getters,
	 * setters and queue methods below synchronize on it.
	 */
	static Boolean lock = new Boolean(true);

	/**
	 * Created in init and passed to addActivityDelegate so the lifecycle overrides below run.
	 */
	static NativeMoPub instance = null;

	/**
	 * appId is used both to build the SDK configuration and as the ad unit id for each
	 * interstitial created in fetchInterstitial.
	 */
	static String appId = "";
	static String rewardedId = "";
	static String bannerId = "";
	static String backupPublisherId = "";
	/**
	 * Resource name of a MoPubView in the activity layout; fetchBannerAd resolves it to a view id.
	 */
	static String bannerLayoutId = "";

	static boolean taggeduser = false;
	static boolean childdirected = false;
	static boolean debug = false;
	
	/**
	 * Fetch state for each ad kind: -1 before any fetch, 0 while a load is pending, 1 after a
	 * successful load, 2 after a failed one.
	 */
	static int interstitialFetching = -1;
	static int bannerFetching = -1;
	static int rewardedFetching = -1;

	/**
	 * A ready flag means a loaded ad is waiting to be shown; show and cancel clear it.
	 */
	static boolean interstitialReady = false;
	static boolean bannerReady = false;
	static boolean rewardedReady = false;

	/**
	 * Show state for each ad kind: -1 before any show, 0 while on screen, then the final outcome 1
	 * (finished), 2 (failed) or 3 (finished after a click).
	 */
	static int interstitialShowing = -1;
	static int bannerShowing = -1;
	static int rewardedShowing = -1;
	
	/**
	 * Unix time recorded when a rewarded ad is shown.
	 */
	static int rewardStartTime = -1;
	/**
	 * Click flags are reset at each show and decide whether a completion reports 3 instead of 1.
	 */
	static boolean interstitialClicked = false;
	static boolean rewardedClicked = false;

	/**
	 * Built once in init, before the SDK calls that attach them.
	 */
	static MoPubInterstitial.InterstitialAdListener interstitialListener = null;
	static MoPubRewardedVideoListener rewardedListener = null;
	static MoPubView.BannerAdListener bannerListener = null;

	/**
	 * A new interstitial is created for each fetch and dropped on load failure or on cancel.
	 */
	static MoPubInterstitial interstitial = null;
	/**
	 * Looked up from the layout on the first banner fetch that finds it, then reused for every
	 * later fetch.
	 */
	static MoPubView banner = null;

	/**
	 * bannerVisible means the game wants the banner shown. bannerHidden is an override that keeps
	 * the view gone without clearing that wish, so unhiding can restore the banner.
	 */
	static boolean bannerVisible = false;
	static boolean bannerHidden = false;
	/**
	 * rewardReady records that the video completed during the current show; rewardSent stops the
	 * reward status from being posted twice.
	 */
	static boolean rewardReady = false;
	static boolean rewardSent = false;

	/**
	 * Only init reads this, to request non-personalized ads, so setConsent must run before init
	 * for the choice to reach the SDK configuration.
	 */
	static boolean consent = true;

	/**
	 * First-in, first-out list of JSON status records, appended by addStatus and drained by
	 * nextStatus.
	 */
	static ArrayList<String> statusQueue = new ArrayList<String>();
	
	static int myShowing = 0;
	/**
	 * Cached banner height in pixels; 0 means it has not been computed yet.
	 */
	static float bannerPixelHeight = 0.0f;

	/**
	 * Static entry point that forwards the game activity's creation to MoPub.
	 */
	public static void onCreate() {
		mopubOnCreate(BBAndroidGame.getGame().getActivity());
	}
	
	/**
	 * Stores the ad unit ids, builds the three listeners, registers a lifecycle delegate, then
	 * configures and starts the SDK and attaches the rewarded listener. The listeners are built
	 * first because setRewardedListener here, and every later fetch, attaches them. Each call
	 * creates another NativeMoPub object and passes it to addActivityDelegate.
	 */
	static public void init(String pubId, String rewId, String banId, String bannerLayId, String bidders, String dev, String backupId) {
		// The constant comparison is never true, so this and the other debug log lines in this
		// class never run.
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "Create");

		appId = pubId;
		rewardedId = rewId;
		bannerId = banId;
		bannerLayoutId = bannerLayId;
		backupPublisherId = backupId;

		initInterstitialListener();
		initBannerListener();
		initRewardedListener();

		// Register for the activity lifecycle callbacks
		instance = new NativeMoPub();
		BBAndroidGame.getGame().addActivityDelegate(instance);
		
		Activity activity = BBAndroidGame.getGame().getActivity();
		
		// Each builder wrapper returns null when the SDK is disabled. In that case the later
		// wrappers also return before touching the null builder.
		SdkConfiguration.Builder configBuilder = newConfigurationBuilder(pubId);
		// Enable advanced bidding for the requested networks
		if (bidders.length() > 0) {
			if (bidders.contains("facebook")) {
				withAdvancedBidder(configBuilder, FacebookAdvancedBidder.class);
			}
			if (bidders.contains("tapjoy")) {
				withAdvancedBidder(configBuilder, TapjoyAdvancedBidder.class);
			}
		}
		// consent is read only here, so a later setConsent(false) does not add these settings to
		// an SDK that is already initialized.
		if (!consent) {
			// Request non-personalized ads
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			configBuilder = withMediationSettings(configBuilder, new MediationSettings[] {
					newBannerMediationSettings(extras),
					newInterstitialMediationSettings(extras),
					newRewardedMediationSettings(extras) });
		}
		SdkConfiguration sdkConfiguration = buildConfiguration(configBuilder);

		// No initialization listener is passed, so nothing here waits for the SDK to finish
		// starting before fetches are allowed.
		initializeSdk(activity, sdkConfiguration, null);
		
		// Attached after initialization; from then on, rewarded load and show events reach
		// rewardedListener.
		setRewardedListener(rewardedListener);		
		
		dev.length();
	}

	/**
	 * Each lifecycle override passes the same event for the game activity on to MoPub.
	 */
	@Override
	public void onPause() {
		mopubOnPause(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public void onResume() {
		mopubOnResume(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public void onStart() {
		mopubOnStart(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public void onRestart() {
		mopubOnRestart(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public void onStop() {
		mopubOnStop(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public void onDestroy() {
		mopubOnDestroy(BBAndroidGame.getGame().getActivity());
	}
	@Override
	public boolean onBackPressed() {
		mopubOnBackPressed(BBAndroidGame.getGame().getActivity());
		// Returns false whatever MoPub does with the event.
		return false;
	}
	
	/**
	 * Starts an interstitial load and returns true. It returns false with no side effects when a
	 * load is pending, an ad is on screen, or one is already loaded. The listener is attached
	 * before load so the result reaches onInterstitialFetchComplete. The fetch state is set to 0
	 * before load because a result that arrives while it is still something else is ignored.
	 */
	public static boolean fetchInterstitial() {
		// Only fetch if not already fetching, showing or ready
		if ((getInterstitialFetching() == 0) || (getInterstitialShowing() == 0) || isInterstitialReady())
			return false;

		// We're fetching
		setInterstitialFetching(0);
		setInterstitialReady(false);

		// Tell mopub to load a new interstitial ad
		Activity activity = BBAndroidGame.getGame().getActivity();
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "FetchInterstitialAd");
		interstitial = createInterstitial(activity, appId);
		setInterstitialListener(interstitial, interstitialListener);
		loadInterstitial(interstitial);

		// Let's see if we can get an ad
		return true;
	}

	/**
	 * Uses the same guard as fetchInterstitial. No ad object is kept here: the load is keyed by
	 * rewardedId, and its outcome arrives through the rewardedListener attached in init.
	 */
	public static boolean fetchRewardedAd() {
		// Only fetch if not already fetching, showing or ready
		if ((getRewardedFetching() == 0) || (getRewardedShowing() == 0) || isRewardedReady())
			return false;

		// We're fetching
		setRewardedFetching(0);
		setRewardedReady(false);

		// Tell mopub to load a new rewarded ad
		Activity activity = BBAndroidGame.getGame().getActivity();
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "FetchRewardedAd");
		loadRewardedVideo(rewardedId, new MediationSettings[0]);
		return true;
	}

	/**
	 * Unlike the other fetches, this does not check the show state, so a banner can be refetched
	 * while one is displayed. The first call binds the layout's MoPubView. It returns false if the
	 * resource name is unknown (getIdentifier gives 0) or the view is absent, leaving banner null
	 * so the next call tries again.
	 */
	public static boolean fetchBannerAd() {
		// Only fetch if not already fetching or ready
		if ((getBannerFetching() == 0) || isBannerReady())
			return false;

		if (banner == null) {
			// Look up the banner view in our layout by its resource name
			Activity activity = BBAndroidGame.getGame().getActivity();
			int resId = activity.getResources().getIdentifier(bannerLayoutId, "id",
					activity.getApplicationContext().getPackageName());
			if (resId == 0) {
				return false;
			}
			banner = (MoPubView) activity.findViewById(resId);
			if (banner == null) {
				return false;
			}
	
			setBannerListener(banner, bannerListener);
			setBannerAdUnitId(banner, bannerId);
			// The view starts gone; within this class, only showBannerAd and setBannerHidden make
			// it visible.
			setBannerVisibility(banner, View.GONE);
		}

		// We're fetching
		setBannerFetching(0);
		// The pending state is set before loadAd so onBannerFetchComplete accepts the result.
		setBannerReady(false);

		// Tell mopub to load a new banner
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "FetchBannerAd");
		loadBannerAd(banner);
		return true;
	}

	/**
	 * While the ad is on screen, cancelling ends the show as a dismissal would (3 if clicked,
	 * otherwise 1) and posts that status. Otherwise it only discards a loaded, unshown ad. A
	 * pending fetch or an idle state is left alone, so a load still in flight can later set ready
	 * again.
	 */
	public static void cancelInterstitialAd() {
		if (getInterstitialShowing() == 0) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelInterstitialAd Showing");
			NativeMoPub.onInterstitialShowComplete(interstitialClicked ? 3 : 1);
		} else if ((getInterstitialFetching() == 0) || (getInterstitialShowing() == 0) || !isInterstitialReady()) {
			return;
		} else {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelInterstitialAd");
			setInterstitialReady(false);
			// Dropping the object makes showInterstitialAd fail its null check until the next
			// fetch.
			interstitial = null;
			return;
		}
	}

	/**
	 * While showing, the outcome is 3 after a click, 1 if the reward was already earned, and
	 * otherwise 2, so cancelling before completion counts as a failure. For example, with no click
	 * and no reward this calls onRewardedShowComplete(2), which queues {"a":2,"o":1,"s":2}. When
	 * the ad is not showing, only the ready flag is cleared; no ad object is dropped.
	 */
	public static void cancelRewardedAd() {
		if (getRewardedShowing() == 0) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelRewardedAd Showing");
			NativeMoPub.onRewardedShowComplete(rewardedClicked ? 3 : (rewardReady ? 1 : 2));
		} else if ((getRewardedFetching() == 0) || (getRewardedShowing() == 0) || !isRewardedReady()) {
			return;
		} else {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelRewardedAd");
			setRewardedReady(false);
			return;
		}
	}

	/**
	 * Does nothing while a load is pending or before the view is bound. Otherwise it drops a
	 * waiting banner, or marks a displayed one as finished with 1, and then hides the view. Unlike
	 * the other cancels, the show state change posts no status.
	 */
	public static void cancelBannerAd() {
		if ((getBannerFetching() == 0) || (banner == null))
			return;

		if (isBannerReady()) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelBannerAd Ready");
			setBannerReady(false);
		} else if (getBannerShowing() == 0) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "CancelBannerAd Showing");
			setBannerShowing(1);
		}

		// Hide it
		setBannerVisibility(banner, View.GONE);
		// Clearing bannerVisible stops a later setBannerHidden(false) from bringing the view back.
		bannerVisible = false;
	}

	/**
	 * Requires a loaded interstitial with nothing pending or on screen. Ready is cleared and
	 * showing set to 0 before show so the dismiss callback is accepted by
	 * onInterstitialShowComplete. The result of showInterstitial is discarded, so true only means
	 * a show was requested.
	 */
	public static boolean showInterstitialAd() {
		if ((getInterstitialShowing() == 0) || (getInterstitialFetching() == 0) || !isInterstitialReady() || interstitial == null)
			return false;

		setInterstitialReady(false);
		setInterstitialShowing(0);
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "ShowInterstitialAd");
		// Reset for each show so a click on an earlier ad does not turn this outcome into 3.
		interstitialClicked = false;
		showInterstitial(interstitial);
		return true;
	}

	/**
	 * Clears the click, reward and sent flags for the new show and records its start time. The
	 * outcome then arrives through onRewardedShowComplete and onRewardedRewardReady, in either
	 * order.
	 */
	public static boolean showRewardedAd() {
		if ((getRewardedShowing() == 0) || (getRewardedFetching() == 0) || !isRewardedReady())
			return false;

		setRewardedReady(false);
		setRewardedShowing(0);
		Activity activity = BBAndroidGame.getGame().getActivity();
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "ShowRewardedAd");
		rewardedClicked = false;
		rewardReady = false;
		rewardSent = false;
		rewardStartTime = PlatformUtils.currentUnixTime();
		showRewardedVideo(rewardedId);
		return true;
	}

	/**
	 * Moves a loaded banner into the showing state. If bannerHidden is set, the view stays gone,
	 * but bannerVisible is still set so unhiding shows it. No status is posted for banner shows.
	 */
	public static boolean showBannerAd() {
		if ((getBannerFetching() == 0) || !isBannerReady() || (banner == null))
			return false;

		setBannerReady(false);
		Activity activity = BBAndroidGame.getGame().getActivity();
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "ShowBannerAd");
		if (!bannerHidden)
			setBannerVisibility(banner, View.VISIBLE);
		bannerVisible = true;
		setBannerShowing(0);
		return true;
	}

	/**
	 * Changes the view only when the value flips and the banner is meant to be visible; a banner
	 * never shown, or one that was cancelled, keeps its visibility. Repeated calls with the same
	 * value do nothing.
	 */
	public static void setBannerHidden(boolean hidden) {
		if (hidden) {
			if (!bannerHidden) {
				if ((banner != null) && bannerVisible) {
					setBannerVisibility(banner, View.GONE);
				}
				bannerHidden = true;
			}
		} else {
			if (bannerHidden) {
				if ((banner != null) && bannerVisible) {
					setBannerVisibility(banner, View.VISIBLE);
				}
				bannerHidden = false;
			}
		}
	}

	/**
	 * Each getter and setter below reads or writes one field while holding lock.
	 */
	public static int getInterstitialFetching() {
		synchronized (lock) {
			return interstitialFetching;
		}
	}

	public static int getBannerFetching() {
		synchronized (lock) {
			return bannerFetching;
		}
	}

	public static int getRewardedFetching() {
		synchronized (lock) {
			return rewardedFetching;
		}
	}

	public static boolean isInterstitialReady() {
		synchronized (lock) {
			return interstitialReady;
		}
	}

	public static boolean isBannerReady() {
		synchronized (lock) {
			return bannerReady;
		}
	}

	public static boolean isRewardedReady() {
		synchronized (lock) {
			return rewardedReady;
		}
	}

	public static int getInterstitialShowing() {
		synchronized (lock) {
			return interstitialShowing;
		}
	}

	public static int getBannerShowing() {
		synchronized (lock) {
			return bannerShowing;
		}
	}

	public static int getRewardedShowing() {
		synchronized (lock) {
			return rewardedShowing;
		}
	}
	
	/**
	 * Each setter logs the new value under the disabled debug guard and stores it while holding
	 * lock.
	 */
	public static void setInterstitialFetching(int fetching) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetInterstitialAdFetching " + fetching);
			interstitialFetching = fetching;
		}
	}

	public static void setBannerFetching(int fetching) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetBannerAdFetching " + fetching);
			bannerFetching = fetching;
		}
	}

	public static void setRewardedFetching(int fetching) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetRewardedAdFetching " + fetching);
			rewardedFetching = fetching;
		}
	}

	public static void setInterstitialReady(boolean ready) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetInterstitialAdReady " + ready);
			interstitialReady = ready;
		}
	}

	public static void setBannerReady(boolean ready) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetBannerAdReady " + ready);
			bannerReady = ready;
		}
	}

	public static void setRewardedReady(boolean ready) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetRewardedAdReady " + ready);
			rewardedReady = ready;
		}
	}

	public static void setInterstitialShowing(int showing) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetInterstitialAdShowing " + showing);
			interstitialShowing = showing;
		}
	}

	public static void setBannerShowing(int showing) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetBannerAdShowing " + showing);
			bannerShowing = showing;
		}
	}
	public static void setRewardedShowing(int showing) {
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "SetRewardedAdShowing " + showing);
			rewardedShowing = showing;
		}
	}

	/**
	 * Builds a compact JSON record: a is the ad kind (0 interstitial, 1 banner, 2 rewarded), o is
	 * the operation (0 fetch, 1 show, 2 reward) and s is the value. For example, addStatus(2, 1,
	 * 3) queues {"a":2,"o":1,"s":3}, a rewarded show that finished after a click. The string is
	 * built outside the lock; only the append is guarded.
	 */
	public static void addStatus(int adId, int fetch, int value) {
		String status = "{\"a\":" + adId + ",\"o\":" + fetch + ",\"s\":" + value + "}";
		synchronized (lock) {
			if ("0".equals("1")) Log.d("NATIVEMOPUB", "AddStatus " + status);
			statusQueue.add(status);
		}
	}

	/**
	 * Removes and returns the oldest record, or an empty string when the queue is empty, so a
	 * caller can poll until it receives an empty string.
	 */
	public static String nextStatus() {
		synchronized (lock) {
			if (statusQueue.size() > 0) {
				String status = statusQueue.get(0);
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "NextStatus " + status);
				statusQueue.remove(0);
				return status;
			}
			return "";
		}
	}

	/**
	 * Turns an SDK load result into state. Success gives ready true and fetch state 1; failure
	 * gives ready false and fetch state 2. It then posts {"a":0,"o":0,"s":value}. Results that
	 * arrive when no fetch is pending are ignored, so each fetch posts at most one status.
	 */
	public static void onInterstitialFetchComplete(boolean success) {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnInterstitialAdFetchComplete success=" + success);
		int value = (success) ? 1 : 2;

		// Only handle it while a fetch is pending
		if (getInterstitialFetching() == 0) {
			setInterstitialReady(success);
			setInterstitialFetching(value);
			addStatus(0, 0, value);
		}
	}

	/**
	 * Same mapping as the interstitial result, posted with ad kind 1.
	 */
	public static void onBannerFetchComplete(boolean success) {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnBannerAdFetchComplete success=" + success);
		int value = (success) ? 1 : 2;

		// Only handle it while a fetch is pending
		if (getBannerFetching() == 0) {
			setBannerReady(success);
			setBannerFetching(value);
			addStatus(1, 0, value);
		}
	}

	/**
	 * Same mapping as the interstitial result, posted with ad kind 2.
	 */
	public static void onRewardedFetchComplete(boolean success) {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnRewardedAdFetchComplete success=" + success);
		int value = (success) ? 1 : 2;

		// Only handle it while a fetch is pending
		if (getRewardedFetching() == 0) {
			setRewardedReady(success);
			setRewardedFetching(value);
			addStatus(2, 0, value);
		}
	}

	/**
	 * Records the final outcome and posts it as an o=1 status, but only while the ad is on screen.
	 * If a cancel and then a dismiss both arrive, only the first posts.
	 */
	public static void onInterstitialShowComplete(int value) {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnInterstitialAdShowComplete status=" + value);
		// Only handle it while the ad is showing
		if (getInterstitialShowing() == 0) {
			setInterstitialShowing(value);
			addStatus(0, 1, value);
		}
	}

	/**
	 * Handles a reward that arrives either during or after the show. During the show, the flag
	 * waits for onRewardedShowComplete. After a completion with 1 or 3, the reward is posted now
	 * with that value. After a failure (2), or before any show (-1), the reward is dropped.
	 */
	public static void onRewardedRewardReady() {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnRewardedAdRewardReady");
		int value = getRewardedShowing();
		// If we're still watching set the reward flag, and await the OnRewardedAdShowComplete
		if (value == 0) {
			rewardReady = true;
			return;
		}
		// If OnRewardedAdShowComplete already occurred, post the OnRewardedAdReward message now
		if ((!rewardSent) && ((value == 1) || (value == 3))) {
			rewardSent = true;
			addStatus(2, 2, value);
		}
	}

	/**
	 * Example: the video completes, so rewardReady is true, and a playback error then reports 2.
	 * The value is raised to 1 (or 3 if clicked), and {"a":2,"o":1,"s":1} then {"a":2,"o":2,"s":1}
	 * are queued in that order.
	 */
	public static void onRewardedShowComplete(int value) {
		if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnRewardedAdShowComplete status=" + value);
		// Only handle it while the ad is showing
		if (getRewardedShowing() == 0) {
			// Update user payment status
			if ((rewardReady) && (value == 2)) {
				value = (rewardedClicked ? 3 : 1);
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "NativeMoPub.OnRewardedAdShowComplete rewardReady, updating status=" + value);
			}
			// The show state is set before posting so a later onRewardedRewardReady sees the final
			// value instead of waiting.
			setRewardedShowing(value);
			addStatus(2, 1, value);
			// If the user has been awarded send the OnRewardedAdReward message now
			if ((!rewardSent) && rewardReady) {
				rewardSent = true;
				addStatus(2, 2, value);
				rewardReady = false;
			}
		}
	}
	
	/**
	 * Returns the banner height in pixels, computed once and cached; later calls return the cached
	 * value whatever isLarge and buffer are. The size is 90 dp when isLarge and 50 dp otherwise,
	 * scaled by display density. For example, density 2.0 with isLarge false gives 100 px. A
	 * buffer of 0 adds the current height of the banner_bottom_buffer layout.
	 */
	public static float getBannerHeight(boolean isLarge, int buffer) {
		if (bannerPixelHeight == 0.0f) {
			Activity activity = BBAndroidGame.getGame().getActivity();
			DisplayMetrics metrics;
			
			// Metrics come from the application resources, falling back to the window's default
			// display; if both throw, metrics stays null.
			try {
				metrics = activity.getApplicationContext().getResources().getDisplayMetrics(); 
			} catch (Exception ex) {
				// Fall back to the default display's metrics
				try {
					Display display = activity.getWindowManager().getDefaultDisplay();
					metrics = new DisplayMetrics();
					display.getMetrics(metrics);
				} catch (Exception ex2) {
					metrics = null;
				}
			}
	
			float dps = isLarge ? 90.0f : 50.0f;
			if (metrics != null) {
				float dpHeight = metrics.heightPixels / metrics.density;
				float dpHeight2 = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;

				NativeMoPub.bannerPixelHeight = metrics.density * dps;
				if (buffer == 0) {
					// getHeight is the laid-out height, so before layout this adds 0, and that
					// total is still cached.
					FrameLayout buffer1Layout = (FrameLayout) BBAndroidGame.getGame().getGameView().findViewById(R.id.banner_bottom_buffer);
					bannerPixelHeight += buffer1Layout.getHeight();
				}
				float bannerPixelHeight2 = dpHeight2 * dps;
					
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "dpHeight = " + dpHeight + ",  density = " + metrics.density + ",  xdpi = " + metrics.xdpi + ",  xdpi/160 = " + (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT) + ", designSize = " + dps + ", pixelHeight = " + bannerPixelHeight + ", pixelHeight2 = " + bannerPixelHeight2);
			} else {
				// Without metrics the dp value is returned unscaled, e.g. 50, as if density were
				// 1.
				bannerPixelHeight = dps;
			}
		}
		
		return bannerPixelHeight;
	}
	
	/**
	 * Stores the choice for a later init. It also grants or revokes consent right away, when the
	 * SDK is enabled and supplies a PersonalInfoManager.
	 */
	public static void setConsent(boolean granted) {
		consent = granted;

        PersonalInfoManager manager = getPersonalInfoManager();
        if (manager != null) {
        	if (granted)
        		grantPersonalConsent(manager);
        	else
        		revokePersonalConsent(manager);
        }
	}
	
	/**
	 * A load result maps to onInterstitialFetchComplete, and a dismissal maps to
	 * onInterstitialShowComplete with 3 after a click, otherwise 1. The shown and clicked events
	 * only log or set the click flag.
	 */
	private static void initInterstitialListener () {
		// Forwards the interstitial ad events to our status handling
		interstitialListener = new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interst) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubInterstitial.onInterstitialLoaded");
            	NativeMoPub.onInterstitialFetchComplete(true);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interst, MoPubErrorCode errorCode) {
            	// Dropped before reporting so showInterstitialAd cannot use the failed object.
            	NativeMoPub.interstitial = null;
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubInterstitial.onInterstitialFailed");
            	NativeMoPub.onInterstitialFetchComplete(false);
            }
            @Override
            public void onInterstitialShown(MoPubInterstitial interst) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubInterstitial.onInterstitialShown");
            }
            @Override
            public void onInterstitialClicked(MoPubInterstitial interst) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubInterstitial.onInterstitialClicked");
            	// Read when the ad is dismissed or cancelled.
            	interstitialClicked = true;
            }
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interst) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubInterstitial.onInterstitialDismissed");
            	NativeMoPub.onInterstitialShowComplete(interstitialClicked ? 3 : 1);
            }
        };
	}

	/**
	 * Load success or failure becomes a fetch result. Close gives 3 or 1, a playback error gives
	 * 2, and completion marks the reward through onRewardedRewardReady, which handles either order
	 * relative to close.
	 */
	private static void initRewardedListener () {
		// Forwards the rewarded video events to our status handling
		rewardedListener = new MoPubRewardedVideoListener() {
		    @Override
		    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoLoadFailure errorCode: " + errorCodeToString(errorCode));
		    	NativeMoPub.onRewardedFetchComplete(false);
		    }

		    @Override
		    public void onRewardedVideoLoadSuccess(String adUnitId) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoLoadSuccess");
		    	NativeMoPub.onRewardedFetchComplete(true);
		    }

		    @Override
		    public void onRewardedVideoStarted(String adUnitId) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoStarted");
		    }

		    @Override
		    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoPlaybackError");
		    	NativeMoPub.onRewardedShowComplete(2);
		    }

		    @Override
		    public void onRewardedVideoClicked(String adUnitId) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoClicked");
		    	rewardedClicked = true;
		    }

		    @Override
		    public void onRewardedVideoClosed(String adUnitId) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoClosed");
		    	NativeMoPub.onRewardedShowComplete(rewardedClicked ? 3 : 1);
		    }

		    @Override
		    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
				if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubRewarded.onRewardedVideoCompleted");
		    	NativeMoPub.onRewardedRewardReady();
		    }

		    // Returns the error code's text, using the same enable check and timing as the other
		    // wrappers. When the SDK is disabled, it returns whatever
		    // DexBridge.generateEmptyObject yields for a String.
		    public static String errorCodeToString(MoPubErrorCode p0)
		    {
		      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
		      if (!DexBridge.isSDKEnabled("com.mopub"))
		        return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
		      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
		      String localString = p0.toString();
		      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
		      return localString;
		    }
		};
	}

	/**
	 * A successful load reports ready; if the game has hidden banners in the meantime, the view is
	 * forced gone again. Failure reports fetch state 2. Click, expand and collapse only log.
	 */
	private static void initBannerListener () {
		// Forwards the banner ad events to our status handling
        bannerListener = new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubBanner.onBannerLoaded");
            	NativeMoPub.onBannerFetchComplete(true);
            	// Resolves to the setBannerVisibility declared in this listener, which applies the
            	// visibility only when the SDK is enabled.
            	if (bannerHidden)
					setBannerVisibility(NativeMoPub.banner, View.GONE);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubBanner.onBannerFailed");
            	NativeMoPub.onBannerFetchComplete(false);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubBanner.onBannerClicked");
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubBanner.onBannerExpanded");
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
    			if ("0".equals("1")) Log.d("NATIVEMOPUB", "MoPubBanner.onBannerExpanded");
            }

            // Same enable check and timing as the outer setBannerVisibility, kept inside the
            // listener.
            public static void setBannerVisibility(MoPubView p0, int p1)
            {
              Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
              if (DexBridge.isSDKEnabled("com.mopub"))
              {
                StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
                localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
                p0.setVisibility(p1);
                localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
                return;
              }
            }
        };
	}

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // SafeDK-instrumented MoPub call wrappers
    //////////////////////////////////////////////////////////////////////////////////////////////////

    public static void noop() {}

    /**
     * Each wrapper below logs the call. It returns null, false or nothing when SafeDK reports
     * com.mopub disabled, and otherwise runs the one SDK call between startMeasure and
     * stopMeasure. This one builds the banner settings from the Bundle that carries the npa extra
     * from init.
     */
    public static GooglePlayServicesBanner.GooglePlayServicesMediationSettings newBannerMediationSettings(Bundle p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/GooglePlayServicesBanner$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/GooglePlayServicesBanner$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        GooglePlayServicesBanner.GooglePlayServicesMediationSettings localGooglePlayServicesMediationSettings = new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(p0);
        localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/GooglePlayServicesBanner$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        return localGooglePlayServicesMediationSettings;
      }
      return null;
    }

    /**
     * Builds the interstitial settings from the same Bundle.
     */
    public static GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings newInterstitialMediationSettings(Bundle p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/GooglePlayServicesInterstitial$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/GooglePlayServicesInterstitial$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings localGooglePlayServicesMediationSettings = new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(p0);
        localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/GooglePlayServicesInterstitial$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        return localGooglePlayServicesMediationSettings;
      }
      return null;
    }

    /**
     * Builds the rewarded video settings from the same Bundle.
     */
    public static GooglePlayServicesRewardedVideo.GooglePlayServicesMediationSettings newRewardedMediationSettings(Bundle p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/GooglePlayServicesRewardedVideo$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/GooglePlayServicesRewardedVideo$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        GooglePlayServicesRewardedVideo.GooglePlayServicesMediationSettings localGooglePlayServicesMediationSettings = new GooglePlayServicesRewardedVideo.GooglePlayServicesMediationSettings(p0);
        localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/GooglePlayServicesRewardedVideo$GooglePlayServicesMediationSettings;-><init>(Landroid/os/Bundle;)V");
        return localGooglePlayServicesMediationSettings;
      }
      return null;
    }

    /**
     * Returns null when the SDK is disabled. fetchInterstitial then stores null, and the listener
     * and load wrappers return before using it.
     */
    public static MoPubInterstitial createInterstitial(Activity p0, String p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
        MoPubInterstitial localMoPubInterstitial = new MoPubInterstitial(p0, p1);
        localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
        return localMoPubInterstitial;
      }
      return null;
    }

    /**
     * The load outcome is delivered to the attached listener, not returned here.
     */
    public static void loadInterstitial(MoPubInterstitial p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
      p0.load();
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
    }

    /**
     * Must run before loadInterstitial so the load callbacks reach interstitialListener.
     */
    public static void setInterstitialListener(MoPubInterstitial p0, MoPubInterstitial.InterstitialAdListener p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
      p0.setInterstitialAdListener(p1);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
    }

    /**
     * Returns false when disabled, otherwise the SDK's show result, which showInterstitialAd
     * discards.
     */
    public static boolean showInterstitial(MoPubInterstitial p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
        boolean bool = p0.show();
        localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
        return bool;
      }
      return false;
    }

    /**
     * Loads by ad unit id with the given mediation settings; fetchRewardedAd passes an empty
     * array.
     */
    public static void loadRewardedVideo(String p0, MediationSettings[] p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
      MoPubRewardedVideos.loadRewardedVideo(p0, p1);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->loadRewardedVideo(Ljava/lang/String;[Lcom/mopub/common/MediationSettings;)V");
    }

    /**
     * Registers the listener through the static MoPubRewardedVideos API; init calls it once, after
     * SDK initialization.
     */
    public static void setRewardedListener(MoPubRewardedVideoListener p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
      MoPubRewardedVideos.setRewardedVideoListener(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->setRewardedVideoListener(Lcom/mopub/mobileads/MoPubRewardedVideoListener;)V");
    }

    /**
     * Shows the video loaded for the given ad unit id.
     */
    public static void showRewardedVideo(String p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
      MoPubRewardedVideos.showRewardedVideo(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubRewardedVideos;->showRewardedVideo(Ljava/lang/String;)V");
    }

    /**
     * The result reaches bannerListener through onBannerLoaded or onBannerFailed.
     */
    public static void loadBannerAd(MoPubView p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->loadAd()V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->loadAd()V");
      p0.loadAd();
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubView;->loadAd()V");
    }

    /**
     * Sets the ad unit id on the bound view; fetchBannerAd passes bannerId.
     */
    public static void setBannerAdUnitId(MoPubView p0, String p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
      p0.setAdUnitId(p1);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
    }

    /**
     * Attached once, when the banner view is first bound.
     */
    public static void setBannerListener(MoPubView p0, MoPubView.BannerAdListener p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
      p0.setBannerAdListener(p1);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
    }

    /**
     * Used for every banner show and hide outside the banner listener; when the SDK is disabled,
     * the view's visibility never changes.
     */
    public static void setBannerVisibility(MoPubView p0, int p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
      p0.setVisibility(p1);
      localStartTimeStats.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setVisibility(I)V");
    }

	/**
	 * Returns null when disabled, which setConsent checks before granting or revoking.
	 */
	public static PersonalInfoManager getPersonalInfoManager()
	{
	    Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
	    if (DexBridge.isSDKEnabled("com.mopub"))
	    {
	      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
	      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
	      PersonalInfoManager localPersonalInfoManager = MoPub.getPersonalInformationManager();
	      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
	      return localPersonalInfoManager;
	    }
	    return null;
	}

	/**
	 * init passes a null listener here, and a null configuration when the builder wrappers were
	 * disabled.
	 */
	public static void initializeSdk(Context p0, SdkConfiguration p1, SdkInitializationListener p2)
	{
	    Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
	    if (!DexBridge.isSDKEnabled("com.mopub"))
	      return;
	    StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
	    localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
	    MoPub.initializeSdk(p0, p1, p2);
	    localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
	}

    /**
     * Each of these forwards one activity lifecycle event to the matching MoPub static method;
     * they are called from the overrides and from onCreate above.
     */
    public static void mopubOnBackPressed(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
      MoPub.onBackPressed(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onBackPressed(Landroid/app/Activity;)V");
    }

    /**
     * Called by the static onCreate for the game activity.
     */
    public static void mopubOnCreate(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onCreate(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onCreate(Landroid/app/Activity;)V");
      MoPub.onCreate(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onCreate(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onDestroy override.
     */
    public static void mopubOnDestroy(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
      MoPub.onDestroy(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onDestroy(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onPause override.
     */
    public static void mopubOnPause(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
      MoPub.onPause(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onPause(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onRestart override.
     */
    public static void mopubOnRestart(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onRestart(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onRestart(Landroid/app/Activity;)V");
      MoPub.onRestart(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onRestart(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onResume override.
     */
    public static void mopubOnResume(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
      MoPub.onResume(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onResume(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onStart override.
     */
    public static void mopubOnStart(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
      MoPub.onStart(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onStart(Landroid/app/Activity;)V");
    }

    /**
     * Called by the onStop override.
     */
    public static void mopubOnStop(Activity p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
      MoPub.onStop(p0);
      localStartTimeStats.stopMeasure("Lcom/mopub/common/MoPub;->onStop(Landroid/app/Activity;)V");
    }

    /**
     * Called by setConsent(true) with the SDK's personal info manager.
     */
    public static void grantPersonalConsent(PersonalInfoManager p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
      p0.grantConsent();
      localStartTimeStats.stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
    }

    /**
     * Called by setConsent(false) with the SDK's personal info manager.
     */
    public static void revokePersonalConsent(PersonalInfoManager p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
      if (!DexBridge.isSDKEnabled("com.mopub"))
        return;
      StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
      localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
      p0.revokeConsent();
      localStartTimeStats.stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
    }

    /**
     * Returns null when disabled; init then passes that null to initializeSdk, which also returns
     * early.
     */
    public static SdkConfiguration buildConfiguration(SdkConfiguration.Builder p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
        SdkConfiguration localSdkConfiguration = p0.build();
        localStartTimeStats.stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
        return localSdkConfiguration;
      }
      return null;
    }

    /**
     * Creates the builder for the ad unit id that init receives as pubId.
     */
    public static SdkConfiguration.Builder newConfigurationBuilder(String p0)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
        SdkConfiguration.Builder localBuilder = new SdkConfiguration.Builder(p0);
        localStartTimeStats.stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
        return localBuilder;
      }
      return null;
    }

    /**
     * Returns the builder's result; init discards it and keeps using its own builder reference.
     */
    public static SdkConfiguration.Builder withAdvancedBidder(SdkConfiguration.Builder p0, Class p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;->withAdvancedBidder(Ljava/lang/Class;)Lcom/mopub/common/SdkConfiguration$Builder;");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;->withAdvancedBidder(Ljava/lang/Class;)Lcom/mopub/common/SdkConfiguration$Builder;");
        SdkConfiguration.Builder localBuilder = p0.withAdvancedBidder(p1);
        localStartTimeStats.stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;->withAdvancedBidder(Ljava/lang/Class;)Lcom/mopub/common/SdkConfiguration$Builder;");
        return localBuilder;
      }
      return null;
    }

    /**
     * init replaces its builder reference with the one returned here.
     */
    public static SdkConfiguration.Builder withMediationSettings(SdkConfiguration.Builder p0, MediationSettings[] p1)
    {
      Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;->withMediationSettings([Lcom/mopub/common/MediationSettings;)Lcom/mopub/common/SdkConfiguration$Builder;");
      if (DexBridge.isSDKEnabled("com.mopub"))
      {
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;->withMediationSettings([Lcom/mopub/common/MediationSettings;)Lcom/mopub/common/SdkConfiguration$Builder;");
        SdkConfiguration.Builder localBuilder = p0.withMediationSettings(p1);
        localStartTimeStats.stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;->withMediationSettings([Lcom/mopub/common/MediationSettings;)Lcom/mopub/common/SdkConfiguration$Builder;");
        return localBuilder;
      }
      return null;
    }
}
