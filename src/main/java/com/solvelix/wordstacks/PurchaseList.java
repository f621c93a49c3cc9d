package com.solvelix.wordstacks;

/**
 * StoreManager's purchases: a list of LevelProgress on a growable array; only the first count
 * slots are in use.
 */
class PurchaseList {
    static LevelProgress empty;
    LevelProgress[] items = new LevelProgress[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final LevelProgress get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(LevelProgress item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (LevelProgress[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelProgress.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final PurchaseIterator iterator() {
        return PurchaseIterator.obtain(this);
    }
}
