/*
 * Stacks spare letter tile iterators so they can be handed out again, last pushed first.
 */
package com.solvelix.wordstacks;

class LetterTileIteratorPool {
    LetterTileIterator[] items = new LetterTileIterator[0];
    int count = 0;
    static LetterTileIterator nullItem = null;

    public final LetterTileIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Gives back the top iterator and nulls its slot so the pool holds no stale reference; an
     * empty pool yields null.
     */
    public final LetterTileIterator pop() {
        if (count > 0) {
            count--;
            LetterTileIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(LetterTileIterator value) {
        // The array grows only when full, to twice the count plus ten.
        if (count == Utils.arrayLength(items))
            items = (LetterTileIterator[]) Utils.resizeArray(items, (count * 2) + 10, LetterTileIterator.class);

        items[count] = value;
        count++;
    }
}
