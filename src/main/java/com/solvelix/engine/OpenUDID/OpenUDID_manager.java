package com.solvelix.engine.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * An open device id: made once (64 random bits in hex), kept in this app's preferences, and
 * read back by every later sync.
 */
public class OpenUDID_manager {
	static final String PREFS_NAME = "openudid_prefs";
	static final String PREF_KEY = "openudid";

	private static String openUDID = null;
	private static boolean initialized = false;

	/** Loads the id, or makes and saves it on the first run. */
	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = Long.toHexString(new SecureRandom().nextLong());
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		openUDID = id;
		initialized = true;
	}

	/** The id; null before sync. */
	public static String getOpenUDID() {
		return openUDID;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
