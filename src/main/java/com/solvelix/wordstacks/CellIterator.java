package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RewardList. execute returns it to the pool, so it must not be used
 * afterwards.
 */
class CellIterator extends PoolableBase {
    static CellIteratorStack pool;
    RewardList list = null;
    int index = 0;

    public static CellIterator obtain(RewardList source) {
        CellIterator iter = acquire();
        iter.list = source;
        iter.index = 0;
        iter.schedule();
        return iter;
    }

    public static CellIterator acquire() {
        if (pool.isEmpty()) {
            CellIterator n = new CellIterator();
            n.initCursor();
            return n;
        }
        return pool.pop();
    }

    @Override
    public int execute() {
        list = null;
        pool.push(this);
        return 0;
    }

    public final CellIterator initCursor() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return index < list.count;
    }

    public Reward next() {
        return list.items[index++];
    }
}
