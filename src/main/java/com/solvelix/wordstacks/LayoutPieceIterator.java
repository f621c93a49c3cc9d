/*
 * Pooled iterator over a Layout2's items. obtain takes an instance from the static pool, sets
 * index to source.count and calls schedule; next decrements before reading, so a layout with count
 * 3 yields items[2], items[1], then items[0], and hasNext turns false at 0. execute clears the
 * layout reference and pushes the iterator back onto the pool.
 */
package com.solvelix.wordstacks;

class LayoutPieceIterator extends PieceIterator {
    static LayoutPieceIteratorPool pool;

    public static LayoutPieceIterator obtain(final Layout2 source) {
        final LayoutPieceIterator iterator = acquire();
        iterator.layout = source;
        iterator.index = source.count;
        iterator.schedule();
        return iterator;
    }

    public static LayoutPieceIterator acquire() {
        if (LayoutPieceIterator.pool.isEmpty()) {
            final LayoutPieceIterator iterator = new LayoutPieceIterator();
            iterator.initPooled();
            return iterator;
        }
        return LayoutPieceIterator.pool.pop();
    }

    @Override
    public final int execute() {
        this.layout = null;
        LayoutPieceIterator.pool.push(this);
        return 0;
    }

    // Walks the items from last to first.
    @Override
    public final boolean hasNext() {
        return this.index > 0;
    }

    @Override
    public final WordTile next() {
        return this.layout.items[--this.index];
    }

    public final LayoutPieceIterator initPooled() {
        super.initPooled();
        return this;
    }
}
