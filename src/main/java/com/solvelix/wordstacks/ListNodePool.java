/*
 * A pooled cursor over a chain of TreeNode11 nodes. obtain takes an instance from the static pool,
 * or creates one, sets its head and schedules it. pop returns each node's key and moves on through
 * successor until hasNext is false. execute clears head and gives the instance back to the pool.
 */
package com.solvelix.wordstacks;

class ListNodePool extends PoolableBase {
    TreeNode11 head = null;
    static TimerPool pool;

    public static ListNodePool obtain(TreeNode11 start) {
        ListNodePool iterator = acquire();
        iterator.head = start;
        iterator.schedule();
        return iterator;
    }

    public static ListNodePool acquire() {
        // The static pool must be assigned before the first call, or this line throws.
        if (pool.isEmpty()) {
            ListNodePool created = new ListNodePool();
            created.reset();
            return created;
        } else {
            return pool.acquire();
        }
    }

    @Override
    public final int execute() {
        this.head = null;
        pool.release(this);
        return 0;
    }

    public final ListNodePool reset() {
        super.self();
        return this;
    }

    public final boolean hasNext() {
        return this.head != null;
    }

    public final int pop() {
        // Only call this while hasNext is true, because a null head throws here.
        TreeNode11 current = this.head;
        this.head = current.successor();
        return current.key;
    }
}
