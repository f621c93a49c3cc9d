package com.solvelix.wordstacks;

/**
 * Pool of reusable Cell objects, kept as a LIFO stack on a growable array.
 */
class NodePool3 {
    static Cell empty;
    Cell[] items = new Cell[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final NodePool3 init() {
        return this;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final Cell obtain() {
        if (this.count > 0) {
            this.count--;
            Cell item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(Cell item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Cell[]) Utils.resizeArray(this.items, this.count * 2 + 10, Cell.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
