package com.solvelix.wordstacks;

/**
 * Growable array of ActionHandler, kept in the order they were added.
 */
class HandlerList {
    ActionHandler[] items;
    int count;
    static ActionHandler emptySlot;

    public final HandlerList init() {
        this.items = new ActionHandler[0];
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
    public final ActionHandler get(int index) {
        return this.items[index];
    }

    public final void add(ActionHandler item) {
        // Grows to count*2+10 slots when full.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ActionHandler[]) Utils.resizeArray(this.items, this.count * 2 + 10, ActionHandler.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Removes every occurrence of item (by reference) and keeps the order of the rest.
     */
    public final void remove(ActionHandler item) {
        int j = 0;
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] != item) {
                this.items[j] = this.items[i];
                j++;
            }
        }
        for (int i = j; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = j;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }
}
