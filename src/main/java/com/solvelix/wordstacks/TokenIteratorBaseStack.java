package com.solvelix.wordstacks;

/**
 * LIFO stack of TokenIteratorBase on a growable array. Pop on an empty stack returns null.
 */
class TokenIteratorBaseStack {
    static TokenIteratorBase empty;
    TokenIteratorBase[] items = new TokenIteratorBase[0];
    int count = 0;

    public final TokenIteratorBaseStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final TokenIteratorBase pop() {
        if (this.count > 0) {
            this.count--;
            TokenIteratorBase item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(TokenIteratorBase item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TokenIteratorBase[]) Utils.resizeArray(this.items, this.count * 2 + 10, TokenIteratorBase.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
