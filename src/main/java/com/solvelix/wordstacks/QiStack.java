package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledYfIterator on a growable array. Only slots below size are live; the rest
 * hold the shared empty value.
 */
class QiStack
{
    public final QiStack self ()
    {
        return this;
    }

    static PooledYfIterator empty;

    PooledYfIterator[] items;
    public final void push (final PooledYfIterator item)
    {
        // A full array grows to size * 2 + 10, so capacity goes 0, 10, 30, 70.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (PooledYfIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PooledYfIterator.class);
        this.items[this.size ++] = item;
    }

    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final PooledYfIterator pop ()
    {
        // An empty stack returns null, which looks the same as popping a pushed null.
        if (this.size > 0)
        {
            final PooledYfIterator item = this.items[-- this.size];
            // Clearing the vacated slot means the array no longer refers to the popped item.
            this.items[this.size] = empty;
            return item;
        }
        return null;
    }

    int size;

    QiStack ()
    {
        int initialCapacity = 0;
        this.items = new PooledYfIterator[initialCapacity];
        this.size = 0;
    }
}
