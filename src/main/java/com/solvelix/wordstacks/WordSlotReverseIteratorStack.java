/*
 * Stack of WordSlotReverseIterator objects. push appends at index count after growing the array to
 * count*2+10 slots when it is full. pop returns the newest item first.
 */
package com.solvelix.wordstacks;

class WordSlotReverseIteratorStack {
    static WordSlotReverseIterator emptyValue;
    WordSlotReverseIterator[] items = new WordSlotReverseIterator[0];
    int count = 0;

    public final WordSlotReverseIteratorStack self() {
        return this;
    }

    public final void push(WordSlotReverseIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WordSlotReverseIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WordSlotReverseIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final WordSlotReverseIterator pop() {
        if (this.count > 0) {
            this.count--;
            // count is lowered before the read because it indexes the next free slot; popping an
            // empty stack gives null.
            WordSlotReverseIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
