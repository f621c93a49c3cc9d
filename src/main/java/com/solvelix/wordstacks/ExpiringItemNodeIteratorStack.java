/*
 * Growable array-backed LIFO stack of ExpiringItemNodeIterator values. push appends at the top,
 * and pop removes from the top, returning null when the stack is empty.
 */
package com.solvelix.wordstacks;

class ExpiringItemNodeIteratorStack {
    static ExpiringItemNodeIterator sentinel;
    ExpiringItemNodeIterator[] items;
    int count;

    ExpiringItemNodeIteratorStack() {
        super();
        this.items = new ExpiringItemNodeIterator[0];
        this.count = 0;
    }

    public final ExpiringItemNodeIteratorStack init() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final ExpiringItemNodeIterator pop() {
        int count = this.count;
        if (count > 0) {
            count--;
            this.count = count;
            ExpiringItemNodeIterator[] items = this.items;
            ExpiringItemNodeIterator old = items[count];
            // Overwrites the vacated slot with the shared sentinel, so the array no longer holds
            // the popped object.
            items[count] = ExpiringItemNodeIteratorStack.sentinel;
            return old;
        }

        return null;
    }

    public final void push(ExpiringItemNodeIterator value) {
        // When the array is full, reallocates it to count*2+10 slots: 0 becomes 10, then 30, then
        // 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ExpiringItemNodeIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ExpiringItemNodeIterator.class);
        }

        ExpiringItemNodeIterator[] items = this.items;
        int count = this.count;
        items[count] = value;
        this.count = count + 1;
    }
}
