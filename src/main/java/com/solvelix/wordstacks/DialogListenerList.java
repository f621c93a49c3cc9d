package com.solvelix.wordstacks;

/**
 * Array of DialogListener; only the first count slots are in use. A DialogListener keeps its
 * children here, in the order they were added.
 */
class DialogListenerList {
    DialogListener[] items = new DialogListener[0];
    int count = 0;
    static DialogListener emptySlot;

    public final DialogListenerList reset() {
        this.items = new DialogListener[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final boolean hasElements() {
        return this.count > 0;
    }

    public final DialogListener get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(DialogListener item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (DialogListener[]) Utils.resizeArray(this.items, this.count * 2 + 10, DialogListener.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean contains(DialogListener item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first occurrence of item; later items shift left, keeping their order.
     */
    public final boolean remove(DialogListener item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                for (int j = i; j < this.count - 1; j++) {
                    this.items[j] = this.items[j + 1];
                }
                this.count--;
                this.items[this.count] = emptySlot;
                return true;
            }
        }
        return false;
    }

    public final DialogListenerList init() {
        return this.reset();
    }

    /**
     * Empties the list; the slots keep their size for reuse.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    public final void copyFrom(DialogListenerList other) {
        for (int i = 0; i < other.count; i++) {
            this.add(other.items[i]);
        }
    }

    public final void addAll(DialogListenerList other) {
        this.copyFrom(other);
    }

    /**
     * Index of the first occurrence of item at or after start, or -1.
     */
    public final int indexOf(DialogListener item, int start) {
        for (int i = start; i < this.count; i++) {
            if (this.items[i] == item) {
                return i;
            }
        }
        return -1;
    }

    public final DialogListenerIterator iterator() {
        return new DialogListenerIterator().setItems(this);
    }
}
