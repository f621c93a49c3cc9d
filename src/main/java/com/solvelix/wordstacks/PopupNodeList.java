package com.solvelix.wordstacks;

/**
 * List of PopupNode on a growable array.
 */
class PopupNodeList {
    static PopupNode empty;
    PopupNode[] items = new PopupNode[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }

    public final PopupNodeList init() {
        return this;
    }

    /**
     * The view stored at index (ProfileScene's tab index); null past the end or where none is
     * stored yet.
     */
    public final PopupNode get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    /**
     * Stores node at index, growing the array as needed; the slots skipped over stay null.
     */
    public final void put(int index, PopupNode node) {
        if (index >= Utils.arrayLength(this.items)) {
            this.items = (PopupNode[]) Utils.resizeArray(this.items, index * 2 + 10, PopupNode.class);
        }
        this.items[index] = node;
        if (index >= this.count) {
            this.count = index + 1;
        }
    }

    /**
     * A pooled cursor over the stored slots, empty ones included.
     */
    public final PooledIterator3 iterator() {
        return PooledIterator3.obtain(this);
    }
}
