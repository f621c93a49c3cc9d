package com.solvelix.wordstacks;

/**
 * The nodes of a DataSource, in key order.
 */
class DataSourceValues {
    DataSource source = null;

    public final DataSourceValues init(DataSource source) {
        this.source = source;
        return this;
    }

    public final SceneNode2Iterator iterator() {
        return new SceneNode2Iterator().start(this.source.map.values().iterator());
    }
}
