package com.solvelix.wordstacks;

/**
 * The attributes of a layout node: int keys and String values in a RedBlackTree3.
 */
class AttributeMap extends RedBlackTree3 {

    public final AttributeMap reuse() {
        clear();
        return this;
    }

    @Override
    public final int compare(int lhs, int rhs) {
        return lhs - rhs;
    }
}
