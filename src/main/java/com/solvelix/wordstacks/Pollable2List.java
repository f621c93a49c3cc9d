package com.solvelix.wordstacks;

/**
 * List of Pollable2: AsyncRunner's registered sources, kept in registration order.
 */
class Pollable2List
{
    Pollable2[] items = new Pollable2[0];
    int size = 0;

    public final Pollable2List self ()
    {
        return this;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final Pollable2 getItem (final int index)
    {
        if (index < 0 || index >= this.size)
            return null;
        return this.items[index];
    }

    public final boolean contains (final Pollable2 item)
    {
        for (int i = 0; i < this.size; i ++)
            if (this.items[i] == item)
                return true;
        return false;
    }

    /**
     * Capacity grows as size*2+10, so the first add allocates 10 slots.
     */
    public final void add (final Pollable2 item)
    {
        if (this.size == Utils.arrayLength(this.items))
            this.items = (Pollable2[]) Utils.resizeArray(this.items, this.size * 2 + 10, Pollable2.class);
        this.items[this.size] = item;
        this.size ++;
    }

    /**
     * Removes the first occurrence; later items shift left, keeping their order.
     */
    public final boolean remove (final Pollable2 item)
    {
        for (int i = 0; i < this.size; i ++)
        {
            if (this.items[i] == item)
            {
                for (int j = i; j < this.size - 1; j ++)
                    this.items[j] = this.items[j + 1];
                this.size --;
                this.items[this.size] = null;
                return true;
            }
        }
        return false;
    }
}
