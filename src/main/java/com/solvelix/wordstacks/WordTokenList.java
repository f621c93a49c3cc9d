/*
 * List of WordToken that also works as a stack: add appends, pop removes the last one added, get
 * reads by index, clear empties the list, and acquire returns an iterator.
 */
package com.solvelix.wordstacks;

class WordTokenList
{
    public final WordTokenIterator acquire ()
    {
        // initialized is static, so only the first acquire on any WordTokenList gets a pooled iterator;
        // later calls create new ones.
        final WordTokenIterator i = initialized != 0 ? WordTokenIterator.create(this) : PooledWordTokenIterator.obtain(this);
        // The flag is set after the choice, so the first call while the class is loaded gets the
        // pooled iterator and later calls do not.
        initialized = 1;
        return i;
    }

    static int initialized;

    public final int getSize ()
    {
        return this.size;
    }

    WordToken[] items;

    int size;

    public final void add (final WordToken item)
    {
        // A full array regrows to size * 2 + 10 slots, so the first add allocates 10.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (WordToken[]) Utils.resizeArray(this.items, this.size * 2 + 10, WordToken.class);
        this.items[this.size ++] = item;
    }

    public final void clear ()
    {
        // Live slots are reset to the shared empty value, and the capacity is kept.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    static WordToken empty;

    public final boolean isNotEmpty ()
    {
        return this.size > 0;
    }

    public final WordToken pop ()
    {
        if (this.size > 0)
        {
            // pop takes from the same end that add fills, so add followed by pop returns the same
            // token; with size 3 it returns items[2].
            final WordToken item = this.items[-- this.size];
            this.items[this.size] = empty;
            return item;
        }
        // An empty list gives null.
        return null;
    }

    WordTokenList ()
    {
        int initialCapacity = 0;
        this.items = new WordToken[initialCapacity];
        this.size = 0;
    }

    public final WordToken get (final int index)
    {
        // Indices outside 0..size-1 give null.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    public final WordTokenList self ()
    {
        return this;
    }
}
