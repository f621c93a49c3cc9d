/*
 * Stores ZoneIterator objects in last-in, first-out order. push writes at index count and grows
 * the array when count reaches its length. pop returns the item at count - 1.
 */
package com.solvelix.wordstacks;

class EntryStack {
    static ZoneIterator emptyValue;
    ZoneIterator[] items = new ZoneIterator[0];
    int count = 0;

    public final EntryStack self() {
        return this;
    }

    public final void push(ZoneIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ZoneIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, ZoneIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final ZoneIterator pop() {
        if (this.count > 0) {
            this.count--;
            ZoneIterator result = this.items[this.count];
            // The slot is overwritten with emptyValue rather than keeping the popped item; an
            // empty stack yields null.
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
