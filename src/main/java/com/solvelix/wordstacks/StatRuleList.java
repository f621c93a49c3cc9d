/*
 * Growable array of StatRule with clear, a count and an obtain that returns an iterator over the
 * list. add grows capacity to count*2+10 when full.
 */
package com.solvelix.wordstacks;

class StatRuleList {
    StatRule[] items = new StatRule[0];
    int count = 0;
    static StatRule emptyItem;
    static int initialized;

    public final StatRuleList self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < count; ++i) {
            items[i] = emptyItem;
        }
        count = 0;
    }

    public final int getCount() {
        return count;
    }

    /**
     * initialized is static, so the first call on any list uses PooledReverseStatRuleCursor and
     * every later call uses Item.obtain.
     */
    public final Item obtain() {
        var iterator = initialized != 0 ? Item.obtain(this) : PooledReverseStatRuleCursor.obtain(this);
        initialized = 1;
        return iterator;
    }

    public final void add(StatRule item) {
        if (count == Utils.arrayLength(items)) {
            items = (StatRule[]) Utils.resizeArray(items, count * 2 + 10, StatRule.class);
        }
        items[count] = item;
        ++count;
    }
}
