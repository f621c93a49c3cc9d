/*
 * Forwards a user identifier and custom key-value pairs to Firebase Crashlytics, so later crash
 * reports carry them.
 */
package com.solvelix.wordstacks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

class CrashReporter
{

	public static void setCrashUser(String userName)
	{
		FirebaseCrashlytics.getInstance().setUserId( userName );
	}

	public static void setCrashKey(String key, String value)
	{	
		FirebaseCrashlytics.getInstance().setCustomKey( key, value );
	}
}
