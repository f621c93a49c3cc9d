/*
 * Growable array-backed list of MessageListener values with add, clear, size and a cursor for
 * iteration.
 */
package com.solvelix.wordstacks;

class ListenerStack {
    static MessageListener sentinel;
    MessageListener[] items;
    int count;

    ListenerStack() {
        super();
        this.items = new MessageListener[0];
        this.count = 0;
    }

    public final ListenerStack init() {
        return this;
    }

    /**
     * Writes the sentinel over every used slot before zeroing count. The array's capacity is kept
     * for later adds.
     */
    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = ListenerStack.sentinel;
        }

        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * Wraps this stack as the source of a new ItemCursor.
     */
    public final ItemCursor copy() {
        ItemCursor cursor = new ItemCursor();
        cursor.setSource(this);
        return cursor;
    }

    public final void add(MessageListener listener) {
        // When full, grows to count*2+10 slots, so 0 becomes 10 and then 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MessageListener[]) Utils.resizeArray(this.items, this.count * 2 + 10, MessageListener.class);
        }

        MessageListener[] items = this.items;
        int count = this.count;
        items[count] = listener;
        this.count = count + 1;
    }
}
