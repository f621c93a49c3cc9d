/*
 * Append-only list of StoreRule with a size query and an iterator from acquire.
 */
package com.solvelix.wordstacks;

class StoreRuleList
{
    public final void add (final StoreRule item)
    {
        // Growth to size * 2 + 10 slots means the first add allocates 10 and the eleventh grows
        // the array to 30.
        if (this.size == Utils.arrayLength(this.items))
            this.items = (StoreRule[]) Utils.resizeArray(this.items, this.size * 2 + 10, StoreRule.class);
        this.items[this.size ++] = item;
    }

    public final StoreRuleIterator acquire ()
    {
        // initialized is static, so only the first acquire on any StoreRuleList is pooled.
        final StoreRuleIterator i = initialized != 0 ? StoreRuleIterator.create(this) : PooledStoreRuleIterator.obtain(this);
        // The static flag is never cleared in this class, so the pooled branch runs once while the
        // class stays loaded.
        initialized = 1;
        return i;
    }

    public final int getSize ()
    {
        return this.size;
    }

    int size;

    static int initialized;

    StoreRule[] items;
    static StoreRule empty;

    public final StoreRuleList self ()
    {
        return this;
    }

    StoreRuleList ()
    {
        int initialCapacity = 0;
        this.items = new StoreRule[initialCapacity];
        this.size = 0;
    }
}
