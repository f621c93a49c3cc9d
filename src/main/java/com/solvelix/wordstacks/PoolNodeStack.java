/*
 * Array-backed stack of PoolNode values, exposing size and pop.
 */
package com.solvelix.wordstacks;

class PoolNodeStack {
    static PoolNode sentinel;
    PoolNode[] items;
    int count;

    PoolNodeStack() {
        super();
        this.items = new PoolNode[0];
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    public final PoolNode pop() {
        // Has no empty check. Call only when size() is above zero, or index -1 throws.
        int index = this.count - 1;
        this.count = index;
        PoolNode[] items = this.items;
        PoolNode old = items[index];
        items[index] = PoolNodeStack.sentinel;
        return old;
    }

    public final PoolNodeStack init() {
        return this;
    }
}
