package com.solvelix.wordstacks;

/**
 * Pooled iterator over a chain of ThemeTreeNode keys.
 */
class PooledNodeList extends PoolableBase {
    /** Pool of recycled iterators. */
    static PooledNodeListStack pool;
    /** Next node to return. */
    ThemeTreeNode head;

    /** Obtains an iterator starting at the given node. */
    public static PooledNodeList of(ThemeTreeNode head) {
        // The iterator is scheduled right away. Its execute clears it and returns it to the pool,
        // so it must not be used after that runs.
        PooledNodeList list = PooledNodeList.acquire();
        list.head = head;
        list.schedule();
        return list;
    }

    /** Takes an iterator from the pool, or creates one when the pool is empty. */
    public static PooledNodeList acquire() {
        // The static pool must be assigned before the first acquire.
        if (PooledNodeList.pool.isEmpty()) {
            PooledNodeList list = new PooledNodeList();
            list.initialize();
            return list;
        } else {
            return PooledNodeList.pool.pop();
        }
    }

    /** Clears the iterator and returns it to the pool. */
    @Override
    public final int execute() {
        // Clearing head keeps the pooled iterator from holding on to nodes.
        this.head = null;
        PooledNodeList.pool.push(this);
        return 0;
    }

    public final PooledNodeList initialize() {
        super.self();
        return this;
    }

    /** Returns whether more keys remain. */
    public final boolean hasNext() {
        return this.head != null;
    }

    /** Returns the current key and advances to the next node. */
    public final int next() {
        final ThemeTreeNode mActor = this.head;
        // next requires hasNext to be true, because a null head throws here.
        this.head = mActor.next();
        return mActor.key;
    }
}
