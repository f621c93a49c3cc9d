/*
 * Array-backed stack of RedBlackNode references; pop() returns the top entry and blanks its slot
 * with emptyValue.
 */
package com.solvelix.wordstacks;

class RedBlackNodeStack {
    static RedBlackNode emptyValue;

    RedBlackNode[] items;
    int count;

    public final RedBlackNodeStack self() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public RedBlackNodeStack() {
        items = new RedBlackNode[0];
        count = 0;
    }

    /**
     * Precondition: size() > 0.
     */
    public final RedBlackNode pop() {
        int idx = count - 1;
        count = idx;
        RedBlackNode result = items[idx];
        items[idx] = emptyValue;
        return result;
    }
}
