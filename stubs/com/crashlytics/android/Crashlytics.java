package com.crashlytics.android;

/**
 * Stand-in for Crashlytics of the Crashlytics crash reporting kit, which no package registry
 * serves: only the members that the project calls. Keys and the user id are dropped; nothing is
 * sent.
 */
public class Crashlytics {
    public static void setInt(String key, int value) {
    }

    public static void setUserIdentifier(String identifier) {
    }
}
