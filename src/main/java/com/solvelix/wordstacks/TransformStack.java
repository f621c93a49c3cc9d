/*
 * Growable array-backed list of Transform entries with append, positional insert, clear, size and
 * iteration. clear writes the sentinel into the used slots and keeps the array's capacity.
 */
package com.solvelix.wordstacks;

class TransformStack {
    static Transform sentinel;
    /**
     * Shared by all stacks; iterator sets it to 1.
     */
    static int instances;
    Transform[] items;
    int count;

    TransformStack() {
        super();
        this.items = new Transform[0];
        this.count = 0;
    }

    public final TransformStack init() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = TransformStack.sentinel;
        }

        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * The first call on any stack uses ReverseTransformIterator.obtain, and every later call uses
     * TransformListIterator.obtain.
     */
    public final TransformListIterator iterator() {
        TransformListIterator iterator;
        if (TransformStack.instances != 0) {
            iterator = TransformListIterator.obtain(this);
        } else {
            iterator = ReverseTransformIterator.obtain(this);
        }

        TransformStack.instances = 1;
        return iterator;
    }

    /**
     * Inserts entry at index; later rows move up one place.
     */
    public final void insert(int index, Transform entry) {
        // add first grows the array and count; then entries from index upward shift one place
        // right. Example: [a,b,c] with insert(1,x) becomes [a,b,c,x], then [a,b,b,c], then
        // [a,x,b,c]. index must be between 0 and count.
        this.add(entry);
        for (int i = this.count - 1; i > index; --i) {
            this.items[i] = this.items[i - 1];
        }

        this.items[index] = entry;
    }

    public final void add(Transform entry) {
        // When full, grows to count*2+10 slots.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Transform[]) Utils.resizeArray(this.items, this.count * 2 + 10, Transform.class);
        }

        Transform[] items = this.items;
        int count = this.count;
        items[count] = entry;
        this.count = count + 1;
    }
}
