package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * LevelManager's level sets by group name, in String.compareTo order; a TreeMap (a red-black tree)
 * holds them.
 */
class SetCollectionMap {
    TreeMap<String, SetCollection> map = new TreeMap<String, SetCollection>();

    public final SetCollectionMap init() {
        return this;
    }

    /**
     * Returns null for an unknown name.
     */
    public final SetCollection get(String key) {
        return this.map.get(key);
    }

    /**
     * Returns true for a new name; an existing name only takes the new set.
     */
    public final boolean put(String key, SetCollection value) {
        return this.map.put(key, value) == null;
    }

    /**
     * Returns the removed set, or null when the name was not there.
     */
    public final SetCollection remove(String key) {
        return this.map.remove(key);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final SetCollectionValues values() {
        return new SetCollectionValues().setSource(this);
    }

    /**
     * The entries in name order. Removing entries while the cursor walks them is not allowed.
     */
    public final MapEntryCursor entries() {
        return new MapEntryCursor().start(this.map.entrySet().iterator());
    }
}
