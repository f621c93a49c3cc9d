package com.solvelix.wordstacks;

/**
 * LIFO stack of PlaceholderListIterator on a growable array. Pop on an empty stack returns null.
 */
class PlaceholderListIteratorStack {
    static PlaceholderListIterator empty;
    PlaceholderListIterator[] items = new PlaceholderListIterator[0];
    int count = 0;

    public final PlaceholderListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PlaceholderListIterator pop() {
        if (this.count > 0) {
            this.count--;
            PlaceholderListIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PlaceholderListIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PlaceholderListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PlaceholderListIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
