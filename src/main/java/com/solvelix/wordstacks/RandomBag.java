package com.solvelix.wordstacks;

/**
 * Strings drawn at random without putting them back (Mission drops random words with it). An
 * empty bag draws "".
 */
class RandomBag {
    StringList items = new StringList().self();

    public final RandomBag fill(String[] values) {
        this.items.clear();
        this.items.addAll(values);
        return this;
    }

    public final String draw() {
        return this.items.removeRandom();
    }
}
