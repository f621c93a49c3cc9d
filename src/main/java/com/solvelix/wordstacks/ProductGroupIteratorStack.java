package com.solvelix.wordstacks;

/**
 * LIFO stack of ProductGroupIterator on a growable array. Pop on an empty stack returns null.
 */
class ProductGroupIteratorStack {
    static ProductGroupIterator empty;
    ProductGroupIterator[] items = new ProductGroupIterator[0];
    int count = 0;

    public final ProductGroupIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ProductGroupIterator pop() {
        if (this.count > 0) {
            this.count--;
            ProductGroupIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ProductGroupIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ProductGroupIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ProductGroupIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
