/*
 * Keeps a growable array of widget nodes that can be appended to, cleared or copied into a
 * BufferCopy.
 */
package com.solvelix.wordstacks;

class ItemBuffer {
    WidgetNode[] items = new WidgetNode[0];
    int count = 0;
    static WidgetNode nullItem = null;

    public final ItemBuffer self() {
        return this;
    }

    /**
     * Each used slot is nulled so cleared nodes are not kept reachable; capacity is kept.
     */
    public final void clear() {
        for (int i = 0; i < count; i++)
            items[i] = nullItem;
        count = 0;
    }

    public final int size() {
        return count;
    }

    public final BufferCopy copy() {
        BufferCopy c = new BufferCopy();
        c.copyFrom(this);
        return c;
    }

    public final void add(WidgetNode value) {
        // When full, the array grows to twice the count plus ten, so the first add from empty
        // makes room for 10.
        if (count == Utils.arrayLength(items))
            items = (WidgetNode[]) Utils.resizeArray(items, (count * 2) + 10, WidgetNode.class);

        items[count] = value;
        count++;
    }
}
