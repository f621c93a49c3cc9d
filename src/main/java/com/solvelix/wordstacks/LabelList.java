/*
 * Growable list of Label references with bounds-checked reads, clear, and an iterator factory
 * whose choice of iterator type depends on a flag shared by every LabelList.
 */
package com.solvelix.wordstacks;

class LabelList
{
    static Label pool;
    static int sharedFlag;
    Label[] items;
    int count;

    public LabelList()
    {
        this.items = new Label[0];
        this.count = 0;
    }

    public final LabelList self()
    {
        return this;
    }

    public final void clear()
    {
        int i = 0;
        while (i < this.count)
        {
            // Cleared slots take the static pool field instead of keeping their old labels.
            this.items[i] = LabelList.pool;
            i++;
        }
        this.count = 0;
    }

    public final Label get(int index)
    {
        // Out-of-range indices, including negative ones, return null instead of throwing.
        if (index >= 0 && index < this.count)
        {
            return this.items[index];
        }
        else
        {
            return null;
        }
    }

    public final Label first()
    {
        // Returns null when the list is empty.
        if (this.count > 0)
        {
            return this.items[0];
        }
        else
        {
            return null;
        }
    }

    public final int size()
    {
        return this.count;
    }

    public final PooledIterator2 createIterator()
    {
        PooledIterator2 it;
        // sharedFlag is static, so only the first call across all lists uses LabelReverseIterator; every
        // later call uses PooledIterator2.obtain.
        if (LabelList.sharedFlag != 0)
        {
            it = PooledIterator2.obtain(this);
        }
        else
        {
            it = LabelReverseIterator.createFor(this);
        }
        // The flag is set only after the choice is made, so the very first call still takes the
        // LabelReverseIterator path.
        LabelList.sharedFlag = 1;
        return it;
    }

    public final void add(Label label)
    {
        if (this.count == Utils.arrayLength(this.items))
        {
            // A full array grows to count*2+10 slots.
            this.items = (Label[]) Utils.resizeArray(this.items, this.count * 2 + 10, Label.class);
        }
        this.items[this.count] = label;
        this.count++;

    }
}
