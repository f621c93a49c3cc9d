/*
 * Holds reusable PooledEntry objects on a simple array stack.
 */
package com.solvelix.wordstacks;

class PooledEntryPool {
    PooledEntry[] items = new PooledEntry[0];
    int count = 0;
    static PooledEntry nullItem = null;

    public final PooledEntryPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Hands out the last entry pushed and clears that slot; an empty pool gives null.
     */
    public final PooledEntry pop() {
        if (count > 0) {
            count--;
            PooledEntry val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(PooledEntry value) {
        // Capacity grows to twice the count plus ten when full, so from empty it becomes 10.
        if (count == Utils.arrayLength(items))
            items = (PooledEntry[]) Utils.resizeArray(items, (count * 2) + 10, PooledEntry.class);

        items[count] = value;
        count++;
    }
}
