/*
 * Growable last-in, first-out stack of CellIterator objects, backed by an array and a size count.
 * pop returns null when empty and overwrites the vacated slot with blank.
 */
package com.solvelix.wordstacks;

class KwIteratorStack
{
    static CellIterator blank;
    CellIterator[] items;
    int size;

    KwIteratorStack()
    {
        items = new CellIterator[0];
        size = 0;
    }

    public final KwIteratorStack getSelf()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return (size == 0);
    }

    public final CellIterator pop()
    {
        if (size > 0)
        {
            size--;
            CellIterator item = items[size];
            items[size] = blank;
            return item;
        }
        return null;
    }

    public final void push(CellIterator item)
    {
        // Capacity grows from 0 to 10, then 30, then 70.
        if (size == Utils.arrayLength(items))
        {
            items = (CellIterator[]) Utils.resizeArray(items, size * 2 + 10, CellIterator.class);
        }
        items[size] = item;
        size++;
    }


}
