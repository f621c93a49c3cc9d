/*
 * Starts the AppLovin and Inneractive ad SDKs for the running game activity and passes a GDPR
 * consent flag to Inneractive. initialize2 and setConsent are the entry points, and each hands off
 * to a wrapper. A wrapper logs the call and returns early when DexBridge reports that SDK as
 * disabled. Otherwise it brackets the SDK call with StartTimeStats startMeasure and stopMeasure.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Ad network start-up; every SDK call is routed through SafeDK, which can disable and time it.

class AdNetworks
{	
	/**
	 * Takes the current activity from BBAndroidGame.getGame().getActivity(). AppLovin receives its application context
	 * and Inneractive the activity itself, with AppLovin started first.
	 */
	public static void initialize2()
	{
		// Neither getGame() nor getActivity() is null-checked, so this needs a running game that
		// already has an activity.
		Activity activity = BBAndroidGame.getGame().getActivity();
		initializeAppLovinSdk(activity.getApplicationContext());
		initializeInneractive(activity, "YOUR_INNERACTIVE_APP_ID");
	}
	
	public static void setConsent(boolean consent)
	{
		// Consent goes only to Inneractive; this class makes no consent call to AppLovin.
		setInneractiveGdprConsent(consent);
	}

	public static void initializeAppLovinSdk(Context context)
	{
		// The log line comes before the enablement check, so it is written even when the SDK is
		// disabled and nothing else happens.
		Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
		if (!DexBridge.isSDKEnabled("com.applovin"))
			return;
		StartTimeStats instance = StartTimeStats.getInstance();
		// stopMeasure below repeats the same signature string without the SDK key; keep the two
		// strings identical when editing.
		instance.startMeasure("com.applovin",
				"Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
		// If initializeSdk throws, stopMeasure is not reached and the exception propagates to the
		// caller.
		AppLovinSdk.initializeSdk(context);
		instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->initializeSdk(Landroid/content/Context;)V");
	}

	public static void initializeInneractive(Context context, String appId)
	{
		Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
		// Enablement is checked under the key "com.inneractive", which is also the key
		// startMeasure uses below.
		if (!DexBridge.isSDKEnabled("com.inneractive"))
			return;
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
		// appId arrives unchanged from initialize2.
		InneractiveAdManager.initialize(context, appId);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
	}

	public static void setInneractiveGdprConsent(boolean consent)
	{
		Logger.d("Inneractive|SafeDK: Call> Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->setGdprConsent(Z)V");
		// When Inneractive is disabled, the consent value is dropped here rather than kept for
		// later.
		if (!DexBridge.isSDKEnabled("com.inneractive"))
			return;
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.inneractive",
				"Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->setGdprConsent(Z)V");
		InneractiveAdManager.setGdprConsent(consent);
		instance.stopMeasure("Lcom/fyber/inneractive/sdk/external/InneractiveAdManager;->setGdprConsent(Z)V");
	}
	
}
