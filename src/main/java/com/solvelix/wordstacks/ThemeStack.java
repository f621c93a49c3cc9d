package com.solvelix.wordstacks;

class ThemeStack {
    static XtIterator emptyValue;
    XtIterator[] items = new XtIterator[0];
    int count = 0;

    public final ThemeStack self() {
        return this;
    }

    /**
     * Expands only when full: capacity 10 becomes 30, then 70.
     */
    public final void push(XtIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (XtIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, XtIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Null when empty; the popped slot is reset to emptyValue.
     */
    public final XtIterator pop() {
        if (this.count > 0) {
            this.count--;
            XtIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
