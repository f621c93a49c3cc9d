/*
 * Array-backed LIFO stack of ProductIterator objects: push grows the array to count*2+10 when
 * full, and pop returns the top element or null when empty.
 */
package com.solvelix.wordstacks;

class ProductIteratorStack {
    ProductIterator[] elements = new ProductIterator[0];
    static ProductIterator emptyItem;
    int count = 0;

    public final ProductIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final ProductIterator pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            // Overwrites the vacated slot with emptyItem so the array drops its reference to the
            // popped iterator.
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    public final void push(ProductIterator item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (ProductIterator[]) Utils.resizeArray(elements, count * 2 + 10, ProductIterator.class);
        }
        elements[count] = item;
        ++count;
    }
}
