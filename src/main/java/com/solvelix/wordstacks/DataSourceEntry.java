package com.solvelix.wordstacks;

/**
 * One key and node of a DataSource, as DataSourceCursor hands them out.
 */
class DataSourceEntry {
    int key = 0;
    SceneNode2 node = null;

    public final DataSourceEntry init(int key, SceneNode2 node) {
        this.key = key;
        this.node = node;
        return this;
    }

    public final int getKey() {
        return this.key;
    }

    public final SceneNode2 getNode() {
        return this.node;
    }
}
