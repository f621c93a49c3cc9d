/*
 * Pools spare PooledEffect objects in a growable array used as a stack.
 */
package com.solvelix.wordstacks;

class PooledEffectPool {
    PooledEffect[] items = new PooledEffect[0];
    int count = 0;
    static PooledEffect nullItem = null;

    public final PooledEffectPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * Takes the top effect, nulls its slot so the pool no longer references it, and returns null
     * when empty.
     */
    public final PooledEffect pop() {
        if (count > 0) {
            count--;
            PooledEffect val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(PooledEffect value) {
        // When the array is full, it grows to count * 2 + 10 before the store.
        if (count == Utils.arrayLength(items))
            items = (PooledEffect[]) Utils.resizeArray(items, (count * 2) + 10, PooledEffect.class);

        items[count] = value;
        count++;
    }
}
