package com.solvelix.wordstacks;

/**
 * Stack of reusable PoolItem2 instances.
 */
class ObjectPool {
    /** Value written into vacated slots. */
    static PoolItem2 sentinel;
    /** Number of pooled items. */
    int count;
    PoolItem2[] items;

    ObjectPool() {
        this.count = 0;
        this.items = new PoolItem2[0];
    }

    /** Returns true if the pool has no available instances. */
    public final boolean isEmpty() {
        return this.count == 0;
    }

    /** Removes and returns the top item. */
    public final PoolItem2 pop() {
        // pop requires a non-empty pool. On an empty pool the index becomes -1 and the array
        // access throws.
        this.count--;
        final PoolItem2 obj = this.items[this.count];
        // The vacated slot is overwritten so the pool does not keep the popped item.
        this.items[this.count] = ObjectPool.sentinel;
        return obj;
    }

    /** Adds an item, growing the storage when full. */
    public final void push(final PoolItem2 mActor) {
        // Storage grows to count * 2 + 10, so 0 becomes 10 and 10 becomes 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PoolItem2[]) Utils.resizeArray(this.items,
                    (this.count * 2) + 10, PoolItem2.class);
        }
        this.items[this.count] = mActor;
        this.count++;
    }

    public final ObjectPool init() {
        return this;
    }
}
