package com.solvelix.wordstacks;

/**
 * Growable array of EmitterTicker, kept in insertion order. removeFirst shifts the rest down.
 */
class EmitterTickerList
{
    EmitterTicker[] items;
    int count;
    static EmitterTicker emptySlot;

    public final EmitterTickerList init()
    {
        this.items = new EmitterTicker[0];
        this.count = 0;
        return this;
    }

    public final int size()
    {
        return this.count;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final void addLast(EmitterTicker item)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // Grows to count*2+10 slots when full.
            this.items = (EmitterTicker[]) Utils.resizeArray(this.items, this.count * 2 + 10, EmitterTicker.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Returns null when empty.
     */
    public final EmitterTicker removeFirst()
    {
        if (this.count == 0)
        {
            return null;
        }
        EmitterTicker first = this.items[0];
        for (int i = 1; i < this.count; i++)
        {
            this.items[i - 1] = this.items[i];
        }
        this.count--;
        this.items[this.count] = emptySlot;
        return first;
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
     * Each call returns a new iterator from the first item.
     */
    public final D7Iterator enumerate()
    {
        return new D7Iterator().setSource(this);
    }
}
