package com.solvelix.wordstacks;

/**
 * Reads a LevelRuleList's rules in index order, checking the current size on each hasNext call.
 */
class LevelRuleIterator {
    LevelRuleList items = null;
    int index = 0;

    public final LevelRuleIterator setItems(LevelRuleList items) {
        this.items = items;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.items.count;
    }

    public final LevelRule next() {
        ++this.index;
        return this.items.items[this.index - 1];
    }
}
