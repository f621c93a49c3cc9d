package com.solvelix.wordstacks;

/**
 * Array-backed LIFO stack; capacity only grows, to count*2+10 at a time.
 */
class BlockStack {
    static AcoIterator emptyValue;
    AcoIterator[] items = new AcoIterator[0];
    int count = 0;

    public final BlockStack self() {
        return this;
    }

    public final void push(AcoIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (AcoIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, AcoIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Null when empty; the popped slot is reset to emptyValue.
     */
    public final AcoIterator pop() {
        if (this.count > 0) {
            this.count--;
            AcoIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
