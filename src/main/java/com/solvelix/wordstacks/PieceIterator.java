/*
 * A reusable cursor over a Layout2's WordTile items. obtain takes it from the static pool or
 * builds one, sets it to index 0 and schedules it. hasNext compares the index with the layout's
 * size, and next moves the index on before returning the item at the old position. execute clears
 * the layout and returns the cursor to the pool, after which it must not be used.
 */
package com.solvelix.wordstacks;

class PieceIterator extends PoolableBase
{
    /**
     * Must be assigned before the first acquire, which calls isEmpty on it.
     */
    static PieceIteratorStack pool;
    Layout2 layout;
    int index;

    public static PieceIterator obtain(Layout2 layout)
    {
        PieceIterator resumer = acquire();
        resumer.layout = layout;
        resumer.index = 0;
        resumer.schedule();
        return resumer;
    }

    public static PieceIterator acquire()
    {
        PieceIterator result;
        if (PieceIterator.pool.isEmpty())
        {
            result = new PieceIterator();
            result.initPooled();
        }
        else
        {
            result = PieceIterator.pool.pop();
        }
        return result;
    }

    public PieceIterator()
    {
        this.layout = null;
        this.index = 0;
    }

    @Override
    public int execute()
    {
        this.layout = null;
        PieceIterator.pool.push(this);
        return 0;
    }

    public PieceIterator initPooled()
    {
        super.self();
        return this;
    }

    public boolean hasNext()
    {
        return this.index < this.layout.size();
    }

    public WordTile next()
    {
        this.index += 1;
        return this.layout.items[this.index - 1];
    }
}
