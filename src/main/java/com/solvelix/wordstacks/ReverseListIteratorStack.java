/*
 * Pool stack of ReverseListIterator objects backed by an array that grows on demand; pop returns
 * the latest push, or null if empty.
 */
package com.solvelix.wordstacks;

class ReverseListIteratorStack
{
    ReverseListIterator[] items = new ReverseListIterator[0];
    int count = 0;
    static ReverseListIterator nullSlot;

    public final ReverseListIteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final ReverseListIterator pop() {
        if (this.count > 0) {
            --this.count;
            final ReverseListIterator reverseListIterator = this.items[this.count];
            // Writing nullSlot into the freed slot keeps the array from holding on to the popped
            // iterator.
            this.items[this.count] = ReverseListIteratorStack.nullSlot;
            return reverseListIterator;
        }
        return null;
    }

    public final void push(final ReverseListIterator reverseListIterator) {
        // Reallocates to count*2+10 slots when full, so capacity goes to 10, then 30, then 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ReverseListIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, ReverseListIterator.class);
        }
        this.items[this.count++] = reverseListIterator;
    }
}
