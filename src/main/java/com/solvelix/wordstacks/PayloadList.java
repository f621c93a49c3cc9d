/*
 * Growable list of Payload references with clear, size checks and an iterator; the backing array
 * grows to count*2+10 slots when full.
 */
package com.solvelix.wordstacks;

class PayloadList
{
    static Payload pool;
    Payload[] items;
    int count;

    public PayloadList()
    {
        this.items = new Payload[0];
        this.count = 0;
    }

    public final PayloadList self()
    {
        return this;
    }

    public final void clear()
    {
        int i = 0;
        while (i < this.count)
        {
            // Cleared slots take the static pool field instead of keeping their old references.
            this.items[i] = PayloadList.pool;
            i++;
        }
        this.count = 0;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final int size()
    {
        return this.count;
    }

    public final PayloadIterator iterator()
    {
        // Each call makes a new PayloadIterator bound to this list.
        PayloadIterator list = new PayloadIterator();
        list.setSource(this);
        return list;
    }

    public final void add(Payload z)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (Payload[]) Utils.resizeArray(this.items, this.count * 2 + 10, Payload.class);
        }
        this.items[this.count] = z;
        this.count++;

    }

}
