/*
 * Keeps WordSpec references in a growable array with indexed reads, append, pop from the end, and
 * removal by position or at random. setCompactRemoval chooses how removeAt closes the gap, and
 * removeRandom follows that choice because it removes through removeAt.
 */
package com.solvelix.wordstacks;

class WordSpecList {
    static WordSpec emptyValue;
    WordSpec[] items = new WordSpec[0];
    int count = 0;
    // When set, removal fills the gap with the last item instead of shifting.
    boolean compactRemoval = false;

    public final int setCompactRemoval(boolean value) {
        // Returns 0 whatever value is passed.
        this.compactRemoval = value;
        return 0;
    }

    public final WordSpecList init() {
        return this;
    }

    public final WordSpec get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void push(WordSpec item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WordSpec[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WordSpec.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final int size() {
        return this.count;
    }

    public final boolean removeAt(int index) {
        if (index >= 0 && index < this.count) {
            int i;
            if (this.compactRemoval) {
                if (this.count > 0) {
                    this.items[index] = this.items[this.count - 1];
                }
            } else {
                // Shifting keeps order: removing index 1 from [a,b,c] copies c into slot 1 and
                // gives [a,c]. Out-of-range indexes return false with no change.
                for (i = index; i < this.count - 1; i++) {
                    this.items[i] = this.items[i + 1];
                }
            }
            this.count--;
            this.items[this.count] = emptyValue;
            return true;
        }
        return false;
    }

    public final WordSpec pop() {
        if (this.count > 0) {
            this.count--;
            WordSpec result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }

    public final boolean hasItems() {
        return this.count > 0;
    }

    public final WordSpec removeRandom() {
        if (this.count > 0) {
            // The index comes from RandomUtil.randomUpTo(count). If it falls outside the list, get
            // gives null and removeAt leaves the list as it was.
            int index = (int) RandomUtil.randomUpTo(this.count);
            WordSpec result = get(index);
            removeAt(index);
            return result;
        }
        return null;
    }
}
