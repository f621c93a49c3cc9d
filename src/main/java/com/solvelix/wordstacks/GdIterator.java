/*
 * Pooled forward iterator over a VeList. obtain takes an instance from the static pool, or builds
 * one, points it at the list from index 0 and calls schedule; execute drops the list reference and
 * pushes the iterator back onto the pool. hasNext compares index with list.size(), and next reads
 * list.items at index and then advances it.
 */
package com.solvelix.wordstacks;

class GdIterator extends PoolableBase {
    VeList list;
    int index;
    static BnStack pool;

    GdIterator() {
        this.list = null;
        this.index = 0;
    }

    public static GdIterator obtain(final VeList list) {
        final GdIterator gdIterator = acquire();
        gdIterator.list = list;
        gdIterator.index = 0;
        gdIterator.schedule();
        return gdIterator;
    }

    public static GdIterator acquire() {
        if (GdIterator.pool.isEmpty()) {
            final GdIterator gdIterator = new GdIterator();
            gdIterator.init();
            return gdIterator;
        }
        return GdIterator.pool.pop();
    }

    @Override
    public int execute() {
        this.list = null;
        GdIterator.pool.push(this);
        return 0;
    }

    public final GdIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.list.size();
    }

    public VeItem next() {
        return this.list.items[this.index++];
    }
}
