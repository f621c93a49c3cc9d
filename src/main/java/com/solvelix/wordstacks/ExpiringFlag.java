/*
 * Holds an id, an active flag and a Unix-time expiry, kept in a JsonObject under the keys id, an
 * and ex so that save writes back what load reads. setValues fills all three fields at once, and
 * isExpired compares the expiry with Browser.currentUnixTime().
 */
package com.solvelix.wordstacks;

class ExpiringFlag {
    String id;
    boolean active;
    int expiry;

    ExpiringFlag() {
        id = "";
        active = false;
        expiry = 0;
    }

    public final ExpiringFlag load(JsonObject data) {
        // A missing id becomes the text "null", not a null reference.
        id = data.getStringOrDefault("id", "null");
        active = data.getBooleanOrDefault("an", false);
        expiry = data.getIntOrDefault("ex", 0);
        return this;
    }

    public final ExpiringFlag setValues(String id, int expiry, boolean active) {
        this.id = id;
        this.expiry = expiry;
        this.active = active;
        return this;
    }

    /**
     * Strictly after the expiry. An expiry of 0 counts as expired whenever Browser.currentUnixTime() is
     * positive.
     */
    public final boolean isExpired() {
        return Browser.currentUnixTime() > this.expiry;
    }

    public final JsonObject save() {
        JsonObject data = new JsonObject().clear();
        data.putString("id", this.id);
        data.putBoolean("an", this.active);
        data.putInt("ex", this.expiry);
        return data;
    }
}
