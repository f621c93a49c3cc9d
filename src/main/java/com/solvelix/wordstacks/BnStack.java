/*
 * A growable stack of GdIterator. pop returns null when empty and writes the static emptySlot into
 * the vacated slot. push grows a full array to size*2+10, so capacity goes 0, 10, 30.
 */
package com.solvelix.wordstacks;

class BnStack {
    GdIterator[] items = new GdIterator[0];
    int size = 0;

    public final BnStack initialize() {
        return this;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final GdIterator pop() {
        if (size > 0) {
            size--;
            GdIterator item = items[size];
            items[size] = emptySlot;
            return item;
        }
        return null;
    }

    public final void push(GdIterator item) {
        if (size == Utils.arrayLength(items)){
            items = (GdIterator[]) Utils.resizeArray(items, size * 2 + 10, GdIterator.class);
        }
        items[size] = item;
        size += 1;
    }
    static GdIterator emptySlot;
}
