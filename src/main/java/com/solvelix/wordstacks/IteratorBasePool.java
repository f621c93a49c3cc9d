package com.solvelix.wordstacks;

/**
 * LIFO stack of IteratorBase on a growable array. Pop on an empty stack returns null.
 */
class IteratorBasePool {
    static IteratorBase empty;
    IteratorBase[] items = new IteratorBase[0];
    int count = 0;

    public final IteratorBasePool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final IteratorBase pop() {
        if (this.count > 0) {
            this.count--;
            IteratorBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(IteratorBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (IteratorBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, IteratorBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
