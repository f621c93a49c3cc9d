package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledReverseSceneNode3Iterator on a growable array. Pop on an empty stack returns null.
 */
class ReverseSceneNode3IteratorPool {
    static PooledReverseSceneNode3Iterator empty;
    PooledReverseSceneNode3Iterator[] items = new PooledReverseSceneNode3Iterator[0];
    int count = 0;

    public final ReverseSceneNode3IteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledReverseSceneNode3Iterator pop() {
        if (this.count > 0) {
            this.count--;
            PooledReverseSceneNode3Iterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledReverseSceneNode3Iterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledReverseSceneNode3Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledReverseSceneNode3Iterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
