/*
 * Append-only list of Prize held in a growable array, with bounds-checked get and clear.
 */
package com.solvelix.wordstacks;

class AozList
{
    public final void clear ()
    {
        // Every live slot is reset to the shared empty value before size is zeroed; the array
        // keeps its capacity.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    public final void add (final Prize item)
    {
        // The array grows to size * 2 + 10 slots, so capacity runs 0, 10, 30, 70 as items are
        // added.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (Prize[]) Utils.resizeArray(this.items, this.size * 2 + 10, Prize.class);
        this.items[this.size ++] = item;
    }

    Prize[] items;
    public final int getSize ()
    {
        return this.size;
    }

    int size;

    AozList ()
    {
        int initialCapacity = 0;
        this.items = new Prize[initialCapacity];
        this.size = 0;
    }

    public final Prize get (final int index)
    {
        // Indices outside 0..size-1 give null.
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    static Prize empty;

    public final AozList self ()
    {
        return this;
    }
}
