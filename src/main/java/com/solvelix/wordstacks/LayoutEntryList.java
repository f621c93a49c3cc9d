/*
 * Growable list of LayoutEntry objects in the first size slots of items. It can be used as a stack
 * through push and pop or as a list through get, removeAt and remove, and identity comparison goes
 * through same.
 */
package com.solvelix.wordstacks;

class LayoutEntryList
{
    int size = 0;
    LayoutEntry[] items = new LayoutEntry[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final LayoutEntry pop()
    {
        // Requires isEmpty() to be false; the top is the last live slot.
        final LayoutEntry top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final LayoutEntry x)
    {
        if (size==Utils.arrayLength(items))
            items = (LayoutEntry[])Utils.resizeArray(items,size*2+10,LayoutEntry.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final LayoutEntry get(final int i)
    {
        return items[i];
    }

    public final void removeAt(int i)
    {
        // Shifts later entries down one place to keep order; i must be in [0, size).
        while (i<size-1)
        {
            items[i] = items[i+1];
            i++;
        }
        items[--size] = empty;
    }

    // Removes every occurrence of x, compacting the array in place.
    public final void remove(final LayoutEntry x)
    {
        final int oldSize = size;
        int j = 0;
        while (j<size)
        {
            if (!same(items[j],x))
            {
                j++;
                continue;
            }
            // The run of matches starting here is skipped and the rest shifted over it in one
            // pass, and scanning resumes at i+1; e.g. [x,A,x,x] becomes [A,x,x], then [A].
            int i = j++;
            final int next = j;
            while (j<size&&same(items[j],x))
                j++;
            while (j<size)
            {
                items[i++] = items[j++];
            }
            size -= j-i;
            j = next;
        }
        // Slots between the new size and oldSize hold stale copies and are reset to empty.
        for (int i = size; i<oldSize; i++)
            items[i] = empty;
    }

    public final LayoutEntryList self() { return this; }

    public final boolean same(final LayoutEntry a,final LayoutEntry b)
    {
        return a==b;
    }

    static LayoutEntry empty;
}
