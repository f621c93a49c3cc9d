/*
 * Array-backed last-in-first-out pool of PooledIterator3 objects: push appends at count, and pop
 * takes the top or returns null when empty.
 */
package com.solvelix.wordstacks;

class PooledIterator3Stack
{
    PooledIterator3[] items = new PooledIterator3[0];
    int count = 0;
    static PooledIterator3 nullSlot;

    public final PooledIterator3Stack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final PooledIterator3 pop() {
        if (this.count > 0) {
            --this.count;
            final PooledIterator3 pooledIterator3 = this.items[this.count];
            // The vacated slot gets nullSlot so the array stops referencing the returned object.
            this.items[this.count] = PooledIterator3Stack.nullSlot;
            return pooledIterator3;
        }
        return null;
    }

    public final void push(PooledIterator3 pooledIterator3) {
        // Capacity grows to count*2+10: 10, then 30, then 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledIterator3[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledIterator3.class);
        }
        this.items[this.count++] = pooledIterator3;
    }


}
