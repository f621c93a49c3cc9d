/*
 * A reusable iterator that walks a PoolEntryList from the last item to the first. obtain4 takes an
 * instance from pool10 or makes one, points it at the list with index at count, and calls
 * schedule. execute drops the source and puts the instance back into pool10.
 */
package com.solvelix.wordstacks;

class PooledAnimation extends PooledPoolEntryIterator {
    static PooledAnimationStack pool10;

    public static PooledAnimation obtain4(final PoolEntryList slots) {
        final PooledAnimation instance = acquirePooled();
        instance.source = slots;
        instance.index = slots.count;
        instance.schedule();
        return instance;
    }

    public static PooledAnimation acquirePooled() {
        if (PooledAnimation.pool10.isEmpty()) {
            final PooledAnimation instance = new PooledAnimation();
            instance.init11();
            return instance;
        }
        return PooledAnimation.pool10.pop();
    }

    @Override
    public final int execute() {
        this.source = null;
        PooledAnimation.pool10.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        // With count 3, next yields items[2], items[1] and items[0], and then hasNext is false.
        return this.index > 0;
    }

    @Override
    public final PoolEntry next() {
        return this.source.items[--this.index];
    }

    public final PooledAnimation init11() {
        super.init();
        return this;
    }
}
