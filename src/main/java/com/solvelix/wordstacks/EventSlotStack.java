/*
 * Growable last-in-first-out stack of EventSlot values, with the live entries in items[0..count).
 */
package com.solvelix.wordstacks;

class EventSlotStack
{
    EventSlot[] items = new EventSlot[0];
    int count = 0;
    static EventSlot nullSlot;

    public final EventSlotStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final EventSlot pop() {
        if (this.count > 0) {
            --this.count;
            final EventSlot slot = this.items[this.count];
            // Overwrites the vacated slot with nullSlot so the array no longer holds the popped
            // slot object.
            this.items[this.count] = EventSlotStack.nullSlot;
            return slot;
        }
        return null;
    }

    public final void push(final EventSlot slot) {
        // A full array grows to count*2+10 slots, so capacity runs 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = Utils.resizeArray(this.items, this.count * 2 + 10, EventSlot.class);
        }
        this.items[this.count++] = slot;
    }
}
