package com.solvelix.wordstacks;

/**
 * LIFO stack of GC objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class GCStack
{
    GC[] items = new GC[0];
    int count = 0;
    static GC nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final GC pop() {
        if (this.count > 0) {
            --this.count;
            final GC item = this.items[this.count];
            this.items[this.count] = GCStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final GC item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (GC[]) Utils.resizeArray(this.items, this.count * 2 + 10, GC.class);
        }
        this.items[this.count++] = item;
    }
}
