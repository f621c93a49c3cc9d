package com.solvelix.wordstacks;

/**
 * Array of InventoryItem; only the first count slots are in use.
 */
class InventoryItemList {
    InventoryItem[] items = new InventoryItem[0];
    int count = 0;

    public final int getCount() {
        return this.count;
    }
}
