/*
 * Produces a device identifier string, preferring the OpenUDID value once its manager reports
 * initialized. When that gives nothing it falls back through the telephony device ID, then the
 * build serial, then the secure Android ID. Each fallback result must pass isValidId, and if none
 * does the result is an empty string.
 */
package com.solvelix.wordstacks;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solvelix.engine.OpenUDID.OpenUDID_manager;

class DeviceIdProvider {
	private static boolean isValidId(String id) {
		// Rejects null, the empty string and the three listed placeholder values, so the next
		// fallback source gets tried.
		return id == null ? false : !id.equals("") && !id.equals("000000000000000") && !id.equals("0") && !id.equals("unknown");
	}

	public static void syncOpenUdid() {
		OpenUDID_manager.sync(BBAndroidGame.getGame().getActivity());
	}

	public static String getDeviceId2() {
		String imei;
		try {
			if(OpenUDID_manager.isInitialized()) {
				imei = OpenUDID_manager.getOpenUDID();
			} else {
				imei = "";
			}
		} catch(Exception e) {
			imei = "";
		}

		// Only an empty OpenUDID result starts the fallbacks; a non-empty one is returned without
		// passing through isValidId.
		if(imei.length() == 0) {
			boolean valid = false;
			try {
				imei = ((TelephonyManager)BBAndroidGame.getGame().getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				valid = isValidId(imei);

				// Build.VERSION.SDK is parsed from its string form; at API level 9 or higher
				// Build.SERIAL is tried when the telephony ID is rejected.
				if(!valid && Integer.parseInt(Build.VERSION.SDK) >= 9) {
					imei = Build.SERIAL;
					valid = isValidId(imei);
				}
			} catch(Exception e) {
				// keep the result gathered so far
			}

			// An exception in the block above leaves valid false, so the Android ID is tried next.
			if(!valid) {
				try {
					imei = Settings.Secure.getString(
							BBAndroidGame.getGame().getActivity().getApplicationContext().getContentResolver(), 
							Settings.Secure.ANDROID_ID); 
				} catch(Exception e) {
					// checked below
				}
				valid = isValidId(imei);
			}

			// A rejected fallback value is blanked here, so it is never returned to the caller.
			if(!valid) {
				imei = "";
			}
		}

		return imei;
	}
}
