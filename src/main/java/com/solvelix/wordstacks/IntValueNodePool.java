package com.solvelix.wordstacks;

/**
 * Pool of reusable IntValueNode objects, kept as a LIFO stack on a growable array.
 */
class IntValueNodePool {
    static IntValueNode empty;
    IntValueNode[] items = new IntValueNode[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final IntValueNodePool asSelf() {
        return this;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final IntValueNode pop() {
        if (this.count > 0) {
            this.count--;
            IntValueNode item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(IntValueNode item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (IntValueNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, IntValueNode.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
