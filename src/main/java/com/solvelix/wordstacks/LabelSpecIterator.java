/*
 * Pooled reverse iterator over a LabelSpecList. obtain starts the index at the list's count, and
 * next decrements before reading. execute clears the list reference and pushes the instance back
 * onto the static pool, where acquire can reuse it.
 */
package com.solvelix.wordstacks;

class LabelSpecIterator extends LabelSpecCursor {
    static LabelSpecIteratorStack pool;

    public static LabelSpecIterator obtain(LabelSpecList source) {
        LabelSpecIterator iter = acquire();
        iter.list = source;
        // With a count of 3, next yields items[2], items[1] and items[0], after which hasNext is
        // false; a count of 0 yields nothing.
        iter.index = source.count;
        iter.schedule();
        return iter;
    }

    public static LabelSpecIterator acquire() {
        if (pool.isEmpty()) {
            LabelSpecIterator n = new LabelSpecIterator();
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
    public final LabelSpec next() {
        index -= 1;
        return list.items[index];
    }

    public final LabelSpecIterator init() {
        super.initCursor();
        return this;
    }
}
