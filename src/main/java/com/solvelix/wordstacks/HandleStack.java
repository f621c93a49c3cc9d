package com.solvelix.wordstacks;

/**
 * Array-backed LIFO stack of CwIterator; count is the size and the next free slot.
 */
class HandleStack {
    static CwIterator emptyValue;
    CwIterator[] items = new CwIterator[0];
    int count = 0;

    public final HandleStack self() {
        return this;
    }

    public final void push(CwIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (CwIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, CwIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Null when empty; the freed slot is set to emptyValue.
     */
    public final CwIterator pop() {
        if (this.count > 0) {
            this.count--;
            CwIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
