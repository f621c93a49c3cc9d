package com.solvelix.wordstacks;

import java.util.Comparator;
import java.util.TreeMap;

/**
 * Sorted map of int keys to layout nodes, ordered by compare. A layout node keeps its children
 * in one under their ids. Backed by a java.util.TreeMap (a red-black tree).
 */
abstract class DataSource {
    TreeMap<Integer, SceneNode2> map = null;

    abstract public int compare(int lhs, int rhs);

    public final DataSource init() {
        this.map = new TreeMap<Integer, SceneNode2>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return DataSource.this.compare(lhs, rhs);
            }
        });
        return this;
    }

    public final DataSource reset() {
        return this.init();
    }

    /**
     * Returns null for a missing key.
     */
    public final SceneNode2 get(int key) {
        return this.map.get(key);
    }

    /**
     * Overwrites the node of an existing key.
     */
    public final boolean put(int key, SceneNode2 value) {
        return this.map.put(key, value) == null;
    }

    public final boolean contains(int key) {
        return this.map.containsKey(key);
    }

    public final int remove(int key) {
        this.map.remove(key);
        return 0;
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final int size() {
        return this.map.size();
    }

    public final int clear() {
        this.map.clear();
        return 0;
    }

    /**
     * Walks the entries in key order.
     */
    public final DataSourceCursor iterator() {
        return new DataSourceCursor().start(this.map.entrySet().iterator());
    }

    public final DataSourceKeys keys() {
        return new DataSourceKeys().init(this);
    }

    public final DataSourceValues values() {
        return new DataSourceValues().init(this);
    }
}
