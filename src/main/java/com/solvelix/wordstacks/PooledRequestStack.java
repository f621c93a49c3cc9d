/*
 * Array-backed last-in-first-out store of PooledRequest objects, with live entries in
 * items[0..count).
 */
package com.solvelix.wordstacks;

class PooledRequestStack
{
    PooledRequest[] items = new PooledRequest[0];
    int count = 0;
    static PooledRequest nullSlot;

    public final PooledRequestStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null on an empty stack; otherwise it returns the top entry and resets that entry's
     * slot to nullSlot.
     */
    public final PooledRequest pop() {
        if (this.count > 0) {
            --this.count;
            final PooledRequest item = this.items[this.count];
            this.items[this.count] = PooledRequestStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final PooledRequest item) {
        // A full array is replaced by one of count*2+10 slots, so the first push allocates 10.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledRequest[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledRequest.class);
        }
        this.items[this.count++] = item;
    }
}
