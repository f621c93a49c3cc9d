package com.solvelix.wordstacks;

/**
 * One entry of the account's item catalog; type holds the item's flags.
 */
class ItemEntry {
    int type;

    public final ItemEntry asItemEntry() {
        return this;
    }
}
