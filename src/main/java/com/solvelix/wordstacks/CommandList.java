package com.solvelix.wordstacks;

/**
 * Growable array of SlotBinding, RenderQueue's queued draw commands and its pool of spare ones;
 * only the first count slots are in use.
 */
class CommandList {
    SlotBinding[] items = new SlotBinding[0];
    int count = 0;
    static SlotBinding emptySlot;

    public final CommandList init() {
        this.items = new SlotBinding[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final SlotBinding get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(SlotBinding item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (SlotBinding[]) Utils.resizeArray(this.items, this.count * 2 + 10, SlotBinding.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Takes the last item; null when empty.
     */
    public final SlotBinding pop() {
        if (this.count > 0) {
            this.count--;
            SlotBinding item = this.items[this.count];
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
