package com.solvelix.wordstacks;

/**
 * Array of InventoryItem; only the first count slots are in use. A RewardTable keeps its items
 * here.
 */
class InventoryItemList {
    InventoryItem[] items = new InventoryItem[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }

    public final int size() {
        return this.count;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public final InventoryItem get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final InventoryItemList initialize() {
        this.items = new InventoryItem[0];
        this.count = 0;
        return this;
    }

    public final void add(InventoryItem v) {
        // Capacity grows to count*2+10, giving 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (InventoryItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, InventoryItem.class);
        }
        this.items[this.count] = v;
        this.count++;
    }

    /**
     * The last item without removing it; null on an empty list.
     */
    public final InventoryItem peek() {
        if (this.count > 0) {
            return this.items[this.count - 1];
        }
        return null;
    }

    /**
     * A pooled forward cursor, first item first.
     */
    public final InventoryIterator iterate() {
        return InventoryIterator.obtain(this);
    }
}
