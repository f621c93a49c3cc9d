/*
 * Collects an event name and a JSON parameter object through chained setters that each return the
 * builder, and send passes the builder to Analytics.logEvent. The params object is made once in
 * the constructor, and getParams returns that same object, so whatever logs the event can add keys
 * to it.
 */
package com.solvelix.wordstacks;

class EventBuilder {
    String name = "";
    JsonObject params;

    public final EventBuilder setName(String eventName) {
        name = eventName;
        return this;
    }

    public EventBuilder() {
        params = new JsonObject().clear();
    }

    public final EventBuilder putInt(String key, int value) {
        params.putInt(key, value);
        return this;
    }

    public final EventBuilder putBoolean(String key, boolean value) {
        params.putBoolean(key, value);
        return this;
    }

    public final EventBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    /**
     * Nests a whole object under key instead of a single value.
     */
    public final EventBuilder putParams(String key, JsonObject value) {
        params.put(key, value);
        return this;
    }

    public final EventBuilder putFloat(String key, float value) {
        params.putFloat(key, value);
        return this;
    }

    public final int send() {
        Analytics.logEvent(this);
        return 0;
    }

    public final JsonObject getParams() {
        return params;
    }

    public final String getName() {
        return name;
    }

}
