/*
 * Walks a FloatList in order from index 0, where hasNext compares the index with size() and
 * nextFloat returns that value, then advances.
 */
package com.solvelix.wordstacks;

class FloatArrayIterator {
    FloatList values = null;
    int index = 0;

     public final FloatArrayIterator setValues(FloatList values) {
        this.values = values;
        return this;
    }

     public final boolean hasNext() {
        return this.index < this.values.size();
    }

     public final float nextFloat() {
        ++this.index;
        return this.values.items[this.index - 1];
    }
}
