package com.crashlytics.android.answers;

/**
 * Stand-in for Answers of Crashlytics Answers, which no package registry serves: only the members
 * that the project calls. Events are dropped; nothing is sent.
 */
public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logLevelStart(LevelStartEvent event) {
    }

    public void logLevelEnd(LevelEndEvent event) {
    }

    public void logPurchase(PurchaseEvent event) {
    }

    public void logRating(RatingEvent event) {
    }

    public void logShare(ShareEvent event) {
    }
}
