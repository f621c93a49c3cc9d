/*
 * Growable stack of PoolEntry objects: push appends at count and pop takes the top entry.
 */
package com.solvelix.wordstacks;

class ItemPool
{
    static PoolEntry nullValue;
    PoolEntry[] items;
    int count;
    
    public ItemPool() {
        this.items = new PoolEntry[0];
        this.count = 0;
    }
    
    public final ItemPool self() {
        return this;
    }
    
    public final int size() {
        return this.count;
    }
    
    /**
     * Has no empty check, so callers must first see size() > 0; the vacated slot is overwritten
     * with nullValue.
     */
    public final PoolEntry pop() {
        --this.count;
        final PoolEntry result = this.items[this.count];
        this.items[this.count] = ItemPool.nullValue;
        return result;
    }
    
    public final void push(final PoolEntry value) {
        // When full, the array is replaced with one of length count * 2 + 10, so lengths go 0, 10,
        // 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PoolEntry[])Utils.resizeArray(this.items, this.count * 2 + 10, PoolEntry.class);
        }
        this.items[this.count] = value;
        ++this.count;
    }
}
