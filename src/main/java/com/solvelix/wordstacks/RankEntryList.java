/*
 * Growable list of RankEntry with append, insert at a position, bounds-checked get and clear;
 * insert follows the unordered flag.
 */
package com.solvelix.wordstacks;

class RankEntryList
{
    public final void clear ()
    {
        // Live slots are reset to empty but the array is kept, so refilling reuses its capacity.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    public final int getSize ()
    {
        return this.size;
    }

    static RankEntry empty;

    public final RankEntry get (final int index)
    {
        // An out-of-range index gives null.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    RankEntry[] items;
    public final void insert (final int index, final RankEntry item)
    {
        if (this.size == Utils.arrayLength(this.items))
            this.items = (RankEntry[]) Utils.resizeArray(this.items, this.size * 2 + 10, RankEntry.class);
        // In unordered mode the displaced item goes to the end instead of everything shifting, so
        // [a,b,c] with insert(0, x) gives [x,b,c,a] rather than [x,a,b,c].
        if (this.unordered)
            this.items[this.size] = this.items[index];
        else
            for (int i = this.size; i > index; i --)
                this.items[i] = this.items[i - 1];
        // index is not range-checked; values in 0..size are expected, and size appends.
        this.items[index] = item;
        this.size ++;
    }

    boolean unordered;

    int size;

    RankEntryList ()
    {
        int initialCapacity = 0;
        this.items = new RankEntry[initialCapacity];
        this.size = 0;
        this.unordered = false;
    }

    public final void add (final RankEntry item)
    {
        // Growth matches insert at size * 2 + 10 slots, so the first add allocates 10.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (RankEntry[]) Utils.resizeArray(this.items, this.size * 2 + 10, RankEntry.class);
        this.items[this.size ++] = item;
    }

    public final RankEntryList self ()
    {
        return this;
    }
}
