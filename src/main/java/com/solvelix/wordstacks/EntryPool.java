package com.solvelix.wordstacks;

class EntryPool
{
    static Element pool;
    Element[] items;
    int count;

    public EntryPool()
    {
        this.items = new Element[0];
        this.count = 0;
    }

    public final EntryPool self()
    {
        return this;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    /**
     * Returns null when empty.
     */
    public final Element pop()
    {
        Element entry;
        if (this.count > 0)
        {
            this.count -= 1;
            entry = (this.items[this.count]);
            this.items[this.count] = EntryPool.pool;
        }
        else
        {
            entry = null;
        }
        return entry;
    }

    public final void push(Element entry)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // Grows to count*2+10 slots when full.
            this.items = (Element[]) Utils.resizeArray(this.items, this.count * 2 + 10, Element.class);
        }
        this.items[this.count] = entry;
        this.count++;

    }
}
