/*
 * LIFO stack of PoolEntryStack objects, so each entry is itself a stack; the top is items[size-1].
 */
package com.solvelix.wordstacks;

class PoolEntryStackStack
{
    int size = 0;
    PoolEntryStack[] items = new PoolEntryStack[0];

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final PoolEntryStack pop()
    {
        // Call only when isEmpty() is false; the freed slot is set to empty.
        final PoolEntryStack top = items[--size];
        items[size] = empty;
        return top;
    }

    public final void push(final PoolEntryStack x)
    {
        // Capacity becomes size*2+10 when full: 10, then 30, then 70.
        if (size==Utils.arrayLength(items))
            items = (PoolEntryStack[])Utils.resizeArray(items,size*2+10,PoolEntryStack.class);
        items[size++] = x;
    }

    public final PoolEntryStackStack self() { return this; }
    static PoolEntryStack empty;
}
