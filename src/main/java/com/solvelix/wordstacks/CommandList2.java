package com.solvelix.wordstacks;

/**
 * Growable array of queued Slot3 operations, kept in the order they were added.
 */
class CommandList2 {
    Slot3[] items;
    int count;
    static Slot3 emptySlot;

    public final CommandList2 init() {
        this.items = new Slot3[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * No check against count.
     */
    public final Slot3 get(int index) {
        return this.items[index];
    }

    public final void add(Slot3 item) {
        // Grows to count*2+10 slots when full.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Slot3[]) Utils.resizeArray(this.items, this.count * 2 + 10, Slot3.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Returns null when empty; the freed slot is reset.
     */
    public final Slot3 pop() {
        if (this.count > 0) {
            this.count--;
            Slot3 item = this.items[this.count];
            this.items[this.count] = emptySlot;
            return item;
        }
        return null;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }
}
