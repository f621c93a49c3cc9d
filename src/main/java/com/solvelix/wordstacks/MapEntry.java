package com.solvelix.wordstacks;

/**
 * One name/set pair of a SetCollectionMap, as MapEntryCursor hands it out.
 */
class MapEntry {
    String key = "";
    SetCollection value = null;

    public final MapEntry set(String key, SetCollection value) {
        this.key = key;
        this.value = value;
        return this;
    }

    public final String getKey() {
        return this.key;
    }

    public final SetCollection getValue() {
        return this.value;
    }
}
