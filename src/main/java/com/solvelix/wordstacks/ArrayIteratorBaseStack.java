package com.solvelix.wordstacks;

/**
 * LIFO stack of ArrayIteratorBase on a growable array. Pop on an empty stack returns null.
 */
class ArrayIteratorBaseStack {
    static ArrayIteratorBase empty;
    ArrayIteratorBase[] items = new ArrayIteratorBase[0];
    int count = 0;

    public final ArrayIteratorBaseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ArrayIteratorBase pop() {
        if (this.count > 0) {
            this.count--;
            ArrayIteratorBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ArrayIteratorBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ArrayIteratorBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, ArrayIteratorBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
