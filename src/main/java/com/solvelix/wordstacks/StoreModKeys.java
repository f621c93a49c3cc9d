package com.solvelix.wordstacks;

/**
 * View of a StoreModMap's ids; iterator() walks them in order.
 */
class StoreModKeys {
    StoreModMap source = null;

    public final StoreModKeys setSource(StoreModMap source) {
        this.source = source;
        return this;
    }

    public final StoreModIterator iterator() {
        return new StoreModIterator().start(this.source.map.keySet().iterator());
    }
}
