package com.solvelix.wordstacks;

class RecordIteratorStack {
    RecordIterator[] elements = new RecordIterator[0];
    static RecordIterator emptyItem;
    int count = 0;

    public final RecordIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is set to emptyItem so the popped iterator is no
     * longer referenced.
     */
    public final RecordIterator pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    /**
     * Capacity grows as count*2+10: 0, 10, 30, 70.
     */
    public final void push(RecordIterator item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (RecordIterator[]) Utils.resizeArray(elements, count * 2 + 10, RecordIterator.class);
        }
        elements[count] = item;
        ++count;
    }
}
