package com.solvelix.wordstacks;

/**
 * List of TouchHandler on a growable array.
 */
class TouchHandlerList {
    static SceneNode3 empty;
    SceneNode3[] items = new SceneNode3[0];
    int count = 0;

    public final TouchHandlerList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final SceneNode3 get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(SceneNode3 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SceneNode3[]) Utils.resizeArray(this.items, this.count * 2 + 10, SceneNode3.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Compares by identity.
     */
    public final boolean contains(SceneNode3 item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first occurrence; later items shift left one place and keep their order.
     * Returns false when the item is not in the list.
     */
    public final boolean remove(SceneNode3 item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                for (int j = i; j < this.count - 1; j++) {
                    this.items[j] = this.items[j + 1];
                }
                this.count--;
                this.items[this.count] = empty;
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first occurrence by identity, or -1.
     */
    public final int indexOf(SceneNode3 item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes and returns the last item, or null when empty.
     */
    public final SceneNode3 take() {
        if (this.count <= 0) {
            return null;
        }
        this.count--;
        SceneNode3 item = this.items[this.count];
        this.items[this.count] = empty;
        return item;
    }

    public final TouchHandlerIterator iterator() {
        return TouchHandlerIterator.obtain(this);
    }
}
