/*
 * Holds ThrowingStub entries with a count. clear writes nullValue into each used slot and resets
 * the count, items starts empty, and get does not check the index against size.
 */
package com.solvelix.wordstacks;

class ClearableArray {

    public final ClearableArray self() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < size; ++i) {
            items[i] = nullValue;
        }
        size = 0;
    }

    public final ThrowingStub get(int index) {
        return items[index];
    }

    public final int count() {
        return size;
    }

    ThrowingStub[] items;
    int size;
    static ThrowingStub nullValue;

    ClearableArray() {
        items = new ThrowingStub[0];
        size = 0;
    }
}
