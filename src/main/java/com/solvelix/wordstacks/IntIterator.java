package com.solvelix.wordstacks;

import java.util.Iterator;

/**
 * Cursor over int keys; next() requires hasNext().
 */
class IntIterator {
    Iterator<Integer> keys = null;

    public final IntIterator start(Iterator<Integer> keys) {
        this.keys = keys;
        return this;
    }

    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    public final int next() {
        return this.keys.next();
    }
}
