/*
 * Walks a linked chain of ProgressNode objects, yielding each node's record, and reuses iterator
 * instances through a static stack. obtainFor takes an iterator from the pool or builds one,
 * points it at the first node and calls schedule(). execute() clears the node reference and pushes
 * the instance back. The static pool must be assigned before obtain() runs.
 */
package com.solvelix.wordstacks;

class PooledNodeIterator extends PoolableBase
{
    static PooledNodeIteratorStack pool;
    ProgressNode current = null;

    public final boolean hasMore()
    {
        return current != null;
    }

    public final ProgressRecord next() 
    {
        ProgressNode n = current;
        // Advances before returning, so hasMore() turns false right after the last node's record
        // is handed out.
        current = n.getNext();
        return n.record;
    }

    @Override
    public final int execute()
    {
        current = null;
        pool.push(this);
        return 0;
    }

    public final PooledNodeIterator initialize()
    {
        super.self();
        return this;
    }

    static public PooledNodeIterator obtain()
    {
        PooledNodeIterator result;
        if(pool.isEmpty())
        {
            result = new PooledNodeIterator();
            result.initialize();
        }
        else
        {
            result = pool.pop();
        }
        return result;
    }

    static public PooledNodeIterator obtainFor(ProgressNode node)
    {
        PooledNodeIterator it = obtain();
        it.current = node;
        it.schedule();
        return it;
    }
}
