package com.solvelix.wordstacks;

/**
 * Hit areas of a label's text; only the first count slots are in use.
 */
class HitAreaList {
    TextHolder[] items = new TextHolder[0];
    int count = 0;
    static TextHolder emptySlot;

    public final HitAreaList init() {
        this.items = new TextHolder[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final TextHolder get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(TextHolder item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (TextHolder[]) Utils.resizeArray(this.items, this.count * 2 + 10, TextHolder.class);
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
}
