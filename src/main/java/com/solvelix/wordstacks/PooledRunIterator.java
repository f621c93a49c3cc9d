/*
 * Iterates an InventoryItemList from its last item down to the first, reusing pooled instances.
 * obtainFor sets index to the list's count, so for count 3 next() returns items[2], items[1] and
 * items[0], and then hasMore() is false. execute() drops the list reference and pushes the
 * instance back onto the static pool, which must be assigned before obtain().
 */
package com.solvelix.wordstacks;

class PooledRunIterator extends RunIteratorBase
{
    static RunIteratorPool pool;
    @Override
    public final boolean hasMore()
    {
        return index > 0;
    }

    @Override
    public final InventoryItem next()
    {
        return source.items[--index];
    }

    public final PooledRunIterator initialize()
    {
        super.reset();
        return this;
    }

    @Override
    public final int execute()
    {
        source = null;
        pool.push(this);
        return 0;
    }

    static public PooledRunIterator obtain() 
    {
        PooledRunIterator result;
        if(pool.isEmpty()) 
        {
            result = new PooledRunIterator();
            result.initialize();
        }
        else 
        {
            result = pool.pop();
        }
        return result;
    }

    static public PooledRunIterator obtainFor(InventoryItemList elements) 
    {
        PooledRunIterator it = obtain();
        it.source = elements;
        it.index = elements.count;
        it.schedule();
        return it;
    }
}
