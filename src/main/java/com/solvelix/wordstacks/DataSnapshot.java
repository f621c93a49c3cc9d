/*
 * Snapshot accessors that return constant values whatever the data: index 0, no JSON object, and
 * always valid.
 */
package com.solvelix.wordstacks;

class DataSnapshot {

    public final int getIndex() {
        return 0;
    }

    public final JsonObject getJson() {
        return null;
    }

    public final boolean isValid() {
        return true;
    }

    public final String getKey() {
        return "";
    }
}
