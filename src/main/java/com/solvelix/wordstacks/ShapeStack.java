package com.solvelix.wordstacks;

/**
 * LIFO stack; the slots at and above count are unused capacity.
 */
class ShapeStack {
    AeeReverseIterator[] items = new AeeReverseIterator[0];
    int count = 0;
    static AeeReverseIterator emptyValue;

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns null when empty and clears the vacated slot to emptyValue.
     */
    public final AeeReverseIterator pop() {
        if (count <= 0) return null;
        count--;
        AeeReverseIterator item = items[count];
        items[count] = emptyValue;
        return item;
    }

    public final void push(AeeReverseIterator item) {
        if (count == Utils.arrayLength(items)) {
            items = (AeeReverseIterator[]) Utils.resizeArray(items, count * 2 + 10, AeeReverseIterator.class);
        }
        items[count] = item;
        count++;
    }

    public final ShapeStack self() {
        return this;
    }
}
