package com.solvelix.wordstacks;

/**
 * List of LevelTheme on a growable array.
 */
class OwnedThemeList {
    static LevelTheme empty;
    LevelTheme[] items = new LevelTheme[0];
    int count = 0;

    /**
     * Only live slots are reset, and capacity is kept.
     */
    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = empty;
        }
        this.count = 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final void add(LevelTheme item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (LevelTheme[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelTheme.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final LevelTheme get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }
}
