/*
 * Pooled iterator that walks a RewardList from its last item to its first. obtain sets the index
 * to the list's count, and next decrements it before each read. execute clears the list and
 * returns the instance to the static pool for acquire to reuse.
 */
package com.solvelix.wordstacks;

class RewardIterator extends CellIterator {
    static RewardIteratorStack pool;

    public static RewardIterator obtain(RewardList source) {
        RewardIterator iter = acquire();
        iter.list = source;
        // A list with count 2 yields items[1], then items[0]; hasNext then reports false.
        iter.index = source.count;
        iter.schedule();
        return iter;
    }

    public static RewardIterator acquire() {
        if (pool.isEmpty()) {
            RewardIterator n = new RewardIterator();
            n.init();
            return n;
        }
        return pool.pop();
    }

    @Override
    public final int execute() {
        list = null;
        pool.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index > 0;
    }

    @Override
    public final Reward next() {
        index -= 1;
        return list.items[index];
    }

    public final RewardIterator init() {
        super.initCursor();
        return this;
    }
}
