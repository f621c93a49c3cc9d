package com.solvelix.wordstacks;

/**
 * Growable circular double-ended queue of PuzzleLevel entries.
 */
class RingBuffer {
    /** Value written into vacated slots. */
    static PuzzleLevel sentinel;
    /** Storage array. */
    PuzzleLevel[] items;
    /** Buffer capacity. */
    int capacity;
    /** Tail index (write position). */
    int tail;
    /** Head index (read position). */
    int head;

    RingBuffer() {
        this.items = new PuzzleLevel[4];
        this.capacity = 0;
        this.tail = 0;
        this.head = 0;
    }

    public final RingBuffer init() {
        return this;
    }

    /** Reallocates the storage with room for more entries, moving them so the
     * head starts at index 0. */
    public final void grow() {
        final PuzzleLevel[] oldItems = this.items;
        // The new length is capacity * 2 + 10, so 0 grows to 10 and 10 grows to 30.
        this.items = new PuzzleLevel[(this.capacity * 2) + 10];
        final PuzzleLevel[] newItems = this.items;
        int i = this.head;
        // When head is at or before tail, the entries are contiguous. Otherwise they wrap: head to
        // the end first, then 0 up to tail. With capacity 10, head 7 and tail 3, six entries are
        // copied and tail becomes 6.
        if (i <= this.tail) {
            while (true) {
                int n = this.tail;
                if (i >= n) {
                    this.tail = n - this.head;
                    break;
                }
                newItems[i - this.head] = oldItems[i];
                ++i;
            }
        } else {
            final int capacityToEnd = this.capacity - i;
            int j = 0;
            while (j < capacityToEnd) {
                newItems[j] = oldItems[this.head + j];
                ++j;
            }
            int k = 0;
            while (true) {
                int n = this.tail;
                if (k >= n) {
                    this.tail = n + capacityToEnd;
                    break;
                }
                newItems[capacityToEnd + k] = oldItems[k];
                ++k;
            }
        }
        this.head = 0;
        // Capacity is taken from the new array length, not from the old field.
        this.capacity = Utils.arrayLength(newItems);
        this.items = newItems;
    }

    /** Returns the number of entries in the buffer. */
    public final int size() {
        final int t = this.tail;
        final int h = this.head;
        if (t >= h) {
            return t - h;
        }
        return (this.capacity - h) + t;
    }

    /** Removes and returns the front entry, or null when empty. */
    public final PuzzleLevel poll() {
        if (this.size() > 0) {
            final PuzzleLevel item = this.items[this.head];
            // The vacated slot is overwritten so the buffer does not keep the entry.
            this.items[this.head] = RingBuffer.sentinel;
            this.head++;
            if (this.head == this.capacity) {
                if (this.tail == this.capacity) {
                    this.tail = 0;
                }
                this.head = 0;
            }
            return item;
        }
        return null;
    }

    /** Inserts an entry at the front. */
    public final void pushFront(final PuzzleLevel item) {
        // Growth happens when size + 1 reaches capacity, so one slot always stays free and head ==
        // tail always means empty. With capacity 0, the first push always grows.
        if (this.size() + 1 >= this.capacity) {
            this.grow();
        }
        // Moving head back wraps from 0 to capacity - 1.
        this.head--;
        if (this.head < 0) {
            this.head = this.capacity - 1;
        }
        this.items[this.head] = item;
    }

    /** Inserts an entry at the back. */
    public final void pushBack(final PuzzleLevel item) {
        if (this.size() + 1 >= this.capacity) {
            this.grow();
        }
        this.items[this.tail] = item;
        this.tail++;
        if (this.tail == this.capacity) {
            this.tail = 0;
        }
    }
}
