package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledActor on a growable array. Pop on an empty stack returns null.
 */
class PooledActorPool {
    static PooledActor empty;
    PooledActor[] items = new PooledActor[0];
    int count = 0;

    public final PooledActorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PooledActor pop() {
        if (this.count > 0) {
            this.count--;
            PooledActor item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PooledActor item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledActor[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledActor.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
