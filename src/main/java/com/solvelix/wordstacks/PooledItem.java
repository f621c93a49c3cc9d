/*
 * A pooled cursor over a StringListNode chain. obtain takes an instance from PooledItem's own
 * stack, or makes a new one, sets its node and schedules it on PoolableBase's queue; the next
 * runQueue calls execute, which clears the node and returns the instance to the pool, so callers
 * may use it only until then.
 */
package com.solvelix.wordstacks;

class PooledItem extends PoolableBase {

    public static PooledItem obtain(StringListNode item) {
        PooledItem pooled = acquire();
        pooled.item = item;
        pooled.schedule();
        return pooled;
    }

    @Override
    public final int execute() {
        item = null;
        stack.push(this);
        return 0;
    }

    public static PooledItem acquire() {
        if (stack.isEmpty()) {
            PooledItem created = new PooledItem();
            created.reinit();
            return created;
        } else {
            return stack.pop();
        }
    }

    public final PooledItem reinit() {
        self();
        return this;
    }

    public final boolean hasItem() {
        return item != null;
    }

    /**
     * Call this only while hasItem is true; it returns the current value and steps to the next
     * node.
     */
    public final String popItem() {
        StringListNode current = item;
        item = current.getNext();
        return current.value;
    }

    static PooledItemStack stack;
    StringListNode item;

    PooledItem() {
        item = null;
    }
}
