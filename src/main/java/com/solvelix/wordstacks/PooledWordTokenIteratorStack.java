/*
 * Stacks PooledWordTokenIterator objects: push adds on top, pop removes the most recent, and
 * isEmpty reports whether any are held.
 */
package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledWordTokenIterator on a growable array.
 */
class PooledWordTokenIteratorStack
{
    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final PooledWordTokenIterator pop ()
    {
        if (this.size > 0)
        {
            // With size 3, items[2] is returned and size drops to 2; that slot is then reset to
            // empty.
            final PooledWordTokenIterator item = this.items[-- this.size];
            this.items[this.size] = empty;
            return item;
        }
        // An empty stack gives null.
        return null;
    }

    public final void push (final PooledWordTokenIterator item)
    {
        // A full array is regrown to size * 2 + 10 slots, for example from 10 to 30 when the
        // eleventh item arrives.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (PooledWordTokenIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, PooledWordTokenIterator.class);
        this.items[this.size ++] = item;
    }

    static PooledWordTokenIterator empty;

    PooledWordTokenIterator[] items;
    PooledWordTokenIteratorStack ()
    {
        int initialCapacity = 0;
        this.items = new PooledWordTokenIterator[initialCapacity];
        this.size = 0;
    }

    int size;

    public final PooledWordTokenIteratorStack self ()
    {
        return this;
    }
}
