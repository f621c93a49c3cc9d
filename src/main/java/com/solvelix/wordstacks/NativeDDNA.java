/*
 * Bridges the game to the deltaDNA analytics SDK. create configures and starts the SDK and
 * registers this class for activity callbacks; the other static calls use DDNA.instance(), so
 * create must run first. Engagement replies arrive asynchronously through listener callbacks and
 * are queued as small JSON strings under a shared lock, which the game polls with hasEngagement
 * and nextEngagement. onDestroy stops the SDK and clears the instance.
 */
package com.solvelix.wordstacks;

import android.util.Log;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.Engagement;
import com.deltadna.android.sdk.Event;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class NativeDDNA extends ActivityBridge
{
	public NativeDDNA()
	{
	}

	public static void create(String environmentKey, String collectUrl, String engageUrl, String platform, String userId, String clientVersion)
	{
		if("0".equals("1"))
		{
			debugMode = true;
			Log.d("NATIVEDDNA", "NativeDDNA.Create " + userId);
		}
		
		instance = new NativeDDNA();
		// Registering the instance as an activity delegate is what later routes onDestroy here.
		BBAndroidGame.getGame().addActivityDelegate(instance);
		
		DDNA.Configuration configuration = new DDNA.Configuration(BBAndroidGame.getGame().getActivity().getApplication(), environmentKey, collectUrl, engageUrl);

		// An empty string leaves the SDK default in place; a null argument would throw here
		// instead.
		if(platform.length() > 0)
			configuration.platform(platform);
		if(userId.length() > 0)
			configuration.userId(userId);
		if(clientVersion.length() > 0)
			configuration.clientVersion(clientVersion);

		// The modifier copies the four static flags into the SDK settings; they all start false,
		// so these automatic events stay off unless the flags are changed before this point.
		configuration.withSettings(new DDNA.SettingsModifier() {
			@Override
			public void modify(Settings settings) {
				settings.setOnFirstRunSendNewPlayerEvent(sendNewPlayerEventOnFirstRun);
				settings.setOnInitSendClientDeviceEvent(sendClientDeviceEventOnInit);
				settings.setOnInitSendGameStartedEvent(sendGameStartedEventOnInit);
				settings.setDebugMode(debugMode);
			}
		});

		// initialise has to come before DDNA.instance() is used, including by startSdk on the next
		// line.
		DDNA.initialise(configuration);

		DDNA.instance().startSdk(userId);
	}

	@Override
	public void onDestroy()
	{
		// if we've not been initialised, don't process any more calls
		if(instance == null)
			return;

		if(debugMode)
		{
			Log.d("NATIVEDDNA", "NativeDDNA.onDestroy");
		}

		// The SDK is stopped before instance is cleared, so a second onDestroy returns early and
		// does not stop it again.
		DDNA.instance().stopSdk();
		
		instance = null;
		
		super.onDestroy();
	}

	public static void setUserId2(String userId)
	{
		if(debugMode)
		{
			Log.d("NATIVEDDNA", "NativeDDNA.SetUserID " + userId);
		}

		DDNA.instance().setUserId(userId);
	}

	public static String getUserId2()
	{
		String userId = DDNA.instance().getUserId();
		// Mapping null to an empty string means the caller always gets a string back.
		if(userId == null)
			userId = "";

		if(debugMode)
		{
			Log.d("NATIVEDDNA", "NativeDDNA.GetUserID " + userId);
		}

		return userId;
	}

	public static void recordEvent2(String eventName, String parameters)
	{
		if(debugMode)
		{
			Log.d("NATIVEDDNA", "NativeDDNA.RecordEvent " + eventName);
		}

		Event event = new Event(eventName);
		// Each top-level key of the parameters JSON becomes one event parameter. If the JSON is
		// malformed, any keys already copied stay on the event and it is still recorded.
		if(parameters.length() > 0)
		{
			try
			{
				JSONObject jo = new JSONObject(parameters);
				Iterator<String> it = jo.keys();
				while(it.hasNext())
				{
					String key = it.next();
					Object value = jo.get(key);

					if(debugMode)
					{
						Log.d("NATIVEDDNA", "   NativeDDNA.RecordEvent putParam " + key);
					}

					event.putParam(key, value);
				}
			}
			catch (JSONException e)
			{
				if(debugMode)
				{
					Log.d("NATIVEDDNA", "NativeDDNA.RecordEvent json exception");
				}
			}
		}

		DDNA.instance().recordEvent(event);
	}

	/**
	 * The caller's engagementId is echoed in the queued result so replies can be matched to their
	 * requests.
	 */
	public static void requestEngagement2(final String engagementName, String engagementDecisionPoint, final int engagementId)
	{
		if(debugMode)
		{
			Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engagementName);
		}

		Engagement engagementEvent = new Engagement(engagementName);
		if(engagementDecisionPoint.length() > 0)
		{
			try
			{
				JSONObject jo = new JSONObject(engagementDecisionPoint);
				Iterator<String> it = jo.keys();
				while(it.hasNext())
				{
					String key = it.next();
					Object value = jo.get(key);

					if(debugMode)
					{
						Log.d("NATIVEDDNA", "   NativeDDNA.RequestEngagement putParam " + key);
					}

					engagementEvent.putParam(key, value);
				}
			}
			catch (JSONException e)
			{
				if(debugMode)
				{
					Log.d("NATIVEDDNA", "   NativeDDNA.RequestEngagement json exception");
				}
			}
		}

		DDNA.instance().requestEngagement(engagementEvent, new EngageListener<Engagement>() {
			@Override
			public void onCompleted(Engagement engagement) {
				String result;

				if(debugMode)
				{
					if(engagement.isSuccessful())
					{
						Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engagementName + " onCompleted success");
					}
					else
					{
						Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engagementName + " onCompleted failed");
					}
				}

				// For example, id 7 and name "offer" with reply {"x":1} give
				// {"i":7,"n":"offer","d":{"x":1}}. A failed reply, or one with no JSON, omits "d".
				result = "{\"i\":" + engagementId + ",\"n\":\"" + engagementName + "\"";
				if(engagement.isSuccessful())
				{
					JSONObject json = engagement.getJson();
					
					if(json != null)
						result += ",\"d\":" + json.toString();
				}
				result += "}";
				
				// The queue is shared with the polling methods, so every access holds lock.
				synchronized(lock)
				{
					engagements.add(result);
				}
			}
			
			@Override
			public void onError(Throwable tw)
			{
				if(debugMode)
				{
					Log.d("NATIVEDDNA", "NativeDDNA.RequestEngagement " + engagementName + " onCompleted error");
				}
				
				// An error produces the same shape as a reply without data, so the caller reads a
				// missing "d" as no result.
				String result = "{\"i\":" + engagementId + ",\"n\":\"" + engagementName + "\"}";
				synchronized(lock)
				{
					engagements.add(result);
				}
			}
		});
	}
	
	public static boolean hasEngagement()
	{
		synchronized(lock)
		{
			return engagements.size() > 0;
		}
	}

	/**
	 * Results come out in arrival order, and an empty string is returned when the queue is empty.
	 */
	public static String nextEngagement()
	{
		synchronized(lock)
		{
			if(engagements.size() > 0)
			{
				String result = engagements.get(0);
	
				if(debugMode)
				{
					Log.d("NATIVEDDNA", "NativeDDNA.NextEngagement");
				}

				engagements.remove(0);
				
				return result;
			}
			else
			{
				return "";	
			}
		}
	}
	
	static NativeDDNA instance;
	
	static boolean debugMode = false;
	static boolean sendNewPlayerEventOnFirstRun = false;
	static boolean sendClientDeviceEventOnInit = false;
	static boolean sendGameStartedEventOnInit = false;

	/**
	 * Used only as the monitor that guards engagements.
	 */
	static Boolean lock = new Boolean(true);
	/**
	 * Completed engagement results wait here until nextEngagement removes them.
	 */
	static ArrayList<String> engagements = new ArrayList<String>();
}
