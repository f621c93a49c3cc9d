/*
 * Last-in, first-out store for TextFitSpriteIterator objects. push appends at index count and
 * enlarges the array to count*2+10 slots when it is full. pop removes the newest entry.
 */
package com.solvelix.wordstacks;

class TextFitSpriteIteratorStack {
    static TextFitSpriteIterator emptyValue;
    TextFitSpriteIterator[] items = new TextFitSpriteIterator[0];
    int count = 0;

    public final TextFitSpriteIteratorStack self() {
        return this;
    }

    public final void push(TextFitSpriteIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TextFitSpriteIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TextFitSpriteIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final TextFitSpriteIterator pop() {
        if (this.count > 0) {
            // count is decremented before reading because it points one past the top item; an
            // empty stack returns null.
            this.count--;
            TextFitSpriteIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
