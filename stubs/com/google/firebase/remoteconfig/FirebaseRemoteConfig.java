package com.google.firebase.remoteconfig;

/**
 * Stand-in for FirebaseRemoteConfig of the Firebase Remote Config, which no package registry serves: only the members
 * that the project calls.
 */
public class FirebaseRemoteConfig {
}
