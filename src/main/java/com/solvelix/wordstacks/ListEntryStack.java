/*
 * Growable array stack of ListEntry objects that also offers indexed reads and a cursor; numItems
 * marks the used prefix of items.
 */
package com.solvelix.wordstacks;

class ListEntryStack {
    static ListEntry blank = null;
    ListEntry[] items = new ListEntry[0];
    int numItems = 0;

    public final ListEntryStack self() {
        return this;
    }

    public final ListEntryStack asSelf() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.numItems; i++) {
            // Writing blank into each used slot drops the references so the cleared entries are no
            // longer held by the array.
            this.items[i] = ListEntryStack.blank;
        }
        this.numItems = 0;
    }

    public final boolean isEmpty() {
        return this.numItems == 0;
    }

    public final Cursor newCursor() {
        Cursor c = new Cursor();
        c.wrap(this);
        return c;
    }

    public final ListEntry get(int index) {
        // Out-of-range indexes, negative ones included, return null instead of throwing.
        if (index < 0 || index >= this.numItems) {
            return null;
        }
        return this.items[index];
    }

    public final int size() {
        return this.numItems;
    }

    public final ListEntry pop() {
        if (this.numItems > 0) {
            this.numItems--;
            ListEntry entry = this.items[this.numItems];
            // The vacated slot is blanked so the popped entry is not kept reachable by the stack.
            this.items[this.numItems] = ListEntryStack.blank;
            return entry;
        }
        return null;
    }

    public final void push(ListEntry obj) {
        // When full, capacity grows to numItems * 2 + 10: 0 to 10, then 10 to 30, then 30 to 70.
        if (this.numItems == Utils.arrayLength(this.items)) {
            this.items = (ListEntry[]) Utils.resizeArray(this.items, this.numItems * 2 + 10, ListEntry.class);
        }
        this.items[this.numItems] = obj;
        this.numItems++;
    }
}
