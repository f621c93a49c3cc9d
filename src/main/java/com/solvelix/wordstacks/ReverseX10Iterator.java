/*
 * of takes an iterator from the shared pool, or creates one, then points it at the list, sets
 * index to the list's count and enqueues it. hasNext and next step index down to zero. run clears
 * the source and pushes the iterator back into the pool.
 */
package com.solvelix.wordstacks;

/**
 * Pooled iterator that walks an WidgetList from the last item to the first; release returns it to
 * the pool.
 */
class ReverseX10Iterator extends WidgetIterator
{
    public static ReverseX10Iterator of(WidgetList source)
    {
        ReverseX10Iterator iterator = acquire();
        iterator.source = source;
        // Starting at count makes the first next return the last item, because next decrements
        // before reading.
        iterator.index = source.count;
        iterator.enqueue();
        return iterator;
    }
    
    public static ReverseX10Iterator acquire()
    {
        ReverseX10Iterator iterator;
        if(ReverseX10Iterator.pool.isEmpty())
        {
            iterator = new ReverseX10Iterator();
            // Only new instances run init here; popped ones keep their old fields until of
            // overwrites source and index.
            iterator.init();
        }
        else
        {
            iterator = ReverseX10Iterator.pool.pop();
        }
        
        return iterator;
    }
    
    @Override
    public final int run()
    {
        this.source = null;
        // source is cleared before pooling, so a pooled iterator needs a new source from of before
        // use.
        ReverseX10Iterator.pool.push(this);
        return 0;
    }
    
    @Override
    public final boolean hasNext()
    {
        return this.index > 0;
    }
    
    @Override
    public final Widget next()
    {
        this.index = this.index - 1;
        return this.source.items[this.index];
    }
    
    public final ReverseX10Iterator init()
    {
        super.reset();
        return this;
    }
    
    static ReverseX10IteratorStack pool;
}
