/*
 * Wraps the native ad SDK behind static calls for banner, interstitial and rewarded ads. Each
 * fetch or show call stores one callback per slot and refuses a second non-null callback while one
 * is pending. If the native call fails, the slot is cleared again. initAds registers a single
 * instance with AsyncRunner, whose poll drains native events as JSON and hands each result to the
 * matching callback. The slot is cleared first, so the callback can start a new request.
 */
package com.solvelix.wordstacks;

class MoPubAds implements Pollable2 {
	
	
	static ToggleListener rewardedCallback;
	static ToggleListener interstitialCallback;
	static ToggleListener bannerCallback;
	static FlagsListener interstitialCloseCallback;
	static FlagsListener rewardedCloseCallback;
	/**
	 * Unlike the other callbacks, this one is set once by initAds and not cleared after use.
	 */
	static IndexListener rewardCallback;
	static MoPubAds instance;
	
	public static int initialize() {
		NativeMoPub.initialize();
		return 0;
	}
	
	public static float getFloatValue(boolean flag, int index) {
		return NativeMoPub.getFloatValue(flag, index);
	}

	public static boolean isInterstitialReady()
	{
		// Native state 0 counts as ready; the other state getters here use the same convention.
		return NativeMoPub.getInterstitialReadyState() == 0;
	}
	
	public static boolean isRewardedAvailable() {
		return NativeMoPub.isRewardedAvailable();
	}

	public static boolean isBannerReady()
	{
		return NativeMoPub.getBannerReadyState() == 0;
	}
	
	public static int dismissBanner() {
		NativeMoPub.dismissBanner();
		return 0;
	}

	public static boolean fetchRewardedAd(ToggleListener callback)
	{
		// A null callback passes this check and overwrites any pending callback with null.
		if (callback != null && rewardedCallback != null)
			return false;
		DebugLog.log("MoPub.FetchRewardedAd");
		rewardedCallback = callback;
		if (NativeMoPub.fetchRewardedAd())
			return true;
		// Clears the slot when the native request fails, so a later fetch is not refused.
		rewardedCallback = null;
		return false;
	}
	
	public static boolean isRewardedLoaded() {
		return NativeMoPub.getRewardedLoadState() == 0;
	}

	public static boolean isRewardedShowing() {
		return NativeMoPub.isRewardedShowing();
	}

	public static boolean isBannerLoaded()
	{
		return NativeMoPub.getBannerLoadState() == 0;
	}
	
	public static boolean fetchInterstitialAd(ToggleListener callback)
	{
		if (callback != null && interstitialCallback != null)
			return false;
		DebugLog.log("MoPub.FetchInterstitialAd");
		interstitialCallback = callback;
		if (NativeMoPub.fetchInterstitialAd())
			return true;
		interstitialCallback = null;
		return false;
	}
	
	public static boolean isInterstitialLoaded() {
		return NativeMoPub.getInterstitialLoadState() == 0;
	}
	
	public static boolean isInterstitialShowing() {
		return NativeMoPub.getInterstitialShowState() == 0;
	}

	public static boolean isVideoAvailable() {
		return NativeMoPub.isVideoAvailable();
	}
	
	public static boolean showBanner()
	{
		DebugLog.log("MoPub.ShowBannerAd");
		if (NativeMoPub.showBanner())
			return true;
		return false;		
	}
	
	public static boolean fetchBannerAd(ToggleListener callback)
	{
		if (callback != null && bannerCallback != null)
			return false;
		DebugLog.log("MoPub.FetchBannerAd");
		bannerCallback = callback;
		if (NativeMoPub.fetchBannerAd())
			return true;
		bannerCallback = null;
		return false;		
	}
	
	public static int requestBanner() {
		// Skipped while a banner fetch callback is still waiting.
		if (bannerCallback != null)
			return 0;
		NativeMoPub.requestBanner();
		return 0;
	}
	
	@Override
	public final void poll() {
		
		NativeMoPub.update();
		
		// Events are read until the native queue returns an empty string, so every event queued
		// since the last poll is handled in one call.
		for (;;) {

			String eventStr = NativeMoPub.pollEvent();
			if (eventStr.length() == 0)
				break;
			
			// a: ad kind (0 interstitial, 1 banner, 2 rewarded), o: event, s: status
			JsonObject eventObj = new JsonObject().parse(eventStr);
			int a = eventObj.getInt("a", -1);
			int o = eventObj.getInt("o", -1);
			int s = eventObj.getInt("s", -1);			
			// Events missing any of the three fields are skipped.
			if (o == -1 || s == -1 || a == -1)
				continue;
			
			// Status 1 or 3 counts as success, and only 3 sets the second flag passed to close
			// callbacks. For example, s = 3 on a rewarded close calls onFlags(true, true), and s =
			// 2 calls onFlags(false, false).
			boolean success = s == 1 || s == 3;
			boolean tripped = s == 3;
			
			if (a == 0) {
				
				if (o == 0) {
					DebugLog.log("MoPub.FetchedInterstitial " + String.valueOf(success ? 1 : 0));
					// The slot is cleared before the callback runs, so a callback that fetches
					// again is not refused.
					ToggleListener toggleCallback = interstitialCallback;
					if (toggleCallback != null) {
						interstitialCallback = null;
						toggleCallback.onToggle(success);
					}
				}
				else if (o == 1) {
					DebugLog.log("MoPub.CloseInterstitial success=" + String.valueOf(success ? 1 : 0));
					FlagsListener flagsCallback = interstitialCloseCallback;
					if (flagsCallback != null) {
						interstitialCloseCallback = null;
						flagsCallback.onFlags(success, tripped);
					}
				}
				
			}
			else if (a == 1) {

				if (o == 0) {
					DebugLog.log("MoPub.FetchedBanner " + String.valueOf(success ? 1 : 0));
					ToggleListener toggleCallback = bannerCallback;
					if (toggleCallback != null) {
						bannerCallback = null;
						toggleCallback.onToggle(success);
					}
				}
				
			}
			else if (a == 2) {
				
				if (o == 0) {
					DebugLog.log("MoPub.FetchedRewarded " + String.valueOf(success ? 1 : 0));
					ToggleListener toggleCallback = rewardedCallback;
					if (toggleCallback != null) {
						rewardedCallback = null;
						toggleCallback.onToggle(success);
					}
				}
				else if (o == 1) {
					DebugLog.log("MoPub.Close success=" + String.valueOf(success ? 1 : 0));
					FlagsListener flagsCallback = rewardedCloseCallback;
					if (flagsCallback != null) {
						rewardedCloseCallback = null;
						flagsCallback.onFlags(success, tripped);
					}
				}
				else if (o == 2) {
					
					DebugLog.log("MoPub.Rewarded success=" + String.valueOf(success ? 1 : 0));
					if (success && rewardCallback != null) {
						// The status itself, 1 or 3 here, is passed as the index.
						rewardCallback.onIndex(s);
					}
					
				}
				
			}
			
		}
		
	}

	public static void hideBannerAd(boolean b) {
		DebugLog.log("MoPub.HideBannerAd");
		NativeMoPub.hideBannerAd(b);
	}

	public static int setBannerVisible(boolean visible)
	{
		NativeMoPub.setBannerVisible(visible);
		return 0;
	}
	
	public static int initAds(String bannerAddress, String interstitialAddress, String rewardedAddress, String appOpenAddress, IndexListener rewardListener, String firstExtra, String secondExtra, String thirdExtra)
	{
		instance = new MoPubAds().getInstance();
	    // The reward listener is stored before native initialization, so it is in place for any
	    // reward event polled afterwards.
	    rewardCallback = rewardListener;
	    AsyncRunner.register(instance);
	    NativeMoPub.initAds(bannerAddress, interstitialAddress, rewardedAddress, appOpenAddress, firstExtra, secondExtra, thirdExtra);
	    return 0;
	}

	public static boolean showRewardedAd(FlagsListener rewardingCallback)
	{
		// Same single-pending rule as the fetch methods, using the rewarded close slot that poll
		// clears on a close event.
		if (rewardingCallback != null && rewardedCloseCallback != null)
			return false;
		DebugLog.log("MoPub.ShowRewardedAd");
		rewardedCloseCallback = rewardingCallback;
		if (NativeMoPub.showRewardedAd())
			return true;
		rewardedCloseCallback = null;
		return false;
	}
	
	public static boolean showInterstitialAd(FlagsListener closeCallback)
	{
		if (closeCallback != null && interstitialCloseCallback != null)
			return false;
		DebugLog.log("MoPub.ShowInterstitialAd");
		interstitialCloseCallback = closeCallback;
		if (NativeMoPub.showInterstitialAd())
			return true;
		interstitialCloseCallback = null;
		return false;
	}

	public static int prepareInterstitial() {
		NativeMoPub.prepareInterstitial();
		return 0;
	}
	
	MoPubAds() {
	}
	
	public final MoPubAds getInstance() {
		return this;
	}

}
