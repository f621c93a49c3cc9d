/*
 * Array-backed LIFO stack of ValueIterator objects: push grows the array to count*2+10 when full,
 * and pop returns the top element or null when empty.
 */
package com.solvelix.wordstacks;

class ValueIteratorStack {
    ValueIterator[] elements = new ValueIterator[0];
    static ValueIterator emptyItem;
    int count = 0;

    public final ValueIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final ValueIterator pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            // Clears the vacated slot to emptyItem so the array stops referring to the popped
            // iterator.
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    public final void push(ValueIterator item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (ValueIterator[]) Utils.resizeArray(elements, count * 2 + 10, ValueIterator.class);
        }
        elements[count] = item;
        ++count;
    }
}
