package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * StoreManager's active store mods (their JSON data) by mod id, in String.compareTo order; a
 * TreeMap (a red-black tree) holds them.
 */
class StoreModMap {
    TreeMap<String, JsonObject> map = new TreeMap<String, JsonObject>();

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    /**
     * Returns null for an unknown id.
     */
    public final JsonObject get(String modId) {
        return this.map.get(modId);
    }

    public final boolean containsKey(String modId) {
        return this.map.containsKey(modId);
    }

    /**
     * Returns true for a new id; an existing id only takes the new data.
     */
    public final boolean put(String modId, JsonObject data) {
        return this.map.put(modId, data) == null;
    }

    public final JsonObject remove(String modId) {
        return this.map.remove(modId);
    }

    /**
     * The data of the greatest id, or null when empty.
     */
    public final JsonObject lastValue() {
        return this.map.isEmpty() ? null : this.map.lastEntry().getValue();
    }

    public final StoreModKeys keySetView() {
        return new StoreModKeys().setSource(this);
    }
}
