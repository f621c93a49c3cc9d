/*
 * Wraps Firebase Remote Config and Analytics behind static calls that need no instance.
 * fetchRemoteConfig optionally installs JSON defaults, then starts one asynchronous
 * fetch-and-activate whose listener is bound to the game activity. fetchStarted is set as soon as
 * the request is made, and fetchSucceeded only when the callback reports success, so callers poll
 * isFetchSucceeded to learn whether fetched values are active. getConfigInstance turns an
 * IllegalStateException from getInstance into null, so config calls return false or do nothing
 * instead of throwing. logEvent turns a JSON string into a Bundle of typed parameters before
 * logging the event.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class FirebaseHelper {

	/**
	 * Marks that a fetch was requested, not that it finished; nothing in this class resets it, so
	 * later calls skip fetching.
	 */
	static public boolean fetchStarted = false;
	static public boolean fetchSucceeded = false;

	static public String tag = "NativeFirebaseAnalytics";

	/**
	 * Returns null rather than letting IllegalStateException escape; each caller checks for null
	 * and gives up quietly.
	 */
	private static FirebaseRemoteConfig getConfigInstance() {

		try {
			return FirebaseRemoteConfig.getInstance();
		} catch (IllegalStateException e) {
			return null;
		}
	}

	/**
	 * Returns true when a fetch was already started or is started now, and false only when no
	 * config instance exists. The argument must be non-null, because its length is read before
	 * anything else; an empty string skips installing defaults.
	 */
	public static boolean fetchRemoteConfig(String defualtParameters) {
		if (fetchStarted) {
			return true;
		}

		FirebaseRemoteConfig mFirebaseRemoteConfig = getConfigInstance();
		if (mFirebaseRemoteConfig == null) {
			return false;
		}

		if (!(defualtParameters.length() == 0))
			setDefaultParameters(defualtParameters);
		Activity activity = BBAndroidGame.getGame().getActivity();
		Log.d(tag, "FetchFirebaseRemoteConfig");
		// Registering with an Activity ties the listener to that activity's lifecycle, so the
		// callback can be dropped if the activity stops before the fetch completes.
		mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
			@Override
			public void onComplete(Task<Boolean> task) {
				if (task.isSuccessful()) {
					// The result only says whether new values were activated, and it is only
					// logged; any successful task sets fetchSucceeded, even when nothing changed.
					boolean updated = task.getResult();
					Log.d(tag, "Config params updated: " + updated);
					fetchSucceeded = true;
				} else {
					Log.d(tag, "Remote Config fetch failed");
				}
			}

		});

		fetchStarted = true;
		return true;
	}

	private static void setDefaultParameters(String defualtParameters) {
		Log.d(tag, "SetFirebaseDefaultParameters defualtParameters = " + defualtParameters);

		Gson gson     = new Gson();
		// Gson reads the JSON object into a map with JSON numbers as Double, e.g.
		// '{"show_ads":true,"limit":3}' gives true and 3.0 as defaults.
		Map<String,Object> map = gson.fromJson(defualtParameters, Map.class);

		FirebaseRemoteConfig mFirebaseRemoteConfig = getConfigInstance();
		if (mFirebaseRemoteConfig == null) {
			return;
		}
		mFirebaseRemoteConfig.setDefaults(map);
		Log.d(tag, "SetFirebaseDefaultParameters setDefaults");
	}

	static public boolean isFetchSucceeded() {
		return fetchSucceeded;
	}

	public static void init() {
	}

	/**
	 * Returns false both when Remote Config is unavailable and when the key resolves to false;
	 * before a successful fetch the value comes from the installed defaults.
	 */
	static boolean getRemoteBoolean(String key) {
		FirebaseRemoteConfig mFirebaseRemoteConfig = getConfigInstance();
		if (mFirebaseRemoteConfig == null) {
			return false;
		}
		return FirebaseRemoteConfig.getInstance().getBoolean(key);
	}

	/**
	 * params must be a JSON object with "strings", "ints" and "floats" objects, e.g.
	 * {"strings":{"mode":"daily"},"ints":{"n":3},"floats":{"t":1.5}} yields a Bundle with mode, n
	 * and t. A null params string logs the event with no parameters.
	 */
	static public void logEvent(String eventName, String params) {

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BBAndroidGame.getGame().getActivity());
		if (firebaseAnalytics == null) {
			return;
		}
		Bundle paramsBundle = null;
		if (params != null) {
			paramsBundle = new Bundle();
			try {
				// All three sections are read before any key is copied, so if one is missing the
				// JSONException leaves the Bundle empty, and the event is still logged below with
				// no parameters.
				JSONObject json = new JSONObject(params);
				JSONObject strings = json.getJSONObject("strings");
				JSONObject ints = json.getJSONObject("ints");
				JSONObject floats = json.getJSONObject("floats");

				Iterator iter = strings.keys();
				while (iter.hasNext()){
					String _key = (String)iter.next();
					paramsBundle.putString(_key,strings.getString(_key));
				}
				Iterator iter_f = floats.keys();
				while (iter_f.hasNext()){
					String _key = (String)iter_f.next();
					// JSON numbers are read as double and narrowed to float, so precision beyond
					// float is lost.
					paramsBundle.putFloat(_key,(float)floats.getDouble(_key));
				}

				Iterator iter_i = ints.keys();
				while (iter_i.hasNext()){
					String _key = (String)iter_i.next();
					paramsBundle.putInt(_key,ints.getInt(_key));
				}
			} catch (JSONException e) {
				Log.d(tag, e.toString());
			}
		}
		firebaseAnalytics.logEvent(eventName, paramsBundle);

	}

	/**
	 * Forwards the name and value unchanged to Analytics for the game's activity.
	 */
	static public void setUserProperty(String name, String value) {

		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(BBAndroidGame.getGame().getActivity());
		if (firebaseAnalytics == null) {
			return;
		}
		firebaseAnalytics.setUserProperty(name,value);

	}

}
