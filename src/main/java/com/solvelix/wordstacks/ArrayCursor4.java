/*
 * Forward cursor over a PathList's items, bounded by size().
 */
package com.solvelix.wordstacks;

class ArrayCursor4
{
    PathList array = null;
    int index = 0;

    public final ArrayCursor4 setArray(PathList value)
    {
        array = value;
        return this;
    }

    public final boolean hasMore()
    {
        return index < array.size();
    }
    
    public final PurchaseInfo next() 
    {
        // Returns items[index], then advances: index 0 yields items[0] and leaves index at 1.
        return array.items[++index - 1];
    }
}
