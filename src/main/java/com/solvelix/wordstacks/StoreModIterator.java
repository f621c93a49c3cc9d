package com.solvelix.wordstacks;

import java.util.Iterator;

/**
 * Cursor over a StoreModMap's ids in order.
 */
class StoreModIterator {
    Iterator<String> it = null;

    public final StoreModIterator start(Iterator<String> it) {
        this.it = it;
        return this;
    }

    public final boolean hasNext() {
        return this.it.hasNext();
    }

    public final String next() {
        return this.it.next();
    }
}
