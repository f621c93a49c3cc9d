package com.solvelix.wordstacks;

/**
 * Growable array of KeyValueHolder; capacity grows to count*2+10 when full.
 */
class KeyValueHolderList
{
    KeyValueHolder[] items;
    int count;

    KeyValueHolderList()
    {
        this.items = new KeyValueHolder[0];
        this.count = 0;
    }

    public final KeyValueHolderList init()
    {
        return this;
    }

    public final void add(KeyValueHolder holder)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (KeyValueHolder[]) Utils.resizeArray(this.items, this.count * 2 + 10, KeyValueHolder.class);
        }
        this.items[this.count] = holder;
        this.count++;
    }

    public final int getCount()
    {
        return this.count;
    }

    /**
     * A new cursor over the items, from the first.
     */
    public final KeyValueHolderCursor cursor()
    {
        return new KeyValueHolderCursor().wrap(this);
    }
}
