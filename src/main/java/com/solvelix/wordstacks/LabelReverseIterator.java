/*
 * Pooled backward iterator over a LabelList: createFor takes a handle from the static pool or
 * builds one, starts index at the list's count and calls schedule(), and execute() drops the
 * source and pushes the handle back for reuse.
 */
package com.solvelix.wordstacks;

// Walks a list from its last item to its first.
class LabelReverseIterator extends PooledIterator2
{
    /**
     * Must be assigned before the first acquire, which calls isEmpty on it.
     */
    static LabelReverseIteratorStack pool;

    public static LabelReverseIterator createFor(LabelList list)
    {
        LabelReverseIterator it = acquire();
        it.source = list;
        // The count is read once here, so items added later are not visited.
        it.index = list.count;
        it.schedule();
        return it;
    }

    public static LabelReverseIterator acquire()
    {
        LabelReverseIterator handle;
        if (LabelReverseIterator.pool.isEmpty())
        {
            handle = new LabelReverseIterator();
            handle.initLabelReverseIterator();
        }
        else
        {
            handle = LabelReverseIterator.pool.pop();
        }
        return handle;
    }

    // Returns this iterator to the pool.
    @Override
    public final int execute()
    {
        this.source = null;
        LabelReverseIterator.pool.push(this);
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
        // Pre-decrement: with count 3 this yields items[2], items[1], items[0], after which
        // hasMore is false.
        int i = --this.index;
        return this.source.items[i];
    }

    public final LabelReverseIterator initLabelReverseIterator()
    {
        super.init();
        return this;
    }
}
