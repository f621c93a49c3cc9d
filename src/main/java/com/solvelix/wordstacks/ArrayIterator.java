/*
 * Hands out pooled forward iterators over an ActionQueue3's items array. obtain takes an instance
 * from the static pool, or builds one, then points it at the queue, resets the index to 0 and
 * calls schedule. execute drops the queue reference and pushes the instance back onto the pool.
 */
package com.solvelix.wordstacks;

class ArrayIterator extends PoolableBase {
    /**
     * All instances share this pool, and acquire dereferences it directly, so it must be assigned
     * before the first acquire.
     */
    static ArrayIteratorStack pool;
    ActionQueue3 source = null;
    int index = 0;

    public static ArrayIterator obtain(ActionQueue3 source) {
        ArrayIterator iter = null;
        iter = ArrayIterator.acquire();
        iter.source = source;
        iter.index = 0;
        iter.schedule();
        return iter;
    }

    public static ArrayIterator acquire() {
        if (ArrayIterator.pool.isEmpty()) {
            ArrayIterator n = new ArrayIterator();
            n.init();
            return n;
        }
        return ArrayIterator.pool.pop();
    }

    @Override
    public int execute() {
        this.source = null;
        ArrayIterator.pool.push(this);
        return 0;
    }

    public final ArrayIterator init() {
        super.self();
        return this;
    }

    public boolean hasNext() {
        return this.index < this.source.size();
    }

    public DefaultUpdater next() {
        // The index moves first, so index - 1 is the slot being returned; callers must check
        // hasNext before each call.
        this.index += 1;
        return this.source.items[this.index - 1];
    }
}
