package com.solvelix.wordstacks;

/**
 * Growable array of LevelCandidate; only the first count slots are in use.
 */
class LevelCandidateList {
    LevelCandidate[] items = new LevelCandidate[0];
    int count = 0;
    static LevelCandidate emptySlot;
    boolean unordered = false;

    public final void push(LevelCandidate item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (LevelCandidate[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelCandidate.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final LevelCandidate pop() {
        // Null when empty; the freed slot is reset.
        if (this.count > 0) {
            this.count--;
            LevelCandidate item = this.items[this.count];
            this.items[this.count] = emptySlot;
            return item;
        }
        return null;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    public final LevelCandidateList self() {
        return this;
    }

    public final int setUnordered(boolean unordered) {
        this.unordered = unordered;
        return 0;
    }
}
