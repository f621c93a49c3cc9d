/*
 * Growable array-backed LIFO stack of Holder values. pop returns null when the stack is empty.
 */
package com.solvelix.wordstacks;

class HolderStack {
    static Holder sentinel;
    Holder[] items;
    int count;

    HolderStack() {
        super();
        this.items = new Holder[0];
        this.count = 0;
    }

    public final HolderStack init() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final Holder pop() {
        int count = this.count;
        if (count > 0) {
            count--;
            this.count = count;
            Holder[] items = this.items;
            Holder old = items[count];
            // Replaces the popped slot with the shared sentinel, so the array stops referencing
            // the returned Holder.
            items[count] = HolderStack.sentinel;
            return old;
        }

        return null;
    }

    public final void push(Holder action) {
        // When full, grows to count*2+10 slots, for example from 10 to 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Holder[]) Utils.resizeArray(this.items, this.count * 2 + 10, Holder.class);
        }

        Holder[] items = this.items;
        int count = this.count;
        items[count] = action;
        this.count = count + 1;
    }
}
