/*
 * A growing first-in, first-out queue of WordTile values. add writes at tail and poll reads at
 * head, and both wrap at capacity. grow copies the live items, in order, into a larger array
 * starting at index 0. Freed slots are set to the static EMPTY tile. capacity starts at 0 even
 * though a 4-slot array is allocated, so the first add always grows it to 10.
 */
package com.solvelix.wordstacks;

// Circular buffer; head is the read position, tail the write position.
class WordTileQueue {
    int head;
    int tail;
    WordTile[] items;
    /**
     * The length used for wrapping and sizing. After the first grow it matches the array length.
     */
    int capacity;
    static WordTile EMPTY;

    public WordTileQueue() {
        this.head = 0;
        this.tail = 0;
        this.capacity = 0;
        this.items = new WordTile[4];
    }

    public final WordTileQueue self() {
        return this;
    }

    public final void clear() {
        int index = this.head;
        // An unwrapped range runs from head to tail. A wrapped range is cleared as two runs: 0 to
        // tail and head to capacity.
        if (index <= this.tail) {
            for (; index < this.tail; ++index) {
                this.items[index] = EMPTY;
            }
        } else {
            for (int i = 0; i < this.tail; ++i) {
                this.items[i] = EMPTY;
            }

            for (int i = this.head; i < this.capacity; ++i) {
                this.items[i] = EMPTY;
            }
        }

        this.head = 0;
        this.tail = 0;
    }

    public final void grow() {
        int oldCapacity = this.capacity;
        // The new length is twice the old plus 10, so 0 becomes 10 and 10 becomes 30.
        WordTile[] grown = new WordTile[oldCapacity * 2 + 10];
        int start = this.head;
        if (start <= this.tail) {
            for (int i = start; i < this.tail; ++i) {
                grown[i - this.head] = this.items[i];
            }

            this.tail = this.tail - this.head;
        } else {
            // The wrapped part is copied from head to the end first, then from 0 to tail, so order
            // is kept. With capacity 10, head 8 and tail 3, slots 8 and 9 move to 0 and 1, slots 0
            // to 2 move to 2 to 4, and tail becomes 5.
            int firstPart = oldCapacity - start;
            for (int i = 0; i < firstPart; ++i) {
                grown[i] = this.items[this.head + i];
            }

            for (int i = 0; i < this.tail; ++i) {
                grown[firstPart + i] = this.items[i];
            }

            this.tail = this.tail + firstPart;
        }

        this.head = 0;
        this.capacity = Utils.arrayLength(grown);
        this.items = grown;
    }

    public final boolean isEmpty() {
        return this.head == this.tail;
    }

    public final int size() {
        int end = this.tail;
        int start = this.head;
        // A wrapped buffer with capacity 10, head 8 and tail 3 holds 10 - 8 + 3 = 5 items.
        return end >= start ? end - start : this.capacity - start + end;
    }

    public final WordTile poll() {
        if (this.size() > 0) {
            WordTile[] array = this.items;
            int index = this.head;
            WordTile item = array[index];
            // Setting the polled slot to EMPTY means the array no longer refers to that tile.
            array[index] = EMPTY;
            index = index + 1;
            this.head = index;
            if (index == this.capacity) {
                if (this.tail == this.capacity) {
                    this.tail = 0;
                }

                this.head = 0;
            }

            return item;
        } else {
            return null;
        }
    }

    public final void add(WordTile item) {
        // The buffer grows while one slot is still free, so tail never catches up with head and a
        // full buffer never looks empty. With capacity 10 it holds at most 9 items before growing.
        if (this.size() + 1 >= this.capacity) {
            this.grow();
        }

        WordTile[] array = this.items;
        int index = this.tail;
        array[index] = item;
        index = index + 1;
        this.tail = index;
        if (index == this.capacity) {
            this.tail = 0;
        }

    }
}
