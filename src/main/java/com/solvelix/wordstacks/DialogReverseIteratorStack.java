/*
 * Last-in, first-out stack of DialogReverseIterator objects, backed by an array that push enlarges
 * to count*2+10 slots when it is full. pop clears the vacated slot with the static emptyValue.
 */
package com.solvelix.wordstacks;

class DialogReverseIteratorStack {
    DialogReverseIterator[] items = new DialogReverseIterator[0];
    int count = 0;
    static DialogReverseIterator emptyValue;

    public final boolean isEmpty() {
        return count == 0;
    }

    public final DialogReverseIterator pop() {
        // Popping an empty stack returns null instead of throwing.
        if (count <= 0) return null;
        count--;
        DialogReverseIterator item = items[count];
        items[count] = emptyValue;
        return item;
    }

    public final void push(DialogReverseIterator item) {
        if (count == Utils.arrayLength(items)) {
            items = (DialogReverseIterator[]) Utils.resizeArray(items, count * 2 + 10, DialogReverseIterator.class);
        }
        items[count] = item;
        count++;
    }

    public final DialogReverseIteratorStack self() {
        return this;
    }
}
