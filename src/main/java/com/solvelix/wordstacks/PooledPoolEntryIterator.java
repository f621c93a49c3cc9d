/*
 * Reusable forward iterator over a PoolEntryList's items array, bounded by getCount. obtain reuses
 * a pooled instance or makes one, binds the list, resets index to 0 and calls the inherited
 * schedule. execute drops the list and returns the instance to the static pool.
 */
package com.solvelix.wordstacks;

class PooledPoolEntryIterator extends PoolableBase
{
    static PoolEntryIteratorPool pool;
    PoolEntryList source;
    int index;

    PooledPoolEntryIterator()
    {
        source = null;
        index = 0;
    }

    public static PooledPoolEntryIterator obtain(PoolEntryList src)
    {
        PooledPoolEntryIterator iterator = acquire();
        iterator.source = src;
        // The reset is needed because a reused instance still holds the index where its last walk
        // stopped.
        iterator.index = 0;
        iterator.schedule();
        return iterator;
    }

    public static PooledPoolEntryIterator acquire()
    {
        PooledPoolEntryIterator pooled_iterator;
        if (pool.isEmpty())
        {
            pooled_iterator = new PooledPoolEntryIterator();
            pooled_iterator.init();
        }
        else
        {
            pooled_iterator = pool.pop();
        }
        return pooled_iterator;
    }

    @Override
    public int execute()
    {
        source = null;
        pool.push(this);
        return 0;
    }

    public final PooledPoolEntryIterator init()
    {
        super.self();
        return this;
    }


    public boolean hasNext()
    {
        return (index < source.getCount());
    }

    public PoolEntry next()
    {
        // Post-increment: with index 0 it returns items[0] and leaves index at 1, so index always
        // names the next item.
        int prevIndex = index;
        index = prevIndex + 1;
        return source.items[prevIndex];
    }


}
