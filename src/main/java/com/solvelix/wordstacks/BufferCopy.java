package com.solvelix.wordstacks;

/**
 * Forward iterator over a copy of an ItemBuffer's items, so adding to or clearing the buffer during
 * the walk does not change what it returns.
 */
class BufferCopy {
    WidgetNode[] items = new WidgetNode[0];
    int count = 0;
    int index = 0;

    public final BufferCopy copyFrom(ItemBuffer source) {
        this.items = (WidgetNode[]) Utils.copyArrayRange(source.items, 0, source.count);
        this.count = source.count;
        this.index = 0;
        return this;
    }

    public final boolean hasNext() {
        return this.index < this.count;
    }

    public final WidgetNode next() {
        return this.items[this.index++];
    }
}
