/*
 * Static wrappers that forward to FirebaseHelper for flag checks, initialisation and user
 * properties, plus a factory for EventBuilder records named by key. isFlagSet converts the JSON
 * object to text before forwarding it.
 */
package com.solvelix.wordstacks;

class PreferencesFacade {
    public static boolean isFlagSet(JsonObject json) {
        return FirebaseHelper.fetchRemoteConfig(json.toText());
    }

    public static boolean isNamedFlagSet(String key) {
        return FirebaseHelper.getRemoteBoolean(key);
    }

    public static boolean isEnabledFlag() {
        return FirebaseHelper.isFetchSucceeded();
    }

    public static int resetState() {
        // The helper's result is not inspected, so resetState returns 0 whatever happens.
        FirebaseHelper.init();
        return 0;
    }

    public static EventBuilder createRecord(String key) {
        // The record is only named here; the caller must fill in and dispatch it.
        EventBuilder p = new EventBuilder();
        p.setName(key);
        return p;
    }

    public static int setValue(String key, String value) {
        FirebaseHelper.setUserProperty(key, value);
        return 0;
    }
}
