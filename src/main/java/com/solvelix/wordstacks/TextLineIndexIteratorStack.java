/*
 * Holds TextLineIndexIterator objects last in, first out: push adds on top, pop returns the
 * newest, and isEmpty reports whether any remain.
 */
package com.solvelix.wordstacks;

/**
 * LIFO stack of TextLineIndexIterator on a growable array. Only slots below size are live; the rest hold the
 * shared empty value.
 */
class TextLineIndexIteratorStack
{
    public final TextLineIndexIteratorStack self ()
    {
        return this;
    }

    static TextLineIndexIterator empty;

    TextLineIndexIterator[] items;
    public final void push (final TextLineIndexIterator item)
    {
        // The array is regrown to size * 2 + 10 slots when full, so the first push allocates 10.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (TextLineIndexIterator[]) Utils.resizeArray(this.items, this.size * 2 + 10, TextLineIndexIterator.class);
        this.items[this.size ++] = item;
    }

    public final boolean isEmpty ()
    {
        return this.size == 0;
    }

    public final TextLineIndexIterator pop ()
    {
        if (this.size > 0)
        {
            // With size 4, items[3] is returned and size becomes 3.
            final TextLineIndexIterator item = this.items[-- this.size];
            // The old top slot is reset so the array does not keep the popped iterator.
            this.items[this.size] = empty;
            return item;
        }
        // An empty stack gives null.
        return null;
    }

    int size;

    TextLineIndexIteratorStack ()
    {
        int initialCapacity = 0;
        this.items = new TextLineIndexIterator[initialCapacity];
        this.size = 0;
    }
}
