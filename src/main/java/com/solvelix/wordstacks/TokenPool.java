package com.solvelix.wordstacks;

/**
 * Pool of reusable Token objects, kept as a LIFO stack on a growable array.
 */
class TokenPool {
    static Token empty;
    Token[] items = new Token[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final TokenPool init() {
        return this;
    }

    /**
     * Returns null when empty; the vacated slot is reset to empty so the pool stops referencing it.
     */
    public final Token obtain() {
        if (this.count > 0) {
            this.count--;
            Token item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(Token item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Token[]) Utils.resizeArray(this.items, this.count * 2 + 10, Token.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
