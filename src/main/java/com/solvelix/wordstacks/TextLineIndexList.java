/*
 * Stores TextLineIndex entries by position: set writes at any index and grows the array to fit,
 * get reads with bounds checks, and acquire returns an iterator.
 */
package com.solvelix.wordstacks;

class TextLineIndexList
{
    public final TextLineIndex get (final int index)
    {
        // Indices outside 0..size-1 give null.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    public final TextLineIndexIterator acquire ()
    {
        // initialized is static, so only the first acquire on any TextLineIndexList gets a pooled iterator.
        final TextLineIndexIterator i = initialized != 0 ? TextLineIndexIterator.create(this) : PooledTextLineIndexIterator.obtain(this);
        // The flag is set after the choice, so this call still gets the pooled iterator when it is
        // the first.
        initialized = 1;
        return i;
    }

    static int initialized;

    public final int getSize ()
    {
        return this.size;
    }

    public final void set (final int index, final TextLineIndex item)
    {
        // Capacity is derived from index, so set(5) on an empty list allocates 20 slots.
        if (index >= Utils.arrayLength(this.items))
            this.items = (TextLineIndex[]) Utils.resizeArray(this.items, index * 2 + 10, TextLineIndex.class);
        // size becomes index + 1, so set(5) on an empty list makes size 6, with slots 0..4 not
        // written by this call.
        if (index >= this.size)
            this.size = index + 1;
        this.items[index] = item;
    }

    static TextLineIndex empty;

    TextLineIndex[] items;

    int size;

    TextLineIndexList ()
    {
        int initialCapacity = 0;
        this.items = new TextLineIndex[initialCapacity];
        this.size = 0;
    }

    public final TextLineIndexList self ()
    {
        return this;
    }
}
