package com.solvelix.wordstacks;

class LetterTileReverseIteratorStack {
    LetterTileReverseIterator[] items = new LetterTileReverseIterator[0];
    int count = 0;
    static LetterTileReverseIterator nullItem = null;

    public final LetterTileReverseIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * LIFO pop. Returns null on an empty pool and clears the freed slot.
     */
    public final LetterTileReverseIterator pop() {
        if (count > 0) {
            count--;
            LetterTileReverseIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(LetterTileReverseIterator value) {
        // Capacity grows to count*2+10 whenever the pool is full.
        if (count == Utils.arrayLength(items))
            items = (LetterTileReverseIterator[]) Utils.resizeArray(items, (count * 2) + 10, LetterTileReverseIterator.class);

        items[count] = value;
        count++;
    }
}
