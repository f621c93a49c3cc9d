package com.solvelix.wordstacks;

/**
 * LIFO stack of NamedEventNode on a growable array. Pop on an empty stack returns null.
 */
class NamedEventNodePool {
    static NamedEventNode empty;
    NamedEventNode[] items = new NamedEventNode[0];
    int count = 0;

    public final NamedEventNodePool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final NamedEventNode pop() {
        if (this.count > 0) {
            this.count--;
            NamedEventNode item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(NamedEventNode item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (NamedEventNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, NamedEventNode.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
