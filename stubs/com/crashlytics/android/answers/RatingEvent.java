package com.crashlytics.android.answers;

/**
 * Stand-in for RatingEvent of Crashlytics Answers, which no package registry serves: only the
 * members that the project calls.
 */
public class RatingEvent extends AnswersEvent<RatingEvent> {
    public RatingEvent putRating(int rating) {
        return put("rating", rating);
    }

    public RatingEvent putContentId(String contentId) {
        return put("contentId", contentId);
    }

    public RatingEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }

    public RatingEvent putContentType(String contentType) {
        return put("contentType", contentType);
    }
}
