/*
 * Hands out pooled LevelStack iterators that count down from the stack's size. of fixes the start
 * at count when it is called, so items pushed afterwards are not visited. run drops the stack
 * reference and returns the iterator to pool8.
 */
package com.solvelix.wordstacks;

/**
 * Pooled iterator that walks a LevelStack backwards. With count 3 it yields items 2, 1, 0.
 */
class ReverseLevelIterator extends LevelIterator
{
    static ReverseLevelIteratorStack pool8;

    public ReverseLevelIterator() { }

    public static ReverseLevelIterator of(final LevelStack list)
    {
        final ReverseLevelIterator it = ReverseLevelIterator.acquire8();
        it.source = list;
        it.index = list.count;
        it.enqueue();
        return it;
    }

    public static ReverseLevelIterator acquire8()
    {
        // Fresh iterators are set up through init9; pooled ones come back as they were left, and
        // of then rebinds them.
        if (ReverseLevelIterator.pool8.isEmpty())
        {
            final ReverseLevelIterator it = new ReverseLevelIterator();
            it.init9();
            return it;
        }
        return ReverseLevelIterator.pool8.pop();
    }

    @Override
    public final int run()
    {
        this.source = null;
        ReverseLevelIterator.pool8.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext()
    {
        return this.index > 0;
    }

    @Override
    public final Level next()
    {
        return this.source.items[--this.index];
    }

    public final ReverseLevelIterator init9()
    {
        super.init();
        return this;
    }
}
