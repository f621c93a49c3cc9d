package com.solvelix.wordstacks;

class SlotStack {
    static SlotNode sentinel;
    SlotNode[] items;
    int count;

    SlotStack() {
        super();
        this.items = new SlotNode[0];
        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Requires size() > 0. The vacated slot is overwritten with sentinel.
     */
    public final SlotNode pop() {
        int index = this.count - 1;
        this.count = index;
        SlotNode[] items = this.items;
        SlotNode old = items[index];
        items[index] = SlotStack.sentinel;
        return old;
    }

    /**
     * Capacity grows to count * 2 + 10 when full, giving 10, then 30, then 70.
     */
    public final void push(SlotNode node) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (SlotNode[]) Utils.resizeArray(this.items, this.count * 2 + 10, SlotNode.class);
        }

        SlotNode[] items = this.items;
        int count = this.count;
        items[count] = node;
        this.count = count + 1;
    }

    public final SlotStack init() {
        return this;
    }
}
