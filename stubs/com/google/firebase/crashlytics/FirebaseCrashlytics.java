package com.google.firebase.crashlytics;

/**
 * Stand-in for FirebaseCrashlytics of Firebase Crashlytics, which no package registry serves: only
 * the members that the project calls. Keys and the user id are dropped; nothing is sent.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String id) {
    }

    public void setCustomKey(String key, String value) {
    }
}
