/*
 * LIFO stack of PooledAosIterator backed by a growable array, with push, pop and isEmpty.
 */
package com.solvelix.wordstacks;

class PuStack
{
    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    static PooledAosIterator empty;

    PooledAosIterator[] items;
    public final PooledAosIterator pop ()
    {
        if (this.size > 0)
        {
            // The pre-decrement selects the top item, for example items[4] when size is 5.
            final PooledAosIterator item = this.items[-- this.size];

            // remove the item from the array for good cleanliness
            this.items[this.size] = empty;

            return item;
        }
        // An empty stack gives null.
        return null;
    }

    int size;

    public final void push (final PooledAosIterator item)
    {
        // Growth to size * 2 + 10 slots means capacities of 10, 30 and 70 as the stack fills.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (PooledAosIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PooledAosIterator.class);
        this.items[this.size ++] = item;
    }

    PuStack ()
    {
        int initialCapacity = 0;
        this.items = new PooledAosIterator[initialCapacity];
        this.size = 0;
    }

    public final PuStack self ()
    {
        return this;
    }
}
