/*
 * Request objects recycled through a static PooledRequestStack. obtain takes one from the pool or
 * creates it, binds a TreeMapBase to it and schedules it; execute unbinds the target and pushes
 * the object back.
 */
package com.solvelix.wordstacks;

class PooledRequest extends PoolableBase
{
    static PooledRequestStack pool;
    TreeMapBase target;

    public PooledRequest()
    {
        this.target = null;
    }

    public static PooledRequest obtain(TreeMapBase source)
    {
        PooledRequest it = acquire();
        it.target = source;
        it.schedule();
        return it;
    }

    public static PooledRequest acquire()
    {
        // The static pool must be set before the first call.
        if (PooledRequest.pool.isEmpty())
        {
            PooledRequest it = new PooledRequest();
            it.init();

            return it;
        }
        else
        {
            return PooledRequest.pool.pop();
        }
    }

    @Override
    public final int execute()
    {
        // After execute the object is back in the pool, so callers must drop their reference to
        // it.
        this.target = null;

        PooledRequest.pool.push(this);

        return 0;
    }

    public final PooledRequest init()
    {
        super.self();
        return this;
    }

    public final PooledNodeList keys()
    {
        // Valid only between obtain and execute, while target is set.
        return PooledNodeList.of(this.target.maximum());
    }
}
