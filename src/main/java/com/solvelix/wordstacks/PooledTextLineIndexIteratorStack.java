/*
 * Holds PooledTextLineIndexIterator objects: push stores one on top, pop hands back the most
 * recent, and isEmpty tells whether any remain.
 */
package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledTextLineIndexIterator on a growable array. Only slots below size are live; the rest
 * hold the shared empty value.
 */
class PooledTextLineIndexIteratorStack
{
    public final PooledTextLineIndexIteratorStack self ()
    {
        return this;
    }

    static PooledTextLineIndexIterator empty;

    PooledTextLineIndexIterator[] items;
    public final void push (final PooledTextLineIndexIterator item)
    {
        // When the array is full it is replaced by one of size * 2 + 10 slots, going from 0 to 10,
        // then from 10 to 30.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (PooledTextLineIndexIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PooledTextLineIndexIterator.class);
        this.items[this.size ++] = item;
    }

    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final PooledTextLineIndexIterator pop ()
    {
        if (this.size > 0)
        {
            // The decrement happens before indexing, so with size 2 this returns items[1] and
            // leaves size at 1.
            final PooledTextLineIndexIterator item = this.items[-- this.size];
            // Resetting the vacated slot stops the array from keeping a reference to the popped
            // iterator.
            this.items[this.size] = empty;
            return item;
        }
        // Popping an empty stack returns null rather than throwing.
        return null;
    }

    int size;

    PooledTextLineIndexIteratorStack ()
    {
        int initialCapacity = 0;
        this.items = new PooledTextLineIndexIterator[initialCapacity];
        this.size = 0;
    }
}
