/*
 * Pooled forward iterator over the int items of an IntArrayList: obtain reuses a handle from the
 * static pool or builds one, binds the list, rewinds to 0 and calls schedule(); execute() unbinds
 * it and returns it to the pool.
 */
package com.solvelix.wordstacks;

class TokenIterator extends PoolableBase
{
    /**
     * Must be assigned before acquire runs, since acquire calls isEmpty on it.
     */
    static TokenIteratorPool pool;

    IntArrayList source = null;

    int index = 0;

    public static TokenIterator obtain(IntArrayList list)
    {
        TokenIterator it = acquire();
        it.source = list;
        it.index = 0;
        it.schedule();
        return it;
    }

    public static TokenIterator acquire()
    {
        TokenIterator handle;
        if (TokenIterator.pool.isEmpty())
        {
            handle = new TokenIterator();
            handle.init();
        }
        else
        {
            handle = TokenIterator.pool.pop();
        }
        return handle;
    }

    // Returns this iterator to the pool.
    @Override
    public int execute()
    {
        // After this, hasNext throws NullPointerException until obtain binds a new list.
        this.source = null;
        TokenIterator.pool.push(this);
        return 0;
    }

    public final TokenIterator init()
    {
        super.self();
        return this;
    }

    public boolean hasNext()
    {
        return this.index < this.source.count();
    }

    /**
     * No bounds check: call hasNext first, as only the array length limits this read.
     */
    public int next()
    {
        return this.source.items[this.index++];
    }
}
