/*
 * Append-only list of GridPoint values that can be copied out as an array of exactly size
 * elements.
 */
package com.solvelix.wordstacks;

class GridPointList
{
    int size = 0;
    GridPoint[] items = new GridPoint[0];

    public final void push(final GridPoint x)
    {
        if (size==Utils.arrayLength(items))
            items = (GridPoint[])Utils.resizeArray(items,size*2+10,GridPoint.class);
        items[size++] = x;
    }

    public final GridPoint[] toArray()
    {
        // The result has length size, not the array's capacity, so unused tail slots are left out.
        final GridPoint[] a = new GridPoint[size];
        for (int i = 0; i<size; i++)
            a[i] = items[i];
        return a;
    }

    public final GridPointList self() { return this; }
}
