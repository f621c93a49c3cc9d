/*
 * Append-only growable list of Prize objects that keeps its array between clears. get returns null
 * for an index outside 0 to size-1 instead of throwing, and add grows capacity from 0 to 10, then
 * 30, then 70.
 */
package com.solvelix.wordstacks;

class PrizeList
{
    static Prize blank;
    Prize[] items;
    int size;

    PrizeList()
    {
        items = new Prize[0];
        size = 0;
    }

    public final PrizeList init()
    {
        return this;
    }

    public final void clear()
    {
        // Only the used slots are overwritten with blank; capacity stays, so refilling needs no
        // new array.
        for(int i = 0; i < size; i++)
            items[i] = blank;
        size = 0;
    }

    public final Prize get(int index)
    {
        if (index < 0 || index >= size)
            return null;
        else
            return items[index];
    }

    public final int size()
    {
        return size;
    }

    public final void add(Prize item)
    {
        if (size == Utils.arrayLength(items))
            this.items = (Prize[]) Utils.resizeArray(items, size * 2 + 10, Prize.class);
        this.items[size] = item;
        this.size++;
    }


}
