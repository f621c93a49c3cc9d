package com.solvelix.wordstacks;

/**
 * LIFO stack of TokenIterator on a growable array. Pop on an empty stack returns null.
 */
class TokenIteratorPool {
    static TokenIterator empty;
    TokenIterator[] items = new TokenIterator[0];
    int count = 0;

    public final TokenIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TokenIterator pop() {
        if (this.count > 0) {
            this.count--;
            TokenIterator item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TokenIterator item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TokenIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, TokenIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
