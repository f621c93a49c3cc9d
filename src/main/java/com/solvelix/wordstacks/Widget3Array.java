package com.solvelix.wordstacks;

/**
 * Array list of Widget3 children that ArrayCursor3 walks: the first count slots of items are in
 * use. TileRow2 keeps its tiles here.
 */
class Widget3Array {
    Widget3[] items;
    int count;

    Widget3Array() {
        this.items = new Widget3[0];
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    public final Widget3Array init() {
        return this;
    }

    public final Widget3 get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    /**
     * Empties the list; the slots are nulled so removed children can be collected.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = null;
        }
        this.count = 0;
    }

    public final void add(Widget3 v) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Widget3[]) Utils.resizeArray(this.items, this.count * 2 + 10, Widget3.class);
        }
        this.items[this.count] = v;
        this.count += 1;
    }

    /**
     * Inserts value before index i, shifting the rest up by one. An i at or past count appends.
     */
    public final void insert(int i, Widget3 value) {
        if (i < 0) {
            return;
        }
        if (i >= this.count) {
            this.add(value);
            return;
        }
        this.add(this.items[this.count - 1]);
        for (int j = this.count - 2; j > i; j--) {
            this.items[j] = this.items[j - 1];
        }
        this.items[i] = value;
    }

    /**
     * A fresh forward cursor from index 0.
     */
    public final ArrayCursor3 iterate() {
        return new ArrayCursor3().setSource(this);
    }
}
