package com.solvelix.wordstacks;

class PooledArrayIterator extends ArrayIterator
{
    static PooledArrayIteratorPool iteratorPool;

    /**
     * Starts at source.count and walks down, so items come out newest first. Items added after
     * obtain are not visited.
     */
    public static PooledArrayIterator obtain(ActionQueue3 source)
    {
        PooledArrayIterator resumer = acquire();
        resumer.source = source;
        resumer.index = source.count;
        resumer.schedule();
        return resumer;
    }

    public static PooledArrayIterator acquire()
    {
        PooledArrayIterator result;
        if (PooledArrayIterator.iteratorPool.isEmpty())
        {
            result = new PooledArrayIterator();
            result.initPooled();
        }
        else
        {
            result = PooledArrayIterator.iteratorPool.pop();
        }
        return result;
    }

    @Override
    public final int execute()
    {
        // Clears source and returns this iterator to the pool. Using it again needs a fresh
        // obtain.
        this.source = null;
        PooledArrayIterator.iteratorPool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return this.index > 0;
    }

    @Override
    public final DefaultUpdater next()
    {
        ActionQueue3 tempSource = this.source;
        this.index -= 1;
        return tempSource.items[this.index];
    }

    public final PooledArrayIterator initPooled()
    {
        super.init();
        return this;
    }
}
