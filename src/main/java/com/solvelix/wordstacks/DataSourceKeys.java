package com.solvelix.wordstacks;

/**
 * The keys of a DataSource, in key order.
 */
class DataSourceKeys {
    DataSource source = null;

    public final DataSourceKeys init(DataSource source) {
        this.source = source;
        return this;
    }

    public final IntIterator iterator() {
        return new IntIterator().start(this.source.map.keySet().iterator());
    }
}
