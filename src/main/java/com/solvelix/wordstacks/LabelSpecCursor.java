package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a LabelSpecList; subclasses bind the list and give the pool.
 */
class LabelSpecCursor extends PoolableBase {
    LabelSpecList list = null;
    int index = 0;

    public final LabelSpecCursor initCursor() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < list.count;
    }

    public LabelSpec next() {
        return list.items[index++];
    }
}
