package com.solvelix.wordstacks;

/**
 * The walk ItemList4.acquire hands out first: an ActionRunner2 that starts at the end of the list
 * and yields its ColorTintNodes last first (as PooledReverseIterator does for RewardInfoList).
 */
class PooledTjEntry extends ActionRunner2
{
    static FoStack pool;

    public static PooledTjEntry obtain(ItemList4 array)
    {
        PooledTjEntry result = acquireReverse();
        result.array = array;
        result.index = array.count;
        result.schedule();
        return result;
    }

    public static PooledTjEntry acquireReverse()
    {
        if (PooledTjEntry.pool.isEmpty())
        {
            PooledTjEntry result = new PooledTjEntry();
            result.initPooled();
            return result;
        }
        return PooledTjEntry.pool.pop();
    }

    @Override
    public final int execute()
    {
        this.array = null;
        PooledTjEntry.pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return this.index > 0;
    }

    @Override
    public final ColorTintNode next()
    {
        this.index--;
        return this.array.items[this.index];
    }
}
