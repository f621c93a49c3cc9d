package com.solvelix.wordstacks;

class ObjectStack {
    static StackItem emptyValue;

    StackItem[] items;
    int count;

    public final ObjectStack self() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    public ObjectStack() {
        items = new StackItem[0];
        count = 0;
    }

    /**
     * Call only when not empty. The slot is reset to emptyValue so the stack stops referencing the
     * item.
     */
    public final StackItem pop() {
        int idx = count - 1;
        count = idx;
        StackItem result = items[idx];
        items[idx] = emptyValue;
        return result;
    }
}
