/*
 * of reuses a pooled instance when one is free, or else creates and initialises one. It then sets
 * source, rewinds index to 0 and schedules the iterator.
 */
package com.solvelix.wordstacks;

/**
 * Pooled forward iterator over an TouchHandlerList's items; execute returns it to the pool.
 */
class X20Iterator extends PoolableBase
{
    public static X20Iterator of(TouchHandlerList source)
    {
        X20Iterator iterator = acquire();
        iterator.source = source;
        iterator.index = 0;
        iterator.schedule();
        return iterator;
    }
    
    public static X20Iterator acquire()
    {
        X20Iterator iterator;
        if(X20Iterator.pool.isEmpty())
        {
            iterator = new X20Iterator();
            iterator.init();
        }
        else
        {
            iterator = X20Iterator.pool.pop();
        }
        
        return iterator;
    }
    
    @Override
    public int execute()
    {
        this.source = null;
        // After source is cleared here, hasNext and next need a new list from of.
        X20Iterator.pool.push(this);
        return 0;
    }
    
    public final X20Iterator init()
    {
        super.self();
        return this;
    }
    
    public boolean hasNext()
    {
        return this.index < this.source.size();
    }
    
    public SceneNode3 next()
    {
        this.index = this.index + 1;
        // Returns the item at the old index after stepping forward; call hasNext first, because
        // next does no bounds check.
        return this.source.items[this.index - 1];
    }
    
    int index;
    TouchHandlerList source;
    
    X20Iterator()
    {
        this.source = null;
        this.index = 0;
    }
    
    static X20IteratorStack pool;
}
