package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledYhIterator on a growable array.
 */
class QfStack
{
    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final PooledYhIterator pop ()
    {
        // An empty stack returns null, which looks the same as popping a pushed null.
        if (this.size > 0)
        {
            final PooledYhIterator item = this.items[-- this.size];
            // Clearing the vacated slot drops the array's reference to the popped item.
            this.items[this.size] = empty;
            return item;
        }
        return null;
    }

    public final void push (final PooledYhIterator item)
    {
        if (this.size == Utils.arrayLength(this.items))
            this.items = (PooledYhIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PooledYhIterator.class);
        this.items[this.size ++] = item;
    }

    static PooledYhIterator empty;

    PooledYhIterator[] items;
    QfStack ()
    {
        int initialCapacity = 0;
        this.items = new PooledYhIterator[initialCapacity];
        this.size = 0;
    }

    int size;

    public final QfStack self ()
    {
        return this;
    }
}
