package com.solvelix.wordstacks;

/**
 * LIFO stack of ShapeNode on a growable array. Pop on an empty stack returns null.
 */
class ShapeNodePool {
    static ShapeNode empty;
    ShapeNode[] items = new ShapeNode[0];
    int count = 0;

    public final ShapeNodePool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final ShapeNode pop() {
        if (this.count > 0) {
            this.count--;
            ShapeNode item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(ShapeNode item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ShapeNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, ShapeNode.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
