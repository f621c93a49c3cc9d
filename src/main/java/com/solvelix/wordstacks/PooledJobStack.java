/*
 * Array-backed stack of PooledJob objects that also allows indexed reads from the bottom (index 0
 * is the oldest) and clearing all entries at once.
 */
package com.solvelix.wordstacks;

class PooledJobStack
{
    int size = 0;
    PooledJob[] items = new PooledJob[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final PooledJob pop()
    {
        // Requires isEmpty() to be false; the freed top slot is reset to empty.
        final PooledJob top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final PooledJob x)
    {
        if (size==Utils.arrayLength(items))
            items = (PooledJob[])Utils.resizeArray(items,size*2+10,PooledJob.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final PooledJob get(final int i)
    {
        // Reads from the bottom; i must be less than size.
        return items[i];
    }

    public final void clear()
    {
        // Resets the live slots to empty and keeps the capacity for reuse.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final PooledJobStack self() { return this; }
    static PooledJob empty;
}
