/*
 * Stack of TextLabelIterator objects on a growable array. isEmpty, push and pop all work from
 * count, which is both the number of stored items and the next free index.
 */
package com.solvelix.wordstacks;

class TextLabelIteratorStack {
    static TextLabelIterator emptyValue;
    TextLabelIterator[] items = new TextLabelIterator[0];
    int count = 0;

    public final TextLabelIteratorStack self() {
        return this;
    }

    public final void push(TextLabelIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Capacity grows as 0, 10, 30, 70, since each resize asks for count*2+10 slots.
            this.items = (TextLabelIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TextLabelIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final TextLabelIterator pop() {
        if (this.count > 0) {
            this.count--;
            TextLabelIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
