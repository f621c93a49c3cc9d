/*
 * Growable list of FeedStory entries in the first size slots of items, supporting append, indexed
 * reads, removal by index and clearing.
 */
package com.solvelix.wordstacks;

class FeedStoryList
{
    int size = 0;
    FeedStory[] items = new FeedStory[0];

    public final void clear()
    {
        // Resets only the live slots to empty and keeps the array's capacity.
        for (int i = 0; i<size; i++)
            items[i] = empty;
        size = 0;
    }

    public final void push(final FeedStory x)
    {
        if (size==Utils.arrayLength(items))
            items = (FeedStory[])Utils.resizeArray(items,size*2+10,FeedStory.class);
        items[size++] = x;
    }

    public final int size()
    {
        return size;
    }

    public final FeedStory get(final int i)
    {
        return items[i];
    }

    public final void removeAt(int i)
    {
        // Shifts every later entry down by one to keep order; e.g. removing index 1 from [A,B,C]
        // gives [A,C]. i must lie in [0, size).
        while (i<size-1)
        {
            items[i] = items[i+1];
            i++;
        }
        items[--size] = empty;
    }

    public final FeedStoryList self() { return this; }
    static FeedStory empty;
}
