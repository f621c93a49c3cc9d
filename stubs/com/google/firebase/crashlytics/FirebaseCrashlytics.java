package com.google.firebase.crashlytics;

/**
 * Stand-in for FirebaseCrashlytics of the Firebase Crashlytics, which no package registry serves: only the members
 * that the project calls.
 */
public class FirebaseCrashlytics {
}
