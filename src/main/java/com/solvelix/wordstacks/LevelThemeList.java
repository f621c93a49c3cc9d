package com.solvelix.wordstacks;

/**
 * Growable array of LevelTheme; only the first count slots are in use.
 */
class LevelThemeList {
    LevelTheme[] items = new LevelTheme[0];
    int count = 0;
    static LevelTheme emptySlot;

    public final LevelThemeList self() {
        return this;
    }

    public final LevelThemeList init() {
        this.items = new LevelTheme[0];
        this.count = 0;
        return this;
    }

    public final LevelThemeList reset() {
        this.items = new LevelTheme[0];
        this.count = 0;
        return this;
    }

    public final int getCount() {
        return this.count;
    }

    public final LevelTheme get(int index) {
        // No check against count.
        return this.items[index];
    }

    public final void add(LevelTheme item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (LevelTheme[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelTheme.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
