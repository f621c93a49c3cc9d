package com.solvelix.wordstacks;

import java.util.Iterator;

/**
 * Cursor over a SetCollectionMap's sets in name order.
 */
class SetCollectionCursor {
    Iterator<SetCollection> it = null;

    public final SetCollectionCursor start(Iterator<SetCollection> it) {
        this.it = it;
        return this;
    }

    public final boolean hasNext() {
        return this.it.hasNext();
    }

    public final SetCollection next() {
        return this.it.next();
    }
}
