/*
 * Growable last-in, first-out stack of TileIterator objects, backed by an array and a size count.
 * pop returns null when empty and overwrites the vacated slot with blank.
 */
package com.solvelix.wordstacks;

class TileIteratorStack
{
    static TileIterator blank;
    TileIterator[] items;
    int size;

    TileIteratorStack()
    {
        items = new TileIterator[0];
        size = 0;
    }

    public final TileIteratorStack getSelf()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return (size == 0);
    }

    public final TileIterator pop()
    {
        if (size > 0)
        {
            size--;
            TileIterator item = items[size];
            items[size] = blank;
            return item;
        }
        return null;
    }

    public final void push(TileIterator item)
    {
        // Capacity grows from 0 to 10, then 30, then 70.
        if (size == Utils.arrayLength(items))
        {
            items = (TileIterator[]) Utils.resizeArray(items, size * 2 + 10, TileIterator.class);
        }
        items[size] = item;
        size++;
    }


}
