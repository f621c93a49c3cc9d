package com.solvelix.wordstacks;

/**
 * Growable array of ScaledBox, kept in the order they were added.
 */
class BoxList {
    ScaledBox[] items = new ScaledBox[0];
    int count = 0;

    public final BoxList self() {
        return this;
    }

    public final void addItem(ScaledBox box) {
        // Grows to count*2+10 slots when full.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ScaledBox[]) Utils.resizeArray(this.items, this.count * 2 + 10, ScaledBox.class);
        }
        this.items[this.count] = box;
        this.count++;
    }

    /**
     * No check against count.
     */
    public final ScaledBox getBox(int index) {
        return this.items[index];
    }

    /**
     * Each call returns a new iterator from the first box.
     */
    public final BoxIterator iterator() {
        return new BoxIterator().setItems(this);
    }
}
