package com.solvelix.wordstacks;

/**
 * Growable array of a widget's child Widgets, in the order they were added.
 */
class ChildList
{
    Widget[] items;
    int count;
    static Widget emptySlot;

    public final ChildList init()
    {
        this.items = new Widget[0];
        this.count = 0;
        return this;
    }

    public final int size()
    {
        return this.count;
    }

    /**
     * No check against count.
     */
    public final Widget get(int index)
    {
        return this.items[index];
    }

    public final void add(Widget item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // Grows to count*2+10 slots when full.
            this.items = (Widget[]) Utils.resizeArray(this.items, this.count * 2 + 10, Widget.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Removes every occurrence of item (by reference) and keeps the order of the rest.
     */
    public final void remove(Widget item)
    {
        int j = 0;
        for (int i = 0; i < this.count; i++)
        {
            if (this.items[i] != item)
            {
                this.items[j] = this.items[i];
                j++;
            }
        }
        for (int i = j; i < this.count; i++)
        {
            this.items[i] = emptySlot;
        }
        this.count = j;
    }

    public final void clear()
    {
        for (int i = 0; i < this.count; i++)
        {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    /**
     * Each call returns a new cursor from the first child.
     */
    public final ArrayCursor iterator()
    {
        return new ArrayCursor().setArray(this);
    }
}
