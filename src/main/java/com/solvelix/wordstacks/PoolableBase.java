/*
 * Deferred work on a shared static stack: schedule pushes this, and runQueue pops and executes
 * entries, newest first, until the stack is empty.
 */
package com.solvelix.wordstacks;

class PoolableBase {

    public static int runQueue() {
        while (!stack.isEmpty())
            stack.pop().execute();
        return 0;
    }

    public final int schedule() {
        stack.push(this);
        return 0;
    }

    public int execute() {
        return 0;
    }

    public final PoolableBase self() {
        return this;
    }

    static PoolableStack stack;

    PoolableBase() {
    }
}
