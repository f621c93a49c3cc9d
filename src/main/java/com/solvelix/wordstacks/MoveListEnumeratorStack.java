package com.solvelix.wordstacks;

/**
 * LIFO stack of MoveListEnumerator objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class MoveListEnumeratorStack
{
    MoveListEnumerator[] items = new MoveListEnumerator[0];
    int count = 0;
    static MoveListEnumerator nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final MoveListEnumerator pop() {
        if (this.count > 0) {
            --this.count;
            final MoveListEnumerator item = this.items[this.count];
            this.items[this.count] = MoveListEnumeratorStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final MoveListEnumerator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MoveListEnumerator[]) Utils.resizeArray(this.items, this.count * 2 + 10, MoveListEnumerator.class);
        }
        this.items[this.count++] = item;
    }
}
