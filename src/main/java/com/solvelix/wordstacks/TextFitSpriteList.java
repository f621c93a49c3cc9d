package com.solvelix.wordstacks;

/**
 * List of TextFitSprite on a growable array (WordSlot2's letter capsules, WordBoard2's column shadows); only the first count
 * slots are in use.
 */
class TextFitSpriteList {
    static TextFitSprite empty;
    TextFitSprite[] items = new TextFitSprite[0];
    int count = 0;

    public final TextFitSpriteList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final TextFitSprite get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(TextFitSprite item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TextFitSprite[]) Utils.resizeArray(this.items, this.count * 2 + 10, TextFitSprite.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Removes and returns the last item; an empty list gives null.
     */
    public final TextFitSprite pop() {
        if (this.count == 0) {
            return null;
        }
        this.count--;
        TextFitSprite item = this.items[this.count];
        this.items[this.count] = empty;
        return item;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final TextFitSpriteCursor createIterator() {
        return new TextFitSpriteCursor().setSource(this);
    }
}
