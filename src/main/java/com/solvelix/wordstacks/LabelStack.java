/*
 * Growable array-backed LIFO stack of LabelEntry values with push, pop and size.
 */
package com.solvelix.wordstacks;

class LabelStack {
    static LabelEntry sentinel;
    LabelEntry[] items;
    int count;

    LabelStack() {
        super();
        this.items = new LabelEntry[0];
        this.count = 0;
    }

    public final LabelStack init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final LabelEntry pop() {
        // pop has no empty check. Call it only when size() is above zero; otherwise index -1
        // throws ArrayIndexOutOfBoundsException.
        int index = this.count - 1;
        this.count = index;
        LabelEntry[] items = this.items;
        LabelEntry old = items[index];
        items[index] = LabelStack.sentinel;
        return old;
    }

    public final void push(LabelEntry entry) {
        if (this.count == Utils.arrayLength(this.items)) {
            // When full, reallocates to count*2+10 slots.
            this.items = (LabelEntry[]) Utils.resizeArray(this.items, this.count * 2 + 10, LabelEntry.class);
        }

        LabelEntry[] items = this.items;
        int count = this.count;
        items[count] = entry;
        this.count = count + 1;
    }
}
