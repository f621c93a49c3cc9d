/*
 * Pooled forward iterator over a PuzzleLevelList: obtain takes a recycled or new handle, binds the
 * list, rewinds index to 0 and calls schedule(), and execute() unbinds it and returns it to the
 * static pool.
 */
package com.solvelix.wordstacks;

class PuzzleLevelIterator extends PoolableBase
{
    static PuzzleLevelIteratorPool pool;

    PuzzleLevelList source = null;

    int index = 0;

    public static PuzzleLevelIterator obtain(PuzzleLevelList list)
    {
        PuzzleLevelIterator it = acquire();
        it.source = list;
        // The rewind is needed because a pooled handle keeps the index it reached before.
        it.index = 0;
        it.schedule();
        return it;
    }

    public static PuzzleLevelIterator acquire()
    {
        PuzzleLevelIterator handle;
        if (PuzzleLevelIterator.pool.isEmpty())
        {
            handle = new PuzzleLevelIterator();
            handle.init();
        }
        else
        {
            handle = PuzzleLevelIterator.pool.pop();
        }
        return handle;
    }

    // Returns this iterator to the pool.
    @Override
    public int execute()
    {
        // With source null, hasNext and next throw NullPointerException, so a handle must not be
        // used after execute.
        this.source = null;
        PuzzleLevelIterator.pool.push(this);
        return 0;
    }

    public final PuzzleLevelIterator init()
    {
        super.self();
        return this;
    }

    public boolean hasNext()
    {
        return this.index < this.source.size();
    }

    /**
     * Reads items[index] then advances; nothing checks bounds, so call hasNext first.
     */
    public PuzzleLevel next()
    {
        return this.source.items[this.index++];
    }
}
