package com.tapr.sdk;

/**
 * Stand-in for SurveyListener of the TapResearch surveys SDK, which no package registry serves:
 * only the members that the project calls.
 */
public interface SurveyListener {
    void onSurveyWallOpened();

    void onSurveyWallDismissed();
}
