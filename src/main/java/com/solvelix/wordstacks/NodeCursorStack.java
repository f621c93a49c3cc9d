/*
 * Array-backed LIFO stack of NodeCursor objects: push grows the array as needed, and pop returns
 * the top element or null when empty.
 */
package com.solvelix.wordstacks;

class NodeCursorStack {
    NodeCursor[] elements = new NodeCursor[0];
    static NodeCursor emptyItem;
    int count = 0;

    public final NodeCursorStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return count == 0;
    }

    public final NodeCursor pop() {
        if (count > 0) {
            --count;
            var result = elements[count];
            // Clears the vacated slot to emptyItem, so the popped cursor is no longer referenced
            // from the array.
            elements[count] = emptyItem;
            return result;
        }
        return null;
    }

    public final void push(NodeCursor item) {
        if (count == Utils.arrayLength(elements)) {
            elements = (NodeCursor[]) Utils.resizeArray(elements, count * 2 + 10, NodeCursor.class);
        }
        elements[count] = item;
        ++count;
    }
}
