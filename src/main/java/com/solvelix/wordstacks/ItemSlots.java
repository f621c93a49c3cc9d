/*
 * Appends LinkedEntry references to an array, asking Utils.resizeArray for count*2+10 slots
 * whenever count reaches the array's length.
 */
package com.solvelix.wordstacks;

class ItemSlots {
    static LinkedEntry emptyValue;
    LinkedEntry[] items;
    int count;

    public final void push(LinkedEntry item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (LinkedEntry[]) Utils.resizeArray(this.items, (this.count * 2) + 10, LinkedEntry.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
