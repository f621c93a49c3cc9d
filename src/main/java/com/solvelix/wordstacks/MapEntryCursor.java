package com.solvelix.wordstacks;

import java.util.Iterator;
import java.util.Map;

/**
 * Cursor over a SetCollectionMap's entries in name order.
 */
class MapEntryCursor {
    Iterator<Map.Entry<String, SetCollection>> it = null;

    public final MapEntryCursor start(Iterator<Map.Entry<String, SetCollection>> it) {
        this.it = it;
        return this;
    }

    public final boolean hasNext() {
        return this.it.hasNext();
    }

    public final MapEntry next() {
        Map.Entry<String, SetCollection> e = this.it.next();
        return new MapEntry().set(e.getKey(), e.getValue());
    }
}
