/*
 * Keeps PooledTokenIterator objects for reuse in a growable array stack. push stores at index
 * count, and pop hands back the most recent one, or null when none are held.
 */
package com.solvelix.wordstacks;

class PooledTokenIteratorStack
{
    PooledTokenIterator[] items = new PooledTokenIterator[0];
    int count = 0;
    static PooledTokenIterator nullSlot;

    public final PooledTokenIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final PooledTokenIterator pop() {
        if (this.count > 0) {
            --this.count;
            final PooledTokenIterator pooledTokenIterator = this.items[this.count];
            // The emptied slot is set to nullSlot so the array no longer references the returned
            // iterator.
            this.items[this.count] = PooledTokenIteratorStack.nullSlot;
            return pooledTokenIterator;
        }
        return null;
    }

    public final void push(final PooledTokenIterator pooledTokenIterator) {
        // The growth rule count*2+10 yields 10, 30, then 70 slots.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledTokenIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledTokenIterator.class);
        }
        this.items[this.count++] = pooledTokenIterator;
    }
}
