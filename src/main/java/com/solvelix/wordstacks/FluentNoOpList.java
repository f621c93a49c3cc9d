/*
 * Append-only growable list of FluentNoOp references whose contents can be copied out as an
 * exact-length array.
 */
package com.solvelix.wordstacks;

class FluentNoOpList
{
    FluentNoOp[] items;
    int count;

    public FluentNoOpList()
    {
        this.items = new FluentNoOp[0];
        this.count = 0;
    }

    public final FluentNoOpList self()
    {
        return this;
    }

    public final void add(FluentNoOp w)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            this.items = (FluentNoOp[]) Utils.resizeArray(this.items, this.count * 2 + 10, FluentNoOp.class);
        }
        this.items[this.count] = w;
        this.count++;

    }

    public final FluentNoOp[] toArray()
    {
        // The result has length count rather than the backing capacity, and later adds do not
        // change it.
        FluentNoOp[] result = new FluentNoOp[this.count];
        int i = 0;
        while (i < this.count)
        {
            result[i] = (this.items[i]);
            i++;
        }
        return result;
    }
}
