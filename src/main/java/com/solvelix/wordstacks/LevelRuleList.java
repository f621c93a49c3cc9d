package com.solvelix.wordstacks;

/**
 * Growable array of LevelRule, the rules parsed from the level spec in spec order; only the first
 * count slots are in use.
 */
class LevelRuleList {
    LevelRule[] items = new LevelRule[0];
    int count = 0;
    static LevelRule emptySlot;

    public final LevelRuleList init() {
        this.items = new LevelRule[0];
        this.count = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Returns null when empty.
     */
    public final LevelRule first() {
        return this.count > 0 ? this.items[0] : null;
    }

    public final void add(LevelRule item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (LevelRule[]) Utils.resizeArray(this.items, this.count * 2 + 10, LevelRule.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
    }

    /**
     * Each call returns a new cursor from the first rule.
     */
    public final LevelRuleIterator iterator() {
        return new LevelRuleIterator().setItems(this);
    }
}
