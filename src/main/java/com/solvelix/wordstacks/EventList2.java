/*
 * Collects TextLabel references in a growable array that supports appending, indexed reads,
 * reading the first element, clearing and handing out an iterator handle. The constructor starts
 * the list with a zero-length array, so the first push requests 10 slots.
 */
package com.solvelix.wordstacks;

class EventList2 {
    static int initialized;
    static TextLabel emptyValue;
    TextLabel[] items;

    public EventList2() {
        this.items = new TextLabel[0];
        this.count = 0;
    }

    int count;

    public final EventList2 self() {
        return this;
    }

    public final TextLabel get(int index) {
        // Any index outside 0 to count - 1 returns null.
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void push(TextLabel item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TextLabel[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TextLabel.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Because initialized is static, only the first call from any instance goes through
     * PooledTextLabelIterator.obtain; later calls use TextLabelIterator.create.
     */
    public final TextLabelIterator createHandle() {
        TextLabelIterator result = initialized != 0 ? TextLabelIterator.create(this) : PooledTextLabelIterator.obtain(this);
        initialized = 1;
        return result;
    }

    public final int size() {
        return this.count;
    }

    public final TextLabel peekFirst() {
        // Returns the first label without removing it, or null when the list is empty.
        if (this.count > 0) {
            return this.items[0];
        }
        return null;
    }

    public final void clear() {
        // Only the occupied slots are reset, and the array itself is kept, so later pushes reuse
        // its capacity.
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }
}
