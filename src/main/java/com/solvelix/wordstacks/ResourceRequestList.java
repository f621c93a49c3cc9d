/*
 * Growable list of ResourceRequest entries in the first size slots of items, with append, indexed
 * reads and clearing.
 */
package com.solvelix.wordstacks;

class ResourceRequestList
{
    int size = 0;
    ResourceRequest[] items = new ResourceRequest[0];

    public final void push(final ResourceRequest x)
    {
        // A full array is replaced at capacity size*2+10, e.g. 0, 10, 30.
        if (size==Utils.arrayLength(items))
            items = (ResourceRequest[])Utils.resizeArray(items,size*2+10,ResourceRequest.class);
        items[size++] = x;
    }

    public final ResourceRequest get(final int i)
    {
        return items[i];
    }

    public final int size()
    {
        return size;
    }

    public final void clear()
    {
        // Resets the live slots to empty and keeps the capacity for further pushes.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final ResourceRequestList self() { return this; }
    static ResourceRequest empty;
}
