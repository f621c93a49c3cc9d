package com.crashlytics.android.answers;

/**
 * Stand-in for CustomEvent of Crashlytics Answers, which no package registry serves: only the
 * members that the project calls.
 */
public class CustomEvent extends AnswersEvent<CustomEvent> {
    final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}
