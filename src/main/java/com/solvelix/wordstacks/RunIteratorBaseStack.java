package com.solvelix.wordstacks;

/**
 * LIFO stack of RunIteratorBase on a growable array. Pop on an empty stack returns null.
 */
class RunIteratorBaseStack {
    static RunIteratorBase empty;
    RunIteratorBase[] items = new RunIteratorBase[0];
    int count = 0;

    public final RunIteratorBaseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final RunIteratorBase pop() {
        if (this.count > 0) {
            this.count--;
            RunIteratorBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(RunIteratorBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RunIteratorBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, RunIteratorBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
