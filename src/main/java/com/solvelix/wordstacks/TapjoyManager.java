/*
 * Static bridge between the game and the Tapjoy SDK for connecting, setting a user ID, reading a
 * virtual currency balance and showing named content placements. connect must come first: it
 * registers an instance as activity delegate so onStart and onStop reach the SDK, and every
 * request method returns early until onConnectSuccess sets connected. SDK calls are posted to the
 * UI thread with runOnUiThread, while SDK callbacks write static fields that game code polls
 * through isConnected, getCurrencyBalance, getPlacementState and isBusy. The lock object guards
 * the balance, the request flags and status changes made through setPlacementState.
 */
package com.solvelix.wordstacks;

import android.app.Activity;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import java.util.HashMap;
import java.util.Map;

class TapjoyManager extends ActivityBridge {
	
	public TapjoyManager() {
	}
	
	public static void connect(final String appID, final boolean debug) {
		TapjoyManager.instance = new TapjoyManager();
		// Each call replaces the earlier instance and registers the new one for activity start and
		// stop events.
		BBAndroidGame.getGame().addActivityDelegate(TapjoyManager.instance);
		
		final Activity activity = BBAndroidGame.getGame().getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Reports the already running activity as started before the connect call is made.
				Tapjoy.onActivityStart(activity);
				Tapjoy.connect(activity, appID, TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS, new TJConnectListener() {
					@Override
					public void onConnectFailure() {
						// On failure connected stays false, so every request method keeps
						// returning early.
						TapjoyManager.connecting = false;
					}
					
					@Override
					public void onConnectSuccess() {
						TapjoyManager.connected = true;
						TapjoyManager.connecting = false;
						// Sends a user ID that setUserId stored before the connection existed; an
						// empty pending ID is ignored there.
						TapjoyManager.setUserId(TapjoyManager.pendingUserId);
					}
				});
				
				if (debug) {
					Tapjoy.setDebugEnabled(true);
				}
			}
		});
	}
	
	public static boolean isConnected() {
		return TapjoyManager.connected;
	}
	
	public static int getCurrencyBalance() {
		// Read under the lock because the balance callback writes this value under the same lock.
		synchronized (TapjoyManager.lock) {
			return TapjoyManager.currencyBalance;
		}
	}
	
	// Placement state: -1 idle or failed, 0 requesting, 1 content ready, 2 showing
	static PlacementHolder getPlacement(String name) {
		// Each name gets one holder, created on first use and cached, so listener callbacks find
		// the same state again by placement name.
		PlacementHolder state = TapjoyManager.placements.get(name);
		if (state == null) {
			state = new PlacementHolder();
			
			state.placement = new TJPlacement(BBAndroidGame.getGame().getActivity(), name, new TJPlacementListener() {
				@Override
				public void onRequestSuccess(TJPlacement placement) {
					// A successful request without content goes back to -1; when content exists,
					// onContentReady sets 1 instead.
					if (!placement.isContentAvailable()) {
						TapjoyManager.updatePlacementState(placement, -1);
					}
				}
				
				@Override
				public void onRequestFailure(TJPlacement placement, TJError error) {
					TapjoyManager.updatePlacementState(placement, -1);
				}
				
				@Override
				public void onContentReady(TJPlacement placement) {
					TapjoyManager.updatePlacementState(placement, 1);
				}
				
				@Override
				public void onContentShow(TJPlacement placement) {
				}
				
				@Override
				public void onContentDismiss(TJPlacement placement) {
					// Dismissal returns to -1, so content must be requested again before the next
					// show.
					TapjoyManager.updatePlacementState(placement, -1);
				}
				
				@Override
				public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				}
				
				@Override
				public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				}
				
				@Override
				public void onClick(TJPlacement placement) {
				}
			});
			
			// New placements start idle; nothing is fetched until requestContent.
			state.status = -1;
			TapjoyManager.placements.put(name, state);
		}
		
		return state;
	}
	
	public static int getPlacementState(String name) {
		PlacementHolder ts = getPlacement(name);
		synchronized (TapjoyManager.lock) {
			return ((ts != null) ? ts.status : -1);
		}
	}
	
	public static boolean isBusy() {
		synchronized (TapjoyManager.lock) {
			return (TapjoyManager.balanceRequested || TapjoyManager.connectRequested);
		}
	}
	
	/**
	 * Returns false when not connected or when a balance or connect request is outstanding. The
	 * flag is tested and set in one locked block, so two quick calls cannot both start a request.
	 */
	public static boolean requestCurrencyBalance() {
		if (TapjoyManager.connected == false)
			return false;
		
		boolean failed = false;
		synchronized (TapjoyManager.lock) {
			if (TapjoyManager.balanceRequested || TapjoyManager.connectRequested) {
				failed = true;
			} else {
				TapjoyManager.balanceRequested = true;
			}
		}
		
		if (failed == false) {
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
						@Override
						public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
							synchronized (TapjoyManager.lock) {
								// A response only counts while a request is marked pending; it
								// stores the balance and clears the flag.
								if (TapjoyManager.balanceRequested) {
									TapjoyManager.currencyBalance = balance;
									TapjoyManager.balanceRequested = false;
								}
							}
						}
						
						@Override
						public void onGetCurrencyBalanceResponseFailure(String reasonMsg) {
							synchronized (TapjoyManager.lock) {
								// Failure clears the flag so a new request can start; the last
								// known balance is kept.
								TapjoyManager.balanceRequested = false;
							}
						}
					});
				}
			});
		}
		
		return (failed == false);
	}
	
	public static void requestContent(String name) {
		if (TapjoyManager.connected == false)
			return;
		
		PlacementHolder state = getPlacement(name);
		if (state != null) {
			// Status becomes 0 before the SDK request is posted, so polling sees "requesting" at
			// once.
			setPlacementState(state, 0);
			
			final TJPlacement tjp = state.placement;
			BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tjp.requestContent();
				}
			});
		}
	}
	
	static void setPlacementState(PlacementHolder state, int v) {
		synchronized (TapjoyManager.lock) {
			state.status = v;
		}
	}
	
	@Override
	public void onStart() {
		Tapjoy.onActivityStart(BBAndroidGame.getGame().getActivity());
	}
	
	@Override
	public void onStop() {
		Tapjoy.onActivityStop(BBAndroidGame.getGame().getActivity());
	}
	
	static void updatePlacementState(TJPlacement placement, int value) {
		// Looks the holder up by the placement's name, creating one if that name has none yet.
		PlacementHolder state = getPlacement(placement.getName());
		if (state != null) {
			setPlacementState(state, value);
		}
	}
	
	/**
	 * id must not be null. Empty IDs are ignored; before connection the ID replaces any pending
	 * one and is sent from onConnectSuccess, afterwards it is sent at once and the pending value
	 * cleared.
	 */
	public static void setUserId(String id) {
		if (id.length() >= 1) {
			if (TapjoyManager.connected == false) {
				TapjoyManager.pendingUserId = id;
			} else {
				Tapjoy.setUserID(id);
				TapjoyManager.pendingUserId = "";
			}
		}
	}
	
	public static boolean showContent(String name) {
		if (TapjoyManager.connected == false)
			return false;
		
		PlacementHolder state = getPlacement(name);
		// Only a placement in state 1 can be shown; any other state returns false without calling
		// the SDK.
		if (state == null || state.status != 1) {
			return false;
		}
		
		// Moves to 2 before posting the show, so a second call for the same placement returns
		// false.
		setPlacementState(state, 2);
		
		final TJPlacement tjp = state.placement;
		BBAndroidGame.getGame().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tjp.showContent();
			}
		});
		
		return true;
	}
	
	/**
	 * Shared monitor for currencyBalance, balanceRequested, connectRequested and placement status
	 * writes made through setPlacementState.
	 */
	static Boolean lock = new Boolean(true);
	static TapjoyManager instance = null;
	static Map<String, PlacementHolder> placements = new HashMap<String, PlacementHolder>();
	static boolean connected = false;
	static boolean connecting;
	static int currencyBalance = 0;
	/**
	 * Empty means no user ID is waiting to be sent.
	 */
	static String pendingUserId = "";
	static boolean balanceRequested = false;
	static boolean connectRequested = false;
}
