/*
 * A pooled iterator that walks an ActionQueue3's items backward. obtain captures the queue's count
 * as the start index, and next decrements before reading, so a count of 3 yields items 2, 1, 0 and
 * then hasNext is false. Items added after obtain are not visited. execute clears the source and
 * pushes the iterator back onto the static iteratorPool for the next acquire.
 */
package com.solvelix.wordstacks;

class PooledArrayIterator2 extends ArrayIterator
{
    static PooledArrayIteratorPool iteratorPool;

    public static PooledArrayIterator2 obtain(ActionQueue3 source)
    {
        PooledArrayIterator2 resumer = acquire();
        resumer.source = source;
        resumer.index = source.count;
        resumer.schedule();
        return resumer;
    }

    public static PooledArrayIterator2 acquire()
    {
        PooledArrayIterator2 result;
        if (PooledArrayIterator2.iteratorPool.isEmpty())
        {
            result = new PooledArrayIterator2();
            result.initPooled();
        }
        else
        {
            result = PooledArrayIterator2.iteratorPool.pop();
        }
        return result;
    }

    @Override
    public final int execute()
    {
        this.source = null;
        PooledArrayIterator2.iteratorPool.push(this);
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

    public final PooledArrayIterator2 initPooled()
    {
        super.init();
        return this;
    }
}
