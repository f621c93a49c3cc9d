/*
 * Growable float array: add() appends and, when full, grows capacity to count*2+10 (0, 10, 30,
 * 70...), while clear() and removeAt() overwrite vacated slots with clearValue so old values don't
 * stay beyond count.
 */
package com.solvelix.wordstacks;

class FloatList {
    static float clearValue;

    float[] items;
    int count;

    public final FloatList self() {
        return this;
    }

    public final float get(int index) {
        return this.items[index];
    }

    public FloatList() {
        this.count = 0;
        this.items = Utils.EMPTY_FLOATS;
    }
    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    public final FloatArrayIterator copy() {
        final FloatArrayIterator nd = new FloatArrayIterator();

        nd.setValues(this);

        return nd;
    }

    public final void add(float value) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (float[])Utils.resizeArray(this.items, this.count * 2 + 10, Float.TYPE);
        }

        this.items[this.count++] = value;
    }

    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = FloatList.clearValue;
        }

        this.count = 0;
    }

    /**
     * Precondition 0 <= index < count; later items shift left one slot, which keeps their order
     * and costs count - index moves.
     */
    public final void removeAt(int index) {
        while (index < this.count - 1) {
            this.items[index] = this.items[index + 1];
            ++index;
        }

        --this.count;
        this.items[this.count] = FloatList.clearValue;
    }
}
