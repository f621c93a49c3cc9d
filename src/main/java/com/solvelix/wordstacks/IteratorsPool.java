/*
 * Keeps spare Iterators objects on a last-in, first-out stack for reuse.
 */
package com.solvelix.wordstacks;

class IteratorsPool {
    Iterators[] items = new Iterators[0];
    int count = 0;
    static Iterators nullItem = null;

    public final IteratorsPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Returns the most recently pushed object and nulls its slot, or returns null when the pool is
     * empty.
     */
    public final Iterators pop() {
        if (count > 0) {
            count--;
            Iterators val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(Iterators value) {
        // A full array grows to count * 2 + 10.
        if (count == Utils.arrayLength(items))
            items = (Iterators[]) Utils.resizeArray(items, (count * 2) + 10, Iterators.class);

        items[count] = value;
        count++;
    }
}
