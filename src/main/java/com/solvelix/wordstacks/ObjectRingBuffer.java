/*
 * Growable circular queue of Texture. push writes at tail and pop reads at head, and both wrap at
 * capacity. The buffer grows before it could fill.
 */
package com.solvelix.wordstacks;

/**
 * FIFO of Texture. One slot is always left empty, so head == tail means empty.
 */
class ObjectRingBuffer {
    Texture[] items = new Texture[4];
    /**
     * Starts at 0 despite the 4-slot array, so the first push grows the buffer to 10 slots.
     */
    int capacity = 0;
    int tail = 0;
    int head = 0;
    static Texture emptySlot;

    public final void grow() {
        // Capacity runs 10, 30, 70. Wrapped contents are unrolled to start at 0: with capacity 10,
        // head 7 and tail 3, slots 7..9 then 0..2 are copied, leaving head 0 and tail 6.
        int newCapacity = capacity * 2 + 10;
        Texture[] grownItems = new Texture[newCapacity];
        int index;
        if (head <= tail) {
            for (index = head; index < tail; index++) {
                grownItems[index - head] = items[index];
            }
            tail -= head;
            head = 0;
        } else {
            int rightSize = capacity - head;
            for (index = 0; index < rightSize; index++) {
                grownItems[index] = items[head + index];
            }
            for (index = 0; index < tail; index++) {
                grownItems[rightSize + index] = items[index];
            }
            tail += rightSize;
            head = 0;
        }
        capacity = Utils.arrayLength(grownItems);
        items = grownItems;
    }

    public final boolean isEmpty() {
        return head == tail;
    }

    public final int size() {
        if (tail >= head) {
            return tail - head;
        }
        return capacity - head + tail;
    }

    /**
     * Caller must check isEmpty first. The freed slot is overwritten with emptySlot.
     */
    public final Texture pop() {
        Texture[] localItems = items;
        Texture item = localItems[head];
        localItems[head] = emptySlot;
        head++;
        if (head == capacity) {
            head = 0;
        }
        return item;
    }

    public final void push(Texture item) {
        // Growing once size + 1 reaches capacity keeps at least one slot free after the write.
        if (size() + 1 >= capacity) {
            grow();
        }
        items[tail] = item;
        tail++;
        if (tail == capacity) {
            tail = 0;
        }
    }

    public final ObjectRingBuffer asQueue() {
        return this;
    }
}
