/*
 * Collects TrackingCondition items: add appends, clear empties, acquire returns an iterator over
 * them, and getSize counts them.
 */
package com.solvelix.wordstacks;

class TrackingConditionList
{
    public final void clear ()
    {
        // Live slots are reset to the shared empty value, and the capacity is kept for reuse.
        for (int i = 0; i < this.size; i ++)
            this.items[i] = empty;
        this.size = 0;
    }

    public final void add (final TrackingCondition item)
    {
        // A full array grows to size * 2 + 10 slots, for example from 10 to 30.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (TrackingCondition[]) Utils.resizeArray(this.items, this.size * 2 + 10, TrackingCondition.class);
        this.items[this.size ++] = item;
    }

    TrackingCondition[] items;
    public final TrackingConditionIterator acquire ()
    {
        // initialized is static, so only the first acquire on any TrackingConditionList gets a pooled iterator;
        // later calls create new ones.
        final TrackingConditionIterator i = initialized != 0 ? TrackingConditionIterator.create(this) : PooledTrackingConditionIterator.obtain(this);
        // The static flag is set after the choice and never cleared in this class, so the pooled
        // branch is taken once.
        initialized = 1;
        return i;
    }

    static TrackingCondition empty;

    int size;

    static int initialized;

    TrackingConditionList ()
    {
        int initialCapacity = 0;
        this.items = new TrackingCondition[initialCapacity];
        this.size = 0;
    }

    public final int getSize ()
    {
        return this.size;
    }

    public final TrackingConditionList self ()
    {
        return this;
    }
}
