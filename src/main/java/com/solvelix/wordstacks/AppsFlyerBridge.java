/*
 * Connects the game's native layer to the AppsFlyer SDK through static methods, each of which
 * fetches the current activity from BBAndroidGame and forwards the call to AppsFlyerLib or its
 * share helpers. create must run before the others: it sets optional uninstall tracking and a
 * customer user id, builds a conversion listener, starts the SDK and reports the session. The
 * listener's install callback passes the attribution map to storeConversionData, which saves it as
 * JSON text under a lock. Callers then poll isConversionReady and read the text with
 * takeConversionData.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.CrossPromotionHelper;
import com.appsflyer.share.ShareInviteHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AppsFlyerBridge {
	/**
	 * Monitor held by all three conversion accessors, so the stored text and the ready flag change
	 * together with respect to readers.
	 */
	static Boolean lock = new Boolean(true);
	/**
	 * JSON text of the last install conversion map; empty until stored, or when a null map was
	 * stored.
	 */
	static String conversionData = "";
	/**
	 * Set by storeConversionData and cleared by takeConversionData.
	 */
	static boolean conversionReady = false;
	static boolean trackingStarted = false;
	static boolean debugEnabled = false;
	
	public static void create (String devKey, String googleProjectNumber, String appID )
	{
		// Both flags compare two different constant strings and so come out false, which keeps
		// debug logging off and sends create down the init branch below.
		trackingStarted = "0".equals("1");
		debugEnabled = "0".equals("1");
		if (debugEnabled)
		{
			Log.d("NATIVEAPPSFLYER", "AppsFlyer Create Begin");
		}
		
		Activity kitty = BBAndroidGame.getGame().getActivity();
		// SDK logging is switched on whatever debugEnabled holds.
		AppsFlyerLib.getInstance().setDebugLog(true);
		
		// do this first
		if ( googleProjectNumber.length() > 0 ) {
			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.enableUninstallTracking " + googleProjectNumber);
			}
			// An empty project number skips uninstall tracking; the argument must not be null
			// because length() is called on it.
			AppsFlyerLib.getInstance().enableUninstallTracking(googleProjectNumber);
		}
		
		// do this second
		if ( appID.length() > 0 ) {
			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.setCustomerUserId " + appID);
			}
			AppsFlyerLib.getInstance().setCustomerUserId(appID);
		}
		
		// do this third
		if ( debugEnabled ) {
			Log.d("NATIVEAPPSFLYER", "AppsFlyer new AppsFlyerConversionListener");
		}
		// Only the install callback keeps its data; the other three callbacks just log when
		// debugEnabled is set.
		final AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
			
			@Override
	        public void onInstallConversionDataLoaded(Map<String,String> conversionData) {
				if (debugEnabled)
				{
					Log.d("NATIVEAPPSFLYER", "AppsFlyer.onInstallConversionDataLoaded");
				}
				// These attribute lines are logged even when debugEnabled is false.
				for (String val: conversionData.keySet()) {
					Log.d("NATIVEAPPSFLYER", "attribute: " + val + " = " + conversionData.get(val));
				}

				storeConversionData(conversionData);
	        }

	        @Override
	        public void onInstallConversionFailure(String errorMessage) {
	        	if (debugEnabled)
	        	{
	        		Log.d("NATIVEAPPSFLYER", "AppsFlyer.onInstallConversionFailure " + errorMessage);
	        	}
	        }

	        @Override
	        public void onAppOpenAttribution(Map<String, String> conversionData) {
	        	if (debugEnabled)
	        	{
					Log.d("NATIVEAPPSFLYER", "AppsFlyer.onAppOpenAttribution");
					for (String val: conversionData.keySet()) {
						Log.d("NATIVEAPPSFLYER", "attribute: " + val + " = " + conversionData.get(val));
					}
	        	}
	        }
	        @Override
	        public void onAttributionFailure(String errMsg) {
	        	if (debugEnabled)
	        	{
	        		Log.d("NATIVEAPPSFLYER", "AppsFlyer.onAttributionFailure " + errMsg);
	        	}
	        }
		};
		
		// do this last
		if ( trackingStarted ) {
			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.startTracking " + devKey);
			}

			AppsFlyerLib.getInstance().startTracking(kitty.getApplication(), devKey);

			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.registerConversionListener");
			}

			AppsFlyerLib.getInstance().registerConversionListener(kitty, conversionListener);
		}
		else
		{
			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.init " + devKey);
			}
			// init takes the listener together with the key, so this branch needs no separate
			// registerConversionListener call.
			AppsFlyerLib.getInstance().init(devKey, conversionListener, kitty.getApplicationContext());
			if (debugEnabled)
			{
				Log.d("NATIVEAPPSFLYER", "AppsFlyer.startTracking");
			}

			AppsFlyerLib.getInstance().startTracking(kitty.getApplication());
		}

		// do last after tracking starts
		AppsFlyerLib.getInstance().reportTrackSession(kitty);

		if (debugEnabled)
		{
			Log.d("NATIVEAPPSFLYER", "AppsFlyer Create End");
		}
	}
	
	public static String getAppsFlyerUid () {
		Activity kitty = BBAndroidGame.getGame().getActivity();
		String af_uid = AppsFlyerLib.getInstance().getAppsFlyerUID(kitty.getApplicationContext());
		// A null UID from the SDK is turned into an empty string, so callers always get a non-null
		// value.
		if (af_uid != null) {
			return af_uid;
		}
		return "";
	}
	
	/**
	 * Only logs; no SDK call is made on suspend or resume.
	 */
	public static void suspend () {		
		if ( debugEnabled ) {
			Log.d("NATIVEAPPSFLYER", "AppsFlyer.Suspend");
		}
	}
	
	public static void resume () {
		if ( debugEnabled ) {
			Log.d("NATIVEAPPSFLYER", "AppsFlyer.Resume");
		}
	}
	
	public static void storeConversionData(Map<String,String> conversionData) {
		synchronized( AppsFlyerBridge.lock ) {
			// A null map stores empty text, yet the ready flag below is still set, so a reader can
			// see ready with empty data.
			if ( conversionData != null ) {	
				AppsFlyerBridge.conversionData = new JSONObject(conversionData).toString(); 
			} else {
				AppsFlyerBridge.conversionData = "";
			}
			AppsFlyerBridge.conversionReady = true;
		}
	}
	
	public static boolean isConversionReady () {
		synchronized( AppsFlyerBridge.lock ) {
			return AppsFlyerBridge.conversionReady;
		}
	}
	
	public static String takeConversionData () {
		synchronized( AppsFlyerBridge.lock ) {
			String str = AppsFlyerBridge.conversionData; 
			// Only the flag is cleared; the text stays, so a later take returns the same string
			// again.
			AppsFlyerBridge.conversionReady = false;
			return str;
		}
	}
	
	/**
	 * Appsflyer's invite tracking
	 * @param channel
	 */
	public static void trackInvite2 (String channel) {
		
		if ( debugEnabled) {
			Log.d("NATIVEAPPSFLYER", "NativeAppsFlyer.TrackInvite " + channel);
		}
		
		Activity kitty = BBAndroidGame.getGame().getActivity();
		// The third argument, extra invite parameters, is passed as null.
		ShareInviteHelper.trackInvite(kitty.getApplicationContext(), channel, null);
	}
	
	public static void trackEvent2 (String event_name_chew, String eventValues) {
		
		if ( debugEnabled ) {
			Log.d("NATIVEAPPSFLYER", "NativeAppsFlyer.TrackEvent " + event_name_chew + " - " + eventValues );
		}
		
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// An empty string sends the event with an empty map; for example, {"score":5} gives a map
		// holding score to 5, with JSON value types kept.
		if ( eventValues.length() > 0 ) {
			try {
				JSONObject json = new JSONObject(eventValues);
				@SuppressWarnings("unchecked") 
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
				    String key = keys.next();
				    eventValue.put(key, json.get(key));
				}
			} catch(JSONException e) {
				// On a parse error, any keys copied before the failure stay in the map and the
				// event is still sent.
				if ( debugEnabled )
				{
					Log.d("NATIVEAPPSFLYER", "NativeAppsFlyer.TrackEvent json exception");
				}
			}
		}
		
		Activity kitty = BBAndroidGame.getGame().getActivity(); 
		AppsFlyerLib.getInstance().trackEvent(kitty.getApplicationContext(), event_name_chew, eventValue);
	}
	
	public static void trackPurchase (float revenueinUSD, String revenueinUSDcurrency, String product_id, String order_id) {
		
		if ( debugEnabled) {
			Log.d("NATIVEAPPSFLYER", "NativeAppsFlyer.TrackPurchase revenue="+ revenueinUSD + ", currency=" + revenueinUSDcurrency + ", contentId=" + product_id + ", contentType=" +order_id);
		}
		
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// The revenue is boxed as a Float in the parameter map, and the map is sent under the
		// SDK's standard purchase event type.
		eventValue.put(AFInAppEventParameterName.REVENUE,revenueinUSD);
		eventValue.put(AFInAppEventParameterName.CONTENT_TYPE,order_id);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID,product_id);
		eventValue.put(AFInAppEventParameterName.CURRENCY,revenueinUSDcurrency);		
		
		Activity kitty = BBAndroidGame.getGame().getActivity();
		AppsFlyerLib.getInstance().trackEvent(kitty.getApplicationContext(), AFInAppEventType.PURCHASE, eventValue);
	}
	
	public static void updateUninstallToken( String token ) {
		Activity kitty = BBAndroidGame.getGame().getActivity();
		AppsFlyerLib.getInstance().updateServerUninstallToken(kitty.getApplicationContext(), token);
	}

	public static void trackCrossPromotion( String to_app_id, String campaign, String ad_id, String siteid )
	{
		// pid and af_channel are fixed values; the campaign is put in the map as c and is also
		// passed as its own argument.
		Map<String, String> eventValue = new HashMap<String, String>();;
		eventValue.put("c", campaign);
		eventValue.put("af_ad", ad_id);
		eventValue.put("af_siteid", siteid);
		eventValue.put("pid" , "solvelix");
		eventValue.put("af_channel", "android");
		CrossPromotionHelper.trackAndOpenStore( BBAndroidGame.getGame().getActivity(), to_app_id, campaign,eventValue);
	}
	
	public static void stopTracking2(boolean trackingStopped) {
		Activity kitty = BBAndroidGame.getGame().getActivity();
		// The flag is passed to the SDK as given, so the same call both stops and resumes
		// tracking.
		AppsFlyerLib.getInstance().stopTracking(trackingStopped, kitty.getApplicationContext());
	}
}
