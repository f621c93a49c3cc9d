package com.solvelix.wordstacks;

/**
 * LIFO stack of ThemeTreeNode objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class NodeCache
{
    ThemeTreeNode[] items = new ThemeTreeNode[0];
    int count = 0;
    static ThemeTreeNode nullSlot;

    public final NodeCache init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final ThemeTreeNode take() {
        if (this.count > 0) {
            --this.count;
            final ThemeTreeNode item = this.items[this.count];
            this.items[this.count] = NodeCache.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final ThemeTreeNode item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ThemeTreeNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, ThemeTreeNode.class);
        }
        this.items[this.count++] = item;
    }
}
