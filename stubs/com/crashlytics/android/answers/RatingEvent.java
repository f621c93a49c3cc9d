package com.crashlytics.android.answers;

/**
 * Stand-in for RatingEvent of the Crashlytics Answers analytics, which no package registry serves: only the members
 * that the project calls.
 */
public class RatingEvent {
}
