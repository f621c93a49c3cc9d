package com.google.firebase.analytics;

/**
 * Stand-in for FirebaseAnalytics of the Firebase analytics, which no package registry serves: only the members
 * that the project calls.
 */
public class FirebaseAnalytics {
}
