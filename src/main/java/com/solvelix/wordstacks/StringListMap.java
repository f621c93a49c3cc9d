package com.solvelix.wordstacks;

import java.util.TreeMap;

/**
 * CrownsManager's per-season name lists (crown titles, banner and thumbnail images) by season
 * name, in String.compareTo order; a TreeMap (a red-black tree) holds them.
 */
class StringListMap {
    TreeMap<String, ReusableView> map = new TreeMap<String, ReusableView>();

    public final StringListMap init() {
        return this;
    }

    /**
     * Returns null for an unknown name.
     */
    public final ReusableView get(String name) {
        return this.map.get(name);
    }

    /**
     * Returns true for a new name; an existing name only takes the new list.
     */
    public final boolean put(String name, ReusableView list) {
        return this.map.put(name, list) == null;
    }

    public final int clear() {
        this.map.clear();
        return 0;
    }
}
