/*
 * Hands out reusable cursors over an ItemList4. obtain reuses a runner from the static pool or
 * builds one, points it at the list from index 0 and calls schedule; hasNext and next then read
 * the items in order. execute clears the list reference and pushes the runner back onto the pool,
 * so a caller must drop it after that.
 */
package com.solvelix.wordstacks;

class ActionRunner2 extends PoolableBase
{
    static ActionRunner2Pool pool;
    ItemList4 array;
    int index;

    public static ActionRunner2 obtain(ItemList4 array)
    {
        ActionRunner2 resumer = acquire();
        resumer.array = array;
        resumer.index = 0;
        resumer.schedule();
        return resumer;
    }

    public static ActionRunner2 acquire()
    {
        ActionRunner2 result;
        if (ActionRunner2.pool.isEmpty())
        {
            result = new ActionRunner2();
            result.initPooled();
        }
        else
        {
            result = ActionRunner2.pool.pop();
        }
        return result;
    }

    public ActionRunner2()
    {
        this.array = null;
        this.index = 0;
    }

    @Override
    public int execute()
    {
        this.array = null;
        ActionRunner2.pool.push(this);
        return 0;
    }

    public final ActionRunner2 initPooled()
    {
        super.self();
        return this;
    }

    public boolean hasNext()
    {
        return this.index < this.array.size();
    }

    /**
     * No bounds check here, so call hasNext first.
     */
    public ColorTintNode next()
    {
        int current = this.index;
        this.index = current + 1;
        return this.array.items[current];
    }
}
