package com.solvelix.wordstacks;

/**
 * List of NodeBehavior (ProfileScene's tab profiles) on a growable array.
 */
class NodeBehaviorList {
    NodeBehavior[] items = new NodeBehavior[0];
    int count = 0;

    public final NodeBehaviorList init() {
        return this;
    }

    public final int size() {
        return this.count;
    }

    /**
     * An index outside 0..count-1 returns null.
     */
    public final NodeBehavior get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final void add(NodeBehavior item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (NodeBehavior[]) Utils.resizeArray(this.items, this.count * 2 + 10, NodeBehavior.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
