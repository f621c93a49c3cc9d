/*
 * Growable list of PuzzleSource entries stored in the first size slots of items, with append,
 * indexed reads, removal that keeps order, and clearing.
 */
package com.solvelix.wordstacks;

class TrackedItemList
{
    int size = 0;
    PuzzleSource[] items = new PuzzleSource[0];

    public final void push(final PuzzleSource x)
    {
        if (size==Utils.arrayLength(items))
            items = (PuzzleSource[])Utils.resizeArray(items,size*2+10,PuzzleSource.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final PuzzleSource get(final int i)
    {
        return items[i];
    }

    public final void removeAt(int i)
    {
        // Later entries shift down one place, so removing index 0 from [A,B,C] leaves [B,C]; i
        // must be in [0, size).
        while (i<size-1)
        {
            items[i] = items[i+1];
            i++;
        }
        items[--size] = empty;
    }

    public final void clear()
    {
        // Resets only the live slots to empty and keeps the capacity.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final TrackedItemList self() { return this; }
    static PuzzleSource empty;
}
