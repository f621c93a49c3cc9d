/*
 * Growable array of SceneNode2 with a bounds-checked get, a count, and an obtain that hands out a
 * cursor over the list.
 */
package com.solvelix.wordstacks;

class SceneNode2List {
    SceneNode2[] items = new SceneNode2[0];
    int count = 0;
    static int initialized;

    /**
     * A negative index, or one at or after count, returns null instead of throwing.
     */
    public final SceneNode2 get(int index) {
        return index >= 0 && index < count ? items[index] : null;
    }

    public final int getCount() {
        return count;
    }

    /**
     * initialized is static. The first call on any list uses PooledReverseNodeCursor, and every
     * later call uses NodeCursor.
     */
    public final NodeCursor obtain() {
        var iterator = initialized != 0 ? NodeCursor.create(this) : PooledReverseNodeCursor.obtain(this);
        initialized = 1;
        return iterator;
    }

    public final void add(SceneNode2 item) {
        // Capacity grows to count*2+10 whenever it is full, giving 0, 10, 30, 70.
        if (count == Utils.arrayLength(items)) {
            items = (SceneNode2[]) Utils.resizeArray(items, count * 2 + 10, SceneNode2.class);
        }
        items[count] = item;
        ++count;
    }

    public final SceneNode2List self() {
        return this;
    }
}
