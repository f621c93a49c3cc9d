/*
 * Last-in, first-out store of WordSlotIterator objects, kept in an array that push enlarges to
 * count*2+10 slots when it is full.
 */
package com.solvelix.wordstacks;

class WordSlotIteratorStack {
    static WordSlotIterator emptyValue;
    WordSlotIterator[] items = new WordSlotIterator[0];
    int count = 0;

    public final WordSlotIteratorStack self() {
        return this;
    }

    public final void push(WordSlotIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WordSlotIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WordSlotIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final WordSlotIterator pop() {
        if (this.count > 0) {
            this.count--;
            // Reads the top item at the decremented count, then overwrites that slot with
            // emptyValue; an empty stack returns null.
            WordSlotIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
