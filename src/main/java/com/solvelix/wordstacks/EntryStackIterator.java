/*
 * Lends out reusable iterators over an EntryStack. of takes one from the shared static pool, or
 * builds a fresh one when the pool is empty, points it at the stack from index 0 and calls
 * schedule. execute drops the stack reference and pushes the iterator back onto the pool for a
 * later of.
 */
package com.solvelix.wordstacks;

class EntryStackIterator extends PoolableBase
{
    static EntryStackIteratorPool pool;

    EntryStack source;
    int index;

    public EntryStackIterator()
    {
        this.source = null;
        this.index = 0;
    }

    public static EntryStackIterator of(final EntryStack list)
    {
        final EntryStackIterator it = EntryStackIterator.acquire();
        it.source = list;
        it.index = 0;
        it.schedule();
        return it;
    }

    public static EntryStackIterator acquire()
    {
        if (EntryStackIterator.pool.isEmpty())
        {
            final EntryStackIterator it = new EntryStackIterator();
            it.init();
            return it;
        }
        return EntryStackIterator.pool.pop();
    }

    @Override
    public int execute()
    {
        this.source = null;
        EntryStackIterator.pool.push(this);
        return 0;
    }

    public final EntryStackIterator init() {
        super.self();
        return this;
    }

    /**
     * Reads count afresh on each call, and next does no bounds check of its own, so callers must
     * test hasNext before each next.
     */
    public boolean hasNext() {
        return this.index < this.source.count;
    }

    public ZoneIterator next()
    {
        return this.source.items[this.index++];
    }
}
