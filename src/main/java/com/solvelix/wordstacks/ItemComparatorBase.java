package com.solvelix.wordstacks;

/**
 * Base of an order of EventSlots: the subclass gives the order of two slots in compare; getSelf
 * hands the comparer back ready for use.
 */
abstract class ItemComparatorBase {
    public final ItemComparatorBase getSelf() {
        return this;
    }

    public abstract int compare(EventSlot a, EventSlot b);
}
