package com.solvelix.wordstacks;

/**
 * LevelSelectScreen's chapter entries in list order: one level set per chapter panel, so index i
 * here lines up with index i of its panels. An index out of range gives null.
 */
class LevelGroupList {
    LevelGroup[] items = new LevelGroup[0];
    int count = 0;

    public final LevelGroupList init() {
        return this;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = null;
        }
        this.count = 0;
    }

    public final void add(LevelGroup group) {
        if (this.count == Utils.arrayLength(this.items))
            this.items = (LevelGroup[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelGroup.class);
        this.items[this.count] = group;
        this.count += 1;
    }

    public final LevelGroup get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final int size() {
        return this.count;
    }
}
