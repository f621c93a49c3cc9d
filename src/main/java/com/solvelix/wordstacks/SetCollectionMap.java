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

    /**
     * The sets in key order; n of 0 or less puts no cap on the count, otherwise at most n are
     * given (as RbTreeMap.valuesArray).
     */
    public final SetCollection[] toArray(int n) {
        int limit = this.map.size();
        if (n > 0 && limit > n) {
            limit = n;
        }
        SetCollection[] values = new SetCollection[limit];
        int i = 0;
        for (SetCollection value : this.map.values()) {
            if (i == limit) {
                break;
            }
            values[i++] = value;
        }
        return values;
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
