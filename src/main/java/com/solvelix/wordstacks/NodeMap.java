package com.solvelix.wordstacks;

/**
 * A widget's child registry: an IntMap of Widgets in ascending key order.
 */
class NodeMap extends IntMap {

    public final NodeMap init() {
        return this;
    }

    @Override
    public final int compare(int lhs, int rhs) {
        return lhs - rhs;
    }
}
