/*
 * LIFO stack of EntryIterator objects kept for reuse: push appends, and pop takes the most
 * recently pushed one, or returns null when the stack is empty.
 */
package com.solvelix.wordstacks;

class EntryIteratorPool
{
    static EntryIterator pool;
    EntryIterator[] items;
    int count;

    public EntryIteratorPool()
    {
        this.items = new EntryIterator[0];
        this.count = 0;
    }

    public final EntryIteratorPool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final EntryIterator pop()
    {
        EntryIterator entryIterator;
        if (this.count > 0)
        {
            this.count -= 1;
            entryIterator = (this.items[this.count]);
            // The popped slot takes the static pool field, so the stack stops referring to the
            // iterator it handed out.
            this.items[this.count] = EntryIteratorPool.pool;
        }
        else
        {
            entryIterator = null;
        }
        return entryIterator;
    }

    public final void push(EntryIterator iterator)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // A full array grows to count*2+10 slots: 0, 10, 30, 70.
            this.items = (EntryIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, EntryIterator.class);
        }
        this.items[this.count] = iterator;
        this.count++;

    }
}
