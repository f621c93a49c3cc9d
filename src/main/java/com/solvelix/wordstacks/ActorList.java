/*
 * Growable list of Widget references kept in insertion order in the first size slots of items.
 * view hands the list to an ActorListIterator, and remove matches by identity through same.
 */
package com.solvelix.wordstacks;

class ActorList
{
    int size;
    Widget[] items;

    ActorList()
    {
        size = 0;
        items = new Widget[0];
    }

    public final ActorListIterator view()
    {
        return new ActorListIterator().init(this);
    }

    public final int size()
    {
        return size;
    }

    public final Widget get(final int i)
    {
        return items[i];
    }

    public final void push(final Widget x)
    {
        // Growth to size*2+10 gives capacities 0, 10, 30, 70 as pushes continue.
        if (size==Utils.arrayLength(items))
            items = (Widget[])Utils.resizeArray(items,size*2+10,Widget.class);
        items[size++] = x;
    }

    // Removes every occurrence of x, compacting the array in place.
    public final void remove(final Widget x)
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
            // Each run of adjacent matches is cut with one shift, and scanning resumes at i+1
            // because the item shifted into slot i is known not to match; e.g. [A,x,x,B,x,C]
            // becomes [A,B,x,C], then [A,B,C].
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
        // Slots from the new size up to oldSize still hold shifted leftovers, so they are reset to
        // empty.
        for (int i = size; i<oldSize; i++)
            items[i] = empty;
    }

    public final void clear()
    {
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final ActorList self() { return this; }

    public final boolean same(final Widget a,final Widget b)
    {
        return a==b;
    }

    static Widget empty;
}
