package com.solvelix.wordstacks;

/**
 * LIFO stack of ProductGroupCursor on a growable array. Pop on an empty stack returns null.
 */
class ProductGroupCursorStack {
    static ProductGroupCursor empty;
    ProductGroupCursor[] items = new ProductGroupCursor[0];
    int count = 0;

    public final ProductGroupCursorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ProductGroupCursor pop() {
        if (this.count > 0) {
            this.count--;
            ProductGroupCursor item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ProductGroupCursor item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ProductGroupCursor[]) Utils.resizeArray(this.items, this.count * 2 + 10, ProductGroupCursor.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
