/*
 * Holds PooledPoint references in a growable array with indexed reads, stack-style pop, positional
 * removal, random removal and an iterator handle. The compactRemoval flag, set through
 * setCompactRemoval, decides how removeAt closes a gap: it either shifts later items left to keep
 * order or moves the last item into the gap. removeRandom reads and then removes through get and
 * removeAt, so it follows the same removal mode.
 */
package com.solvelix.wordstacks;

class PooledPointList {
    static PooledPoint emptyValue;
    static int initialized;
    PooledPoint[] items = new PooledPoint[0];
    int count = 0;
    // When set, removal fills the gap with the last item instead of shifting.
    boolean compactRemoval = false;

    public final int setCompactRemoval(boolean value) {
        this.compactRemoval = value;
        // Returns 0 whatever value is passed.
        return 0;
    }

    public final PooledPointList self() {
        return this;
    }

    public final PooledPoint get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void push(PooledPoint item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PooledPoint[]) Utils.resizeArray(this.items, (this.count * 2) + 10, PooledPoint.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }

    public final boolean removeAt(int index) {
        if (index >= 0 && index < this.count) {
            int i;
            if (this.compactRemoval) {
                if (this.count > 0) {
                    // Moves the last item into the hole, so [p,q,r] minus index 0 becomes [r,q].
                    // When index is the last slot, it copies onto itself and is then cleared.
                    this.items[index] = this.items[this.count - 1];
                }
            } else {
                for (i = index; i < this.count - 1; i++) {
                    this.items[i] = this.items[i + 1];
                }
            }
            this.count--;
            this.items[this.count] = emptyValue;
            return true;
        }
        return false;
    }

    public final boolean hasItems() {
        return this.count > 0;
    }

    public final PooledPoint pop() {
        if (this.count > 0) {
            this.count--;
            PooledPoint result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final PooledPoint removeRandom() {
        if (this.count > 0) {
            // If randomUpTo yields an index outside 0 to count - 1, get returns null and removeAt
            // returns false, leaving the list unchanged.
            int index = (int) RandomUtil.randomUpTo(this.count);
            PooledPoint result = get(index);
            removeAt(index);
            return result;
        }
        return null;
    }

    /**
     * initialized is static, so only the first call across all instances uses
     * PointReverseIterator.create; later calls use PointIterator.wrap.
     */
    public final PointIterator createHandle() {
        PointIterator result = initialized != 0 ? PointIterator.wrap(this) : PointReverseIterator.create(this);
        initialized = 1;
        return result;
    }

    public final int size() {
        return this.count;
    }
}
