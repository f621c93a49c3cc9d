/*
 * LIFO stack of NodeManager objects held in a growable array. pop on an empty stack returns null
 * instead of throwing.
 */
package com.solvelix.wordstacks;

class NodeManagerStack {
    static NodeManager placeholder;
    NodeManager[] items = new NodeManager[0];
    int size = 0;

    public final boolean isEmpty() {
        return size == 0;
    }

    public final NodeManager pop() {
        if (size > 0) {
            size -= 1;
            NodeManager val = items[size];
            // The placeholder overwrites the popped slot, so the array holds no reference to the
            // returned manager.
            items[size] = placeholder;
            return val;
        }
        return null;
    }

    public final void push(NodeManager val) {
        if (size == Utils.arrayLength(items)) {
            // Growth to size*2+10 means the first push allocates 10 slots and a full stack of 10
            // moves to 30.
            items = (NodeManager[]) Utils.resizeArray(items, size * 2 + 10, NodeManager.class);
        }
        items[size] = val;
        size += 1;
    }

    public final NodeManagerStack self() {
        return this;
    }
}
