/*
 * Stacks spare ReverseListIterator objects so callers can pop one instead of allocating a new one.
 */
package com.solvelix.wordstacks;

class ReverseListIteratorPool {
    ReverseListIterator[] items = new ReverseListIterator[0];
    int count = 0;
    static ReverseListIterator nullItem = null;

    public final ReverseListIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Pops the most recently pushed iterator and nulls its old slot so the pool keeps no extra
     * reference; null means empty.
     */
    public final ReverseListIterator pop() {
        if (count > 0) {
            count--;
            ReverseListIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(ReverseListIterator value) {
        // Growth happens only when count reaches capacity, which becomes count * 2 + 10.
        if (count == Utils.arrayLength(items))
            items = (ReverseListIterator[]) Utils.resizeArray(items, (count * 2) + 10, ReverseListIterator.class);

        items[count] = value;
        count++;
    }
}
