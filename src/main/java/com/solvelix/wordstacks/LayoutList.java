package com.solvelix.wordstacks;

/**
 * List of Layout on a growable array (PuzzleWidget's active and pending slots); only the first
 * count slots are in use.
 */
class LayoutList {
    static Layout empty;
    Layout[] items = new Layout[0];
    int count = 0;

    public final LayoutList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final Layout get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final ArrayCursor5 iterator() {
        return new ArrayCursor5().setSource(this);
    }
}
