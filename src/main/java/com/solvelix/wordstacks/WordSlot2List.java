package com.solvelix.wordstacks;

/**
 * List of WordSlot2 on a growable array (LayoutGroup's rows of slots).
 */
class WordSlot2List {
    static WordSlot2 empty;
    WordSlot2[] items = new WordSlot2[0];
    int count = 0;

    public final int size() {
        return this.count;
    }

    public final WordSlot2List init() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final WordSlot2 get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(WordSlot2 item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WordSlot2[]) Utils.resizeArray(this.items, this.count * 2 + 10, WordSlot2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final WordSlot2Iterator iterator() {
        return WordSlot2Iterator.of(this);
    }
}
