/*
 * Reusable forward iterator over a chain of TreeNode10 nodes, returning each node's NodeBehavior.
 * obtain takes an instance from the shared static pool or builds a new one, points it at the chain
 * head and calls the inherited schedule. execute clears head and pushes the instance back onto the
 * pool, after which hasNext returns false until obtain reuses it.
 */
package com.solvelix.wordstacks;

class PooledNodeBehaviorIterator extends PoolableBase
{
    static NodeBehaviorIteratorPool pool;
    TreeNode10 head;

    PooledNodeBehaviorIterator()
    {
        head = null;
    }

    public static PooledNodeBehaviorIterator obtain(TreeNode10 pHead)
    {
        PooledNodeBehaviorIterator iterator = acquire();
        iterator.head = pHead;
        iterator.schedule();
        return iterator;
    }

    public static PooledNodeBehaviorIterator acquire()
    {
        PooledNodeBehaviorIterator pooled_iterator;
        // pool is static and must be assigned before the first acquire.
        if (pool.isEmpty())
        {
            pooled_iterator = new PooledNodeBehaviorIterator();
            pooled_iterator.init();
        }
        else
        {
            pooled_iterator = pool.pop();
        }
        return pooled_iterator;
    }

    @Override
    public final int execute()
    {
        head = null;
        pool.push(this);
        return 0;
    }

    public final PooledNodeBehaviorIterator init()
    {
        super.self();
        return this;
    }

    public final boolean hasNext()
    {
        return (head != null);
    }

    /**
     * Moves head along with nextNode(); iteration ends when that returns null. Call hasNext first,
     * because head is dereferenced here without a check.
     */
    public final NodeBehavior next()
    {
        TreeNode10 item = head;
        head = item.nextNode();
        return item.value;
    }


}
