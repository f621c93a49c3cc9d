/*
 * Holds WordTokenIterator objects last in, first out, with push, pop and isEmpty.
 */
package com.solvelix.wordstacks;

/**
 * LIFO stack of WordTokenIterator on a growable array.
 */
class WordTokenIteratorStack
{
    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final WordTokenIterator pop ()
    {
        if (this.size > 0)
        {
            // With size 2, items[1] is returned and size drops to 1; the slot is then reset to
            // empty.
            final WordTokenIterator item = this.items[-- this.size];
            this.items[this.size] = empty;
            return item;
        }
        // An empty stack gives null.
        return null;
    }

    public final void push (final WordTokenIterator item)
    {
        // Capacity grows to size * 2 + 10 slots when full, so 10 and then 30.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (WordTokenIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, WordTokenIterator.class);
        this.items[this.size ++] = item;
    }

    WordTokenIteratorStack ()
    {
        int initialCapacity = 0;
        this.items = new WordTokenIterator[initialCapacity];
        this.size = 0;
    }

    static WordTokenIterator empty;

    public final WordTokenIteratorStack self ()
    {
        return this;
    }

    WordTokenIterator[] items;
    int size;
}
