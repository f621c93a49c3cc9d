package com.solvelix.wordstacks;

/**
 * LIFO stack of SceneNode3Iterator on a growable array. Pop on an empty stack returns null.
 */
class SceneNode3IteratorStack {
    static SceneNode3Iterator empty;
    SceneNode3Iterator[] items = new SceneNode3Iterator[0];
    int count = 0;

    public final SceneNode3IteratorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final SceneNode3Iterator pop() {
        if (this.count > 0) {
            this.count--;
            SceneNode3Iterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(SceneNode3Iterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SceneNode3Iterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, SceneNode3Iterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
