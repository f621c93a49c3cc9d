package com.solvelix.wordstacks;

// Walks a list from its last item to its first.
class GlyphIterator extends PooledIterator2
{
    static GlyphIteratorStack pool;

    public static GlyphIterator createFor(LabelList list)
    {
        GlyphIterator it = acquire();
        it.source = list;
        // Starts at count and counts down, so with count 3, next yields items 2, 1, 0. Items added
        // afterward are not visited.
        it.index = list.count;
        it.schedule();
        return it;
    }

    public static GlyphIterator acquire()
    {
        GlyphIterator handle;
        if (GlyphIterator.pool.isEmpty())
        {
            handle = new GlyphIterator();
            handle.initGlyphIterator();
        }
        else
        {
            handle = GlyphIterator.pool.pop();
        }
        return handle;
    }

    // Returns this iterator to the pool.
    @Override
    public final int execute()
    {
        // Dropping source keeps the pooled iterator from holding the list.
        this.source = null;
        GlyphIterator.pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasMore()
    {
        return this.index > 0;
    }

    @Override
    public final Label nextItem()
    {
        int i = --this.index;
        return this.source.items[i];
    }

    public final GlyphIterator initGlyphIterator()
    {
        super.init();
        return this;
    }
}
