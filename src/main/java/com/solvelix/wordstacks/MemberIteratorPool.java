package com.solvelix.wordstacks;

/**
 * LIFO stack of MemberIterator on a growable array. Pop on an empty stack returns null.
 */
class MemberIteratorPool {
    static MemberIterator empty;
    MemberIterator[] items = new MemberIterator[0];
    int count = 0;

    public final MemberIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final MemberIterator pop() {
        if (this.count > 0) {
            this.count--;
            MemberIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(MemberIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MemberIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, MemberIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
