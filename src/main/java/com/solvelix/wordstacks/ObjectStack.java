package com.solvelix.wordstacks;

class ObjectStack {
    static RedBlackNode emptyValue;

    RedBlackNode[] items;
    int count;

    public final ObjectStack self() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public ObjectStack() {
        items = new RedBlackNode[0];
        count = 0;
    }

    /**
     * Call only when not empty. The slot is reset to emptyValue so the stack stops referencing the
     * item.
     */
    public final RedBlackNode pop() {
        int idx = count - 1;
        count = idx;
        RedBlackNode result = items[idx];
        items[idx] = emptyValue;
        return result;
    }
}
