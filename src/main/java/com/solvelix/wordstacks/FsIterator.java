package com.solvelix.wordstacks;

/**
 * Pooled forward iterator over a Line's items; execute returns it to the pool.
 */
class FsIterator extends PoolableBase
{
    public static FsIterator of(Line source)
    {
        FsIterator iterator = acquire();
        iterator.source = source;
        // A reused instance may carry an old index, so it is reset before scheduling.
        iterator.index = 0;
        iterator.schedule();
        return iterator;
    }
    
    public static FsIterator acquire()
    {
        FsIterator iterator;
        if(FsIterator.pool.isEmpty())
        {
            iterator = new FsIterator();
            iterator.init();
        }
        else
        {
            iterator = FsIterator.pool.pop();
        }
        
        return iterator;
    }
    
    @Override
    public int execute()
    {
        // Source is dropped before pooling; hasNext and next must not be called after execute.
        this.source = null;
        FsIterator.pool.push(this);
        return 0;
    }
    
    public final FsIterator init()
    {
        super.self();
        return this;
    }
    
    public boolean hasNext()
    {
        return this.index < this.source.size();
    }
    
    public Widget2 next()
    {
        // No bounds check is made; hasNext must be true first.
        this.index = this.index + 1;
        return this.source.items[this.index - 1];
    }
    
    int index;
    Line source;
    
    FsIterator()
    {
        this.source = null;
        this.index = 0;
    }
    
    static FsStack pool;
}
