package com.crashlytics.android.answers;

/**
 * Stand-in for AnswersEvent of the Crashlytics Answers analytics, which no package registry serves: only the members
 * that the project calls.
 */
public abstract class AnswersEvent {
}
