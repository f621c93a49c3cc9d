/*
 * Pooled forward iterator over a Line's items. of takes an instance from the shared pool or
 * creates one, points it at the source from index 0 and schedules it. execute clears the source
 * and returns the instance to the pool, so it needs a new source from of before reuse.
 */
package com.solvelix.wordstacks;

class Widget2Iterator extends PoolableBase
{
    public static Widget2Iterator of(Line source)
    {
        Widget2Iterator iterator = acquire();
        iterator.source = source;
        iterator.index = 0;
        iterator.schedule();
        return iterator;
    }
    
    public static Widget2Iterator acquire()
    {
        Widget2Iterator iterator;
        if(Widget2Iterator.pool.isEmpty())
        {
            iterator = new Widget2Iterator();
            // Only new instances run init; popped ones are set up entirely by of.
            iterator.init();
        }
        else
        {
            iterator = Widget2Iterator.pool.pop();
        }
        
        return iterator;
    }
    
    @Override
    public int execute()
    {
        this.source = null;
        Widget2Iterator.pool.push(this);
        return 0;
    }
    
    public final Widget2Iterator init()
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
        this.index = this.index + 1;
        // index moves first, then the item just passed is returned; check hasNext before each
        // call, since nothing here limits index to size.
        return this.source.items[this.index - 1];
    }
    
    int index;
    Line source;
    
    Widget2Iterator()
    {
        this.source = null;
        this.index = 0;
    }
    
    static Widget2IteratorStack pool;
}
