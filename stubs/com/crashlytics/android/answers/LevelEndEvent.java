package com.crashlytics.android.answers;

/**
 * Stand-in for LevelEndEvent of Crashlytics Answers, which no package registry serves: only the
 * members that the project calls.
 */
public class LevelEndEvent extends AnswersEvent<LevelEndEvent> {
    public LevelEndEvent putLevelName(String levelName) {
        return put("levelName", levelName);
    }

    public LevelEndEvent putScore(Number score) {
        return put("score", score);
    }

    public LevelEndEvent putSuccess(boolean success) {
        return put("success", success);
    }
}
