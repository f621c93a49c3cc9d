/*
 * Growable list of WordSlot references with append, indexed read, size and emptiness checks,
 * clearing and an iterator handle. The constructor sets items to a zero-length array and count to
 * 0, so the first push requests 10 slots.
 */
package com.solvelix.wordstacks;

class WordSlotList {
    static int initialized;
    static WordSlot emptyValue;
    WordSlot[] items;

    public WordSlotList() {
        this.items = new WordSlot[0];
        this.count = 0;
    }

    int count;

    public final WordSlot get(int i) {
        // Returns null for any index outside the stored range rather than throwing.
        if (i < 0 || i >= this.count) {
            return null;
        }
        return this.items[i];
    }

    public final WordSlotList self() {
        return this;
    }

    public final void push(WordSlot item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WordSlot[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WordSlot.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Because the flag is static, only the first call from any instance uses
     * WordSlotReverseIterator.create; every later call uses WordSlotIterator.wrap.
     */
    public final WordSlotIterator createHandle() {
        WordSlotIterator result = initialized != 0 ? WordSlotIterator.wrap(this) : WordSlotReverseIterator.create(this);
        initialized = 1;
        return result;
    }

    public final int size() {
        return this.count;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final void clear() {
        // Only slots below count are reset to emptyValue, and the array keeps its capacity.
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }
}
