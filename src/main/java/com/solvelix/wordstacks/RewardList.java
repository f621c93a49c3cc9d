/*
 * Growable array of Reward values: add appends, peek reads the most recent item without removing
 * it, and obtainIterator picks its iterator type from a static flag shared by all RewardList
 * instances.
 */
package com.solvelix.wordstacks;

class RewardList
{
    static int pooled;

    Reward[] items = new Reward[0];

    int count = 0;

    public final RewardList self()
    {
        return this;
    }

    // Returns the last item without removing it.
    public final Reward peek()
    {
        // An empty list yields null rather than an exception.
        if (this.count > 0)
        {
            return this.items[this.count - 1];
        }
        return null;
    }

    public final int getCount()
    {
        return this.count;
    }

    // The first call uses the pooled variant; later calls use the base iterator.
    public final CellIterator obtainIterator()
    {
        CellIterator it;
        // First call, with pooled still 0, returns RewardIterator.obtain(this); calls after it
        // return CellIterator.obtain(this).
        if (RewardList.pooled != 0)
        {
            it = CellIterator.obtain(this);
        }
        else
        {
            it = RewardIterator.obtain(this);
        }
        RewardList.pooled = 1;
        return it;
    }

    public final void add(Reward v)
    {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (Reward[]) Utils.resizeArray(this.items, this.count * 2 + 10, Reward.class);
        Reward[] items = this.items;
        int i = this.count;
        items[i] = v;
        this.count = i + 1;
    }
}
