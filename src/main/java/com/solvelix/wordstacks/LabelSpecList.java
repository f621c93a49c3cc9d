package com.solvelix.wordstacks;

/**
 * Array of LabelSpec; only the first count slots are in use.
 */
class LabelSpecList {
    LabelSpec[] items = new LabelSpec[0];
    int count = 0;
    static LabelSpec emptySlot;

    public final LabelSpecList initialize() {
        this.items = new LabelSpec[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final boolean hasItems() {
        return this.count > 0;
    }

    public final void add(LabelSpec item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (LabelSpec[]) Utils.resizeArray(this.items, this.count * 2 + 10, LabelSpec.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    public final LabelSpecIterator iterate() {
        return LabelSpecIterator.obtain(this);
    }
}
