package com.solvelix.wordstacks;

/**
 * LIFO stack of DataEntryCursor on a growable array, the pool DataEntryCursor.obtain pops from and
 * execute pushes back to. Pop on an empty stack returns null.
 */
class DataEntryCursorStack {
    static DataEntryCursor empty;
    DataEntryCursor[] items = new DataEntryCursor[0];
    int count = 0;

    public final DataEntryCursorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped cursor.
     */
    public final DataEntryCursor pop() {
        if (this.count > 0) {
            this.count--;
            DataEntryCursor item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(DataEntryCursor item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (DataEntryCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, DataEntryCursor.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
