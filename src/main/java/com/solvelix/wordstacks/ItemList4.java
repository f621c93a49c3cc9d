/*
 * A growable array of ColorTintNode that removes entries by identity, keeping the survivors in
 * order, and hands out iterators through acquire.
 */
package com.solvelix.wordstacks;

class ItemList4 {
    ColorTintNode[] items;
    int count = 0;
    /**
     * Static, so it is shared by every list: only the first acquire across the whole program takes
     * the other branch.
     */
    static int ready = 0;
    static ColorTintNode blank = null;

    ItemList4() {
        final ColorTintNode[] items2 = new ColorTintNode[0];
        this.items = items2;
    }

    public final ItemList4 self() {
        return this;
    }

    public final boolean sameItem(final ColorTintNode a, final ColorTintNode b) {
        return a == b;
    }

    public final int status(final boolean wantAll) {
        return 0;
    }

    public final int size() {
        return this.count;
    }

    // The first call hands out a pooled iterator, later calls a new one.
    public final ActionRunner2 acquire() {
        ActionRunner2 iter2;
        if (ItemList4.ready != 0) iter2 = ActionRunner2.obtain(this);
        else iter2 = PooledTjEntry.obtain(this);
        ItemList4.ready = 1;
        return iter2;
    }

    public final void add(final ColorTintNode node) {
        // Capacity grows to count * 2 + 10: from 0 to 10, then 30, then 70.
        if (this.count == Utils.arrayLength(this.items)) this.items = (ColorTintNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, ColorTintNode.class);
        this.items[this.count] = node;
        ++this.count;
    }

    /**
     * Compacts in one pass and returns how many entries matched. For example, [a, b, a] minus a
     * leaves [b], clears slots 1 and 2, and returns 2.
     */
    public final int removeMatching(final ColorTintNode node) {
        int removed = 0;
        int writeIndex = 0;
        for (int i = 0; i < this.count; ++i) {
            if (this.sameItem(this.items[i], node)) {
                ++removed;
            } else {
                if (i != writeIndex) this.items[writeIndex] = this.items[i];
                ++writeIndex;
            }
        }
        // size() still holds the old count here, so every vacated tail slot is set to blank.
        for (int j = writeIndex; j < this.size(); ++j) this.items[j] = ItemList4.blank;
        this.count -= removed;
        return removed;
    }
}
