/*
 * LIFO stack of reusable PurchaseIterator objects in a growing array; pop returns null when it is
 * empty.
 */
package com.solvelix.wordstacks;

class PurchaseIteratorPool {

    static PurchaseIterator emptySlot;
    PurchaseIterator[] items = new PurchaseIterator[0];
    int count = 0;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final PurchaseIterator pop() {
        if (count > 0) {
            final int idx = --count;
            final PurchaseIterator[] arr = items;
            final PurchaseIterator top = arr[idx];
            // The vacated slot is overwritten with emptySlot.
            arr[idx] = emptySlot;
            return top;
        }
        return null;
    }

    public final PurchaseIteratorPool self() {
        return this;
    }

    public final void push(PurchaseIterator item) {
        // Capacity goes 0, 10, 30, 70 as count*2+10.
        if (count == Utils.arrayLength(items)) items = (PurchaseIterator[]) Utils.resizeArray(items, count * 2 + 10, PurchaseIterator.class);
        items[count] = item;
        count = count + 1;
    }
}
