/*
 * Keeps StoreRuleIterator objects for push and pop, starting from a zero-length array that the
 * first push grows to 10 slots and later pushes grow to count*2+10 slots.
 */
package com.solvelix.wordstacks;

/**
 * Array-backed LIFO stack of StoreRuleIterator; count is the size and the next free slot.
 */
class StoreRuleIteratorStack {
    static StoreRuleIterator emptyValue;
    StoreRuleIterator[] items = new StoreRuleIterator[0];
    int count = 0;

    public final StoreRuleIteratorStack self() {
        return this;
    }

    public final void push(StoreRuleIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (StoreRuleIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, StoreRuleIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final StoreRuleIterator pop() {
        if (this.count > 0) {
            this.count--;
            StoreRuleIterator result = this.items[this.count];
            // The vacated slot is overwritten with emptyValue rather than keeping the popped item;
            // an empty stack returns null.
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
