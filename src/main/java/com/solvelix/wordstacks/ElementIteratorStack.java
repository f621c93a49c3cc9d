package com.solvelix.wordstacks;

class ElementIteratorStack {
    ElementIterator[] elements = new ElementIterator[0];
    static ElementIterator emptyItem;
    int count = 0;

    public final ElementIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is set to emptyItem so the stack stops referencing
     * the popped iterator.
     */
    public final ElementIterator pop() {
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
    public final void push(ElementIterator item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (ElementIterator[]) Utils.resizeArray(elements, count * 2 + 10, ElementIterator.class);
        }
        elements[count] = item;
        ++count;
    }
}
