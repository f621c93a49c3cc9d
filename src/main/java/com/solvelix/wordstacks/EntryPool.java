package com.solvelix.wordstacks;

class EntryPool
{
    static Entry pool;
    Entry[] items;
    int count;

    public EntryPool()
    {
        this.items = new Entry[0];
        this.count = 0;
    }

    public final EntryPool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    /**
     * Returns null when empty.
     */
    public final Entry pop()
    {
        Entry entry;
        if (this.count > 0)
        {
            this.count -= 1;
            entry = (this.items[this.count]);
            this.items[this.count] = EntryPool.pool;
        }
        else
        {
            entry = null;
        }
        return entry;
    }

    public final void push(Entry entry)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // Grows to count*2+10 slots when full.
            this.items = (Entry[]) Utils.resizeArray(this.items, this.count * 2 + 10, Entry.class);
        }
        this.items[this.count] = entry;
        this.count++;

    }
}
