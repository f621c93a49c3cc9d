/*
 * LIFO stack of PoolItem objects whose array grows to count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class PoolItemStack
{
    static PoolItem pool;
    int count;
    PoolItem[] items;

    public PoolItemStack()
    {
        this.count = 0;
        this.items = new PoolItem[0];
    }

    public final PoolItemStack self()
    {
        return this;
    }

    public final int size()
    {
        return this.count;
    }

    public final PoolItem pop()
    {
        // Callers must check size() first, because on an empty stack count becomes -1 and the
        // array read throws.
        this.count -= 1;
        PoolItem result = (this.items[this.count]);
        this.items[this.count] = pool;
        return result;
    }

    public final void push(PoolItem it)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (PoolItem[]) Utils.resizeArray(this.items, this.count * 2 + 10, PoolItem.class);
        }
        this.items[this.count] = it;
        this.count++;

    }
}
