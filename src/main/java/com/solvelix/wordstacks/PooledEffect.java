/*
 * A reusable iterator that walks a LevelThemeList from the last item to the first. obtain takes an
 * instance from pool9 or makes one, points it at the list with index at count, and calls schedule.
 * execute drops the source and returns the instance to pool9.
 */
package com.solvelix.wordstacks;

class PooledEffect extends LevelThemeIterator {
    static PooledEffectPool pool9;

    public static PooledEffect obtain(final LevelThemeList slots) {
        final PooledEffect instance = acquirePooled();
        instance.source = slots;
        instance.index = slots.count;
        instance.schedule();
        return instance;
    }

    public static PooledEffect acquirePooled() {
        if (PooledEffect.pool9.isEmpty()) {
            final PooledEffect instance = new PooledEffect();
            instance.init10();
            return instance;
        }
        return PooledEffect.pool9.pop();
    }

    @Override
    public final int execute() {
        this.source = null;
        PooledEffect.pool9.push(this);
        return 0;
    }

    @Override
    public final boolean hasNext() {
        // With count 2, next yields items[1] and then items[0].
        return this.index > 0;
    }

    @Override
    public final LevelTheme next() {
        return this.source.items[--this.index];
    }

    public final PooledEffect init10() {
        super.init();
        return this;
    }
}
