/*
 * Static bridge from game code to the Tapjoy SDK. connect registers an activity delegate and
 * connects on the UI thread; requestContent, showContent and requestCurrencyBalance do nothing
 * until onConnectSuccess sets connected. Placements are created lazily per name and carry an int
 * status: -1 none, 0 requested, 1 content ready, 2 show issued. requestContent and showContent
 * move that status forward and the SDK listener moves it back. One currency-balance query runs at
 * a time, tracked by flags under lock and polled by the game, and most SDK calls pass through
 * safedk_ wrappers that log, skip when DexBridge reports the SDK disabled, and time the call.
 */
package com.solvelix.wordstacks;

import android.app.Activity;
import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

class TapjoyAds extends ActivityBridge {
	/**
	 * Monitor held around placement status writes and the currency-balance fields; getPlacement
	 * synchronizes on the class instead, a separate monitor.
	 */
	static Boolean lock = new Boolean(true);

	/**
	 * Replaced on each connect call and registered as an activity delegate so onStart and onStop
	 * reach the SDK.
	 */
	static TapjoyAds instance = null;
	
	/**
	 * Cache of placements by name, filled by getPlacement and never emptied, so each name gets one
	 * SDK placement and listener.
	 */
	static Map<String, PlacementHolder> placements = new HashMap<String, PlacementHolder>();
	
	static boolean connecting = false;
	/**
	 * Set only in onConnectSuccess; requestContent, showContent and requestCurrencyBalance return
	 * early while it is false.
	 */
	static boolean connected = false;
	
	static int currencyBalance = 0;
	/**
	 * Id handed to setUserId before the connection succeeded, applied and cleared once connected.
	 */
	static String pendingUserId = "";
	/**
	 * True while a balance query is outstanding; the listener clears it on response or failure.
	 */
	static boolean balanceRequested = false;
	static boolean balanceReceived = false;
	
	
	/**
	 * Runs the SDK session start, connect with the default flags and the optional debug switch on
	 * the UI thread, so this returns before the connection is made; the outcome arrives through
	 * the listener.
	 */
	public static void connect(String sdkKey, boolean bDebug) {
		instance = new TapjoyAds();
		BBAndroidGame.getGame().addActivityDelegate(instance);
		
		// Connect to the Tapjoy servers.
		final Activity activity = BBAndroidGame.getGame().getActivity();
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				safedk_Tapjoy_onActivityStart_93b528ac1f22aa05569e962cbcf5832a(activity);
				safedk_Tapjoy_connect_3f5eef6e63e19d48bcbaa9305f6902d4(activity, sdkKey, safedk_getSField_Hashtable_CONNECT_FLAG_DEFAULTS_e7c1d995f48391daa0390e7d1d35a9c3(), new TJConnectListener() {
					@Override
					public void onConnectSuccess() {
						connected = true;
						connecting = false;
						// Applies an id buffered before connection; if none was given, the empty
						// string fails setUserId's length check and nothing is sent.
						setUserId(pendingUserId);
					}
					
					@Override
					public void onConnectFailure() {
						connecting = false;
					}
				});
				
				if (bDebug) {
					safedk_Tapjoy_setDebugEnabled_b42358ae72652344507afc8babf7a9de(true);
				}
			}
		});
	}
	
	
	//------------------------------------------------------------
	
	
	
	public static void setUserId(String userId) {
		// An empty id is ignored and leaves any pending id in place; a null id throws here.
		if( userId.length() > 0 ) {
			if( connected == false ) {
				// Before connection only the latest id is kept.
				pendingUserId = userId;
			} else {
				safedk_Tapjoy_setUserID_859dea7c24da53d96de05a335877a13a(userId);
				pendingUserId = "";
			}
		}
	}
	
	public static boolean isConnected() {
		return connected;
	}
	
	public static void requestContent(String strPlacement) {
		// Before connection the call is dropped and the placement's status is not touched.
		if( !connected ) return;
		
		PlacementHolder p = getPlacement(strPlacement);
		
		// Fetches content asynchronously; the placement listener updates the state.
		if (p != null ) {
			// Status becomes 0 on the caller's thread before the request is posted, so a poll
			// right after sees it pending; the listener later sets 1 or -1.
			setPlacementState(p, 0);
			final TJPlacement placement = p.placement;
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					safedk_TJPlacement_requestContent_6dd97a52a52bfe80be03d92bd0c800d7(placement);
				}
			});
		}
	}

	/**
	 * -1 is also what a never-requested name returns, since getPlacement creates an entry with
	 * status -1 rather than returning null.
	 */
	public static int getPlacementState(String strPlacement) {
		int res = -1;
		PlacementHolder p = getPlacement(strPlacement);
		if( p != null ) {
			synchronized(lock) {
				res = p.status;
			}
		}
		return res;
	}
	
	public static boolean showContent(String strPlacement) {
		if( !connected ) return false;

		PlacementHolder p = getPlacement(strPlacement);
		// Only a placement in status 1 is shown; setting 2 first makes a repeat call return false
		// until the listener resets it after dismissal. True means the show was posted, not that
		// it appeared.
		if( p != null && p.status == 1 ) {
			setPlacementState(p, 2);
			final TJPlacement placement = p.placement;
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
				public void run() {
					safedk_TJPlacement_showContent_a49f07e9d6a483b40d6171ab0f9e7353(placement);
				}
			});
			return true;
		}
		return false;
	}
	
	
	public static boolean requestCurrencyBalance() {
		if( !connected ) return false;
		
		boolean err = false;
		
		// Check and set under one lock so at most one balance query is outstanding; a second call
		// while it is pending returns false.
		synchronized (lock) {
			if ( balanceRequested || balanceReceived) {
				err = true;
			} else {
				balanceRequested = true;
			}
		}
		
		if (err) return false;
		
		BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				safedk_Tapjoy_getCurrencyBalance_1a258cfd1896b69d646b589fb96d2676(new TJGetCurrencyBalanceListener() {
					@Override
					public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
						// The balance is stored only while the request is still marked pending,
						// and clearing the flag lets the game read it and ask again.
						synchronized (lock) {
							if (balanceRequested) {
								currencyBalance = balance;
								balanceRequested = false;
							}
						}
					}
					
					@Override
					public void onGetCurrencyBalanceResponseFailure(String error) {
						synchronized (lock) {
							// On failure the previous balance is kept and a new request is
							// allowed.
							balanceRequested = false;
						}
					}
				});
			}
		});
		
		return true;
	}
	
	/**
	 * Callers poll this until it is false, then read getCurrencyBalance.
	 */
	public static boolean isBalanceRequested() {
		synchronized (lock) {
			return balanceRequested || balanceReceived;
		}
	}

	/**
	 * Last balance received, 0 until a query succeeds.
	 */
	public static int getCurrencyBalance() {
		synchronized (lock) {
			return currencyBalance;
		}
	}

	//--------------------------------------

	static synchronized PlacementHolder getPlacement(String strPlacement) {
		// Creates the placement on first use of a name; with the SDK disabled the init wrapper
		// returns null, and the request and show wrappers return before using it.
		PlacementHolder p = placements.get(strPlacement);
		if( p == null ) {
			p = new PlacementHolder();
			p.placementName = strPlacement;
			p.placement = safedk_TJPlacement_init_c0878bcc27a285787c596ee51a27bb4a(BBAndroidGame.getGame().getActivity(), strPlacement, new TJPlacementListener() {
				// With no content available the status returns to -1; otherwise it becomes 1 in
				// onContentReady.
				@Override
				public void onRequestSuccess(TJPlacement t) {
					if (!t.isContentAvailable()) {
						updatePlacementState(t, -1);
					}
				}

				@Override
				public void onRequestFailure(TJPlacement t, TJError error) {
					updatePlacementState(t, -1);
				}
				
				@Override
				public void onContentShow(TJPlacement t) {
				}
				
				@Override
				public void onContentReady(TJPlacement t) {
					updatePlacementState(t, 1);
				}
				
				@Override
				public void onContentDismiss(TJPlacement t) {
					// After dismissal the placement must be requested again before showContent
					// will accept it.
					updatePlacementState(t, -1);
				}
				
				@Override
				public void onPurchaseRequest(TJPlacement t, TJActionRequest actionRequest, String productId) {
				}
					
				@Override
				public void onRewardRequest(TJPlacement t, TJActionRequest actionRequest, String itemId, int quantity) {
				}
			});
			// New placements start at -1, so showContent refuses them until a request reaches
			// onContentReady.
			p.status = -1;
			placements.put(strPlacement, p);
		}
		return p;
	}
	
	static void setPlacementState(PlacementHolder p, int status) {
		synchronized(lock) {
			p.status = status;
		}
	}
	
	static void updatePlacementState(TJPlacement t, int status) {
		// Finds the cached holder through the SDK placement's name, which is the name passed when
		// the placement was created.
		PlacementHolder p = getPlacement(safedk_TJPlacement_getName_8c8ab1260130dd8e328c218f2efa33a1(t));
		if( p != null ) {
			setPlacementState(p, status);
		}
	}
	
	
	//--------------------------------------
	
	
	static int counter = 0;
	
	/**
	 * Forwards activity start and stop to the SDK once connect has registered this delegate.
	 */
	@Override
	public void onStart() {
		safedk_Tapjoy_onActivityStart_93b528ac1f22aa05569e962cbcf5832a(BBAndroidGame.getGame().getActivity());
	}
	
	@Override
	public void onStop() {
		safedk_Tapjoy_onActivityStop_de16a1072862d25ebf0d6804b98b57dd(BBAndroidGame.getGame().getActivity());
	}

	/**
	 * Each safedk_ wrapper logs the call, returns a default when DexBridge reports the SDK
	 * disabled, and otherwise times the real SDK call with StartTimeStats; here the default is a
	 * generated empty String.
	 */
	public static String safedk_TJPlacement_getName_8c8ab1260130dd8e328c218f2efa33a1(TJPlacement tJPlacement) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->getName()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->getName()Ljava/lang/String;");
		String name = tJPlacement.getName();
		stats.stopMeasure("Lcom/tapjoy/TJPlacement;->getName()Ljava/lang/String;");
		return name;
	}

	/**
	 * Returns null when the SDK is disabled, leaving the holder's placement null.
	 */
	public static TJPlacement safedk_TJPlacement_init_c0878bcc27a285787c596ee51a27bb4a(Context context, String str, TJPlacementListener tJPlacementListener) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return null;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
		TJPlacement tJPlacement = new TJPlacement(context, str, tJPlacementListener);
		stats.stopMeasure("Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
		return tJPlacement;
	}

	/**
	 * Void wrappers such as this one simply skip the SDK call when it is disabled.
	 */
	public static void safedk_Tapjoy_onActivityStart_93b528ac1f22aa05569e962cbcf5832a(Activity activity) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->onActivityStart(Landroid/app/Activity;)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->onActivityStart(Landroid/app/Activity;)V");
		Tapjoy.onActivityStart(activity);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->onActivityStart(Landroid/app/Activity;)V");
	}

	public static void safedk_Tapjoy_onActivityStop_de16a1072862d25ebf0d6804b98b57dd(Activity activity) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->onActivityStop(Landroid/app/Activity;)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->onActivityStop(Landroid/app/Activity;)V");
		Tapjoy.onActivityStop(activity);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->onActivityStop(Landroid/app/Activity;)V");
	}

	/**
	 * Returns false when disabled; connect ignores this result and relies on the listener, which
	 * is never handed to the SDK in that case, so connected stays false.
	 */
	public static boolean safedk_Tapjoy_connect_3f5eef6e63e19d48bcbaa9305f6902d4(Context context, String str, Hashtable hashtable, TJConnectListener tJConnectListener) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return false;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
		boolean result = Tapjoy.connect(context, str, hashtable, tJConnectListener);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
		return result;
	}

	/**
	 * When disabled, returns a generated empty Hashtable instead of the default connect flags.
	 */
	public static Hashtable safedk_getSField_Hashtable_CONNECT_FLAG_DEFAULTS_e7c1d995f48391daa0390e7d1d35a9c3() {
		Logger.d("TapJoy|SafeDK: SField> Lcom/tapjoy/TapjoyConnectFlag;->CONNECT_FLAG_DEFAULTS:Ljava/util/Hashtable;");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return (Hashtable) DexBridge.generateEmptyObject("Ljava/util/Hashtable;");
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TapjoyConnectFlag;->CONNECT_FLAG_DEFAULTS:Ljava/util/Hashtable;");
		Hashtable hashtable = TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS;
		stats.stopMeasure("Lcom/tapjoy/TapjoyConnectFlag;->CONNECT_FLAG_DEFAULTS:Ljava/util/Hashtable;");
		return hashtable;
	}

	public static void safedk_Tapjoy_setDebugEnabled_b42358ae72652344507afc8babf7a9de(boolean z) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->setDebugEnabled(Z)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->setDebugEnabled(Z)V");
		Tapjoy.setDebugEnabled(z);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->setDebugEnabled(Z)V");
	}

	public static void safedk_Tapjoy_setUserID_859dea7c24da53d96de05a335877a13a(String str) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->setUserID(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->setUserID(Ljava/lang/String;)V");
		Tapjoy.setUserID(str);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->setUserID(Ljava/lang/String;)V");
	}

	public static void safedk_TJPlacement_requestContent_6dd97a52a52bfe80be03d92bd0c800d7(TJPlacement tJPlacement) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->requestContent()V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->requestContent()V");
		tJPlacement.requestContent();
		stats.stopMeasure("Lcom/tapjoy/TJPlacement;->requestContent()V");
	}

	/**
	 * When the SDK is disabled the listener passed in is never called, so balanceRequested stays
	 * true and later requests return false.
	 */
	public static void safedk_Tapjoy_getCurrencyBalance_1a258cfd1896b69d646b589fb96d2676(TJGetCurrencyBalanceListener tJGetCurrencyBalanceListener) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->getCurrencyBalance(Lcom/tapjoy/TJGetCurrencyBalanceListener;)V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->getCurrencyBalance(Lcom/tapjoy/TJGetCurrencyBalanceListener;)V");
		Tapjoy.getCurrencyBalance(tJGetCurrencyBalanceListener);
		stats.stopMeasure("Lcom/tapjoy/Tapjoy;->getCurrencyBalance(Lcom/tapjoy/TJGetCurrencyBalanceListener;)V");
	}

	/**
	 * Called on the UI thread after showContent has already set status 2.
	 */
	public static void safedk_TJPlacement_showContent_a49f07e9d6a483b40d6171ab0f9e7353(TJPlacement tJPlacement) {
		Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->showContent()V");
		if (!DexBridge.isSDKEnabled("com.tapjoy"))
		return;
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->showContent()V");
		tJPlacement.showContent();
		stats.stopMeasure("Lcom/tapjoy/TJPlacement;->showContent()V");
	}
}
