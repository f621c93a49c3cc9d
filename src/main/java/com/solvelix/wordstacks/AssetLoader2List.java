/*
 * Growable list of AssetLoader2 entries stored in the first size slots of items, with isEmpty and
 * size for checks and view for iteration through an AssetLoader2ListIterator.
 */
package com.solvelix.wordstacks;

class AssetLoader2List
{
    int size = 0;
    AssetLoader2[] items = new AssetLoader2[0];

    public final void push(final AssetLoader2 x)
    {
        // A full array is replaced at capacity size*2+10, e.g. 10 after the first push, then 30.
        if (size==Utils.arrayLength(items))
            items = (AssetLoader2[])Utils.resizeArray(items,size*2+10,AssetLoader2.class);
        items[size++] = x;
    }

    public final boolean isEmpty()
    {
        return size==0;
    }

    public final AssetLoader2ListIterator view()
    {
        return new AssetLoader2ListIterator().init(this);
    }

    public final int size()
    {
        return size;
    }

    public final void clear()
    {
        // Only the live slots are reset to empty; capacity is kept for reuse.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final AssetLoader2List self() { return this; }

    static AssetLoader2 empty;
}
