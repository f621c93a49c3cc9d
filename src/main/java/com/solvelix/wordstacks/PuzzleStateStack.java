package com.solvelix.wordstacks;

/**
 * LIFO stack of PuzzleState on a growable array. Pop on an empty stack returns null.
 */
class PuzzleStateStack {
    static PuzzleState empty;
    PuzzleState[] items = new PuzzleState[0];
    int count = 0;

    public final PuzzleStateStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final PuzzleState pop() {
        if (this.count > 0) {
            this.count--;
            PuzzleState item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(PuzzleState item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (PuzzleState[]) Utils.resizeArray(this.items, this.count * 2 + 10, PuzzleState.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * A cursor over the registered states, in the order they were pushed.
     */
    public final PuzzleStateIterator obtainIterator() {
        return new PuzzleStateIterator().setSource(this);
    }
}
