/*
 * Growable list of PendingNodeOp entries that supports stack-style push and pop, indexed reads and
 * clearing.
 */
package com.solvelix.wordstacks;

class PendingNodeOpList
{
    int size = 0;
    PendingNodeOp[] items = new PendingNodeOp[0];

    public final int size()
    {
        return size;
    }

    public final PendingNodeOp pop()
    {
        // Requires size > 0; it removes the last-pushed entry and resets its slot to empty.
        final PendingNodeOp top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final PendingNodeOp x)
    {
        if (size==Utils.arrayLength(items))
            items = (PendingNodeOp[])Utils.resizeArray(items,size*2+10,PendingNodeOp.class);
        items[size++] = x;
    }

    public final PendingNodeOp get(final int i)
    {
        // Valid for i in [0, size); no check is made against size.
        return items[i];
    }

    public final void clear()
    {
        // Only live slots are reset to empty, and the capacity is kept.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final PendingNodeOpList self() { return this; }
    static PendingNodeOp empty;
}
