/*
 * Append-only list of ChoiceList objects. push grows the array to count*2+10 slots when it is
 * full, get reads by index, and size reports how many are stored.
 */
package com.solvelix.wordstacks;

class GroupList2 {
    static ChoiceList emptyValue;
    ChoiceList[] items = new ChoiceList[0];
    int count = 0;

    public final ChoiceList get(int index) {
        // Indexes outside the stored range return null.
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final GroupList2 self() {
        return this;
    }

    public final void push(ChoiceList item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ChoiceList[]) Utils.resizeArray(this.items, (this.count * 2) + 10, ChoiceList.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final int size() {
        return this.count;
    }
}
