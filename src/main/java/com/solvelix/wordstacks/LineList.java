/*
 * A position-indexed list of Line. set ignores negative indices, grows a too-small array to
 * index*2+10 and raises count to index+1. For example, set(5, x) on an empty list gives capacity
 * 20 and count 6, with slots 0–4 unset. get returns null outside 0..count-1.
 */
package com.solvelix.wordstacks;

class LineList {
    Line[] items = new Line[0];
    int count = 0;

    public final LineList initialize() {
        return this;
    }

    public final Line get(int index) {
        if (index >= 0 && index < count) {
            return items[index];
        }
        return null;
    }

    public final int size() {
        return count;
    }

    public final LineIterator iterator() {
        LineIterator iterator;
        // The flag is static and shared by all lists. Only the first call overall uses
        // Iterators.create, and every later one uses LineIterator.obtain.
        if (firstIterator != 0) {
            iterator = LineIterator.obtain(this);
        }
        else {
            iterator = Iterators.create(this);
        }

        firstIterator = 1;
        return iterator;
    }

    public final void set(int index, Line value) {
        if (index < 0) {
            return;
        }

        if (index >= Utils.arrayLength(items)) {
            items = (Line[]) Utils.resizeArray(items, index * 2 + 10, Line.class);
        }

        // Count only grows, so setting a lower index never shrinks the list.
        if (index >= count) {
            count = index + 1;
        }

        items[index] = value;
    }
    static int firstIterator;
}
