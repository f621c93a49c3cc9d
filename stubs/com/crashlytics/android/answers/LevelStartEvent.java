package com.crashlytics.android.answers;

/**
 * Stand-in for LevelStartEvent of Crashlytics Answers, which no package registry serves: only the
 * members that the project calls.
 */
public class LevelStartEvent extends AnswersEvent<LevelStartEvent> {
    public LevelStartEvent putLevelName(String levelName) {
        return put("levelName", levelName);
    }
}
