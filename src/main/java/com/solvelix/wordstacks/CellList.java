package com.solvelix.wordstacks;

/**
 * Day cells of a calendar week or the marked days; only the first count slots are in use.
 */
class CellList {
    PooledActionButton[] items = new PooledActionButton[0];
    int count = 0;
    static PooledActionButton emptySlot;

    public final CellList init() {
        this.items = new PooledActionButton[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final PooledActionButton get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(PooledActionButton item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (PooledActionButton[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledActionButton.class);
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
