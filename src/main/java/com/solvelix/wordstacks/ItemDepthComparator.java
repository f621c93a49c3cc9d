/*
 * Orders event slots by depth, so a negative result means the first slot is shallower.
 */
package com.solvelix.wordstacks;

class ItemDepthComparator extends ItemComparatorBase {
    @Override
    public final int compare(EventSlot a, EventSlot b) {
        return a.depth - b.depth;
    }

    public final ItemDepthComparator init() {
        super.getSelf();
        return this;
    }
}
