package com.solvelix.wordstacks;

class CueIterator extends PoolableBase
{
    static CueIteratorPool pool;

    PuzzleLevelList source = null;

    int index = 0;

    public static CueIterator obtain(PuzzleLevelList list)
    {
        // Handles may come from the pool, so source and index are reset on every obtain.
        CueIterator it = acquire();
        it.source = list;
        it.index = 0;
        it.schedule();
        return it;
    }

    public static CueIterator acquire()
    {
        CueIterator handle;
        if (CueIterator.pool.isEmpty())
        {
            handle = new CueIterator();
            handle.init();
        }
        else
        {
            handle = CueIterator.pool.pop();
        }
        return handle;
    }

    // Returns this iterator to the pool.
    @Override
    public int execute()
    {
        // Dropping source keeps the pooled iterator from holding the list. Do not use the iterator
        // after this.
        this.source = null;
        CueIterator.pool.push(this);
        return 0;
    }

    public final CueIterator init()
    {
        super.self();
        return this;
    }

    public boolean hasNext()
    {
        return this.index < this.source.size();
    }

    public PuzzleLevel next()
    {
        return this.source.items[this.index++];
    }
}
