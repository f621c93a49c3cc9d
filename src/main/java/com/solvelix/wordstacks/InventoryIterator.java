/*
 * Pooled forward iterator over an InventoryItemList. The static pool must be assigned before
 * acquire runs. obtain reuses a pooled instance or makes a new one, binds the list, resets index
 * to 0 and schedules it. execute drops the list and pushes the iterator back for reuse.
 */
package com.solvelix.wordstacks;

class InventoryIterator extends PoolableBase {
    static InventoryIteratorStack pool;
    InventoryItemList list = null;
    int index = 0;

    public static InventoryIterator acquire() {
        if (pool.isEmpty()) {
            InventoryIterator iterator = new InventoryIterator();
            iterator.init();
            return iterator;
        }
        return pool.pop();
    }

    public static InventoryIterator obtain(InventoryItemList list) {
        InventoryIterator iterator = acquire();
        iterator.list = list;
        iterator.index = 0;
        iterator.schedule();
        return iterator;
    }

    @Override
    public int execute() {
        this.list = null;
        pool.push(this);
        return 0;
    }

    public final InventoryIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        // getCount is read on every call, so items added during iteration are still reached.
        return this.index < this.list.getCount();
    }

    public InventoryItem next() {
        this.index++;
        // index was already advanced, so index - 1 is the slot being returned: from index 0 the
        // call yields items[0] and leaves index at 1.
        return this.list.items[this.index - 1];
    }
}
