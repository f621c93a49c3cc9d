package com.crashlytics.android;

/**
 * Stand-in for Crashlytics of the Crashlytics crash reporting, which no package registry serves: only the members
 * that the project calls.
 */
public class Crashlytics {
}
