/*
 * Array-backed list of TextFitSprite references offering append, indexed read, pop from the end,
 * clearing and an iterator handle. Growth asks Utils.resizeArray for count*2+10 slots. Slots
 * emptied by pop or clear are reset to the static emptyValue.
 */
package com.solvelix.wordstacks;

class TokenList2 {
    static TextFitSprite emptyValue;
    static int initialized;
    TextFitSprite[] items = new TextFitSprite[0];
    int count = 0;

    public final TokenList2 self() {
        return this;
    }

    public final TextFitSprite get(int index) {
        // Indexes outside 0 to count - 1 return null instead of throwing.
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void push(TextFitSprite item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TextFitSprite[]) Utils.resizeArray(this.items, (this.count * 2) + 10, TextFitSprite.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final int size() {
        return this.count;
    }

    public final TextFitSprite pop() {
        // Removes and returns the last sprite, or null when the list is empty.
        if (this.count > 0) {
            this.count--;
            TextFitSprite result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }

    /**
     * initialized is static, so only the first call across all instances uses
     * PooledTextFitSpriteIterator.obtain; later calls use TextFitSpriteIterator.wrap.
     */
    public final TextFitSpriteIterator createHandle() {
        TextFitSpriteIterator result = initialized != 0 ? TextFitSpriteIterator.wrap(this) : PooledTextFitSpriteIterator.obtain(this);
        initialized = 1;
        return result;
    }

    public final void clear() {
        // Clearing resets only the occupied slots and keeps the array's capacity.
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }
}
