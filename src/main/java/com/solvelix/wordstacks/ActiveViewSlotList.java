/*
 * Growable array list of ActiveViewSlot references with append, indexed read, shifting removal and
 * clear; count tracks used slots while items may hold spare capacity.
 */
package com.solvelix.wordstacks;

class ActiveViewSlotList
{
    static ActiveViewSlot pool;
    ActiveViewSlot[] items;
    int count;

    public ActiveViewSlotList()
    {
        this.items = new ActiveViewSlot[0];
        this.count = 0;
    }

    public final ActiveViewSlotList self()
    {
        return this;
    }

    public final void clear()
    {
        int i = 0;
        while (i < this.count)
        {
            // Vacated slots get the static pool field instead of keeping their old references.
            this.items[i] = ActiveViewSlotList.pool;
            i++;
        }
        this.count = 0;
    }

    public final ActiveViewSlot get(int index)
    {
        // Reads the backing array directly, so only indices below size() refer to items that were
        // added.
        return this.items[index];
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final int size()
    {
        return this.count;
    }

    public final void add(ActiveViewSlot it)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // A full array grows to count*2+10 slots, so capacity goes 0, 10, 30, 70.
            this.items = (ActiveViewSlot[]) Utils.resizeArray(this.items, this.count * 2 + 10, ActiveViewSlot.class);
        }
        this.items[this.count] = it;
        this.count++;

    }

    public final void removeAt(int index)
    {
        int n=index;
        // Shifts every later item one slot left; removing index 1 of [a, b, c] leaves [a, c].
        while (n+1 < this.count)
        {
            this.items[n] = (this.items[n+1]);
            n+=1;

        }
        this.count -= 1;
        this.items[this.count] = ActiveViewSlotList.pool;
    }
}
