/*
 * Array-backed list of Placeholder entries. create returns a PlaceholderListIterator from one of
 * two factories, chosen by a static flag that create itself sets.
 */
package com.solvelix.wordstacks;

class PlaceholderList {
    static int initialized;
    static Placeholder placeholder;
    Placeholder[] items = new Placeholder[0];
    int size = 0;

    public final PlaceholderList self() {
        return this;
    }

    public final void clear() {
        int i = 0;
        // Only the used slots are reset to the placeholder; the array keeps its capacity, so later
        // additions can reuse it.
        while (i < this.size) {
            this.items[i] = placeholder;
            i += 1;
        }
        this.size = 0;
    }

    public final int size() {
        return this.size;
    }

    public final PlaceholderListIterator create() {
        PlaceholderListIterator iter = null;
        // The flag is static, so only the first create across all lists uses PooledPlaceholderListIterator.newIterator.
        if (initialized != 0) {
            iter = PlaceholderListIterator.obtain(this);
        } else {
            iter = PooledPlaceholderListIterator.newIterator(this);
        }
        // The flag is set after every create and is never cleared here.
        initialized = 1;
        return iter;
    }
}
