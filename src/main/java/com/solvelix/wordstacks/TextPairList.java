package com.solvelix.wordstacks;

/**
 * Array of TextPair (an event tracker's queued instance/detail pairs), in the order they were added.
 */
class TextPairList
{
    static TextPair empty;
    TextPair[] items = new TextPair[0];
    int count = 0;

    public final TextPairList self()
    {
        return this;
    }

    public final void add(final TextPair item)
    {
        // Grows to count*2+10 when full.
        if (this.count == Utils.arrayLength(this.items))
            this.items = (TextPair[])Utils.resizeArray(this.items, this.count * 2 + 10, TextPair.class);
        this.items[this.count++] = item;
    }

    public final int size()
    {
        return this.count;
    }

    /**
     * Direct array read; index must be below the count.
     */
    public final TextPair get(final int index)
    {
        return this.items[index];
    }

    /**
     * Keeps capacity and only blanks the used slots.
     */
    public final void clear()
    {
        for (int i = 0; i < this.count; ++i)
            this.items[i] = TextPairList.empty;
        this.count = 0;
    }

    public final void addAll(final TextPairList other)
    {
        for (int i = 0; i < other.count; ++i)
            this.add(other.items[i]);
    }
}
