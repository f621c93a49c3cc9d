package com.solvelix.wordstacks;

/**
 * LIFO stack of TagIteratorFactory objects. Capacity grows as count*2+10 (0, 10, 30, 70 slots) and
 * never shrinks.
 */
class TagIteratorFactoryStack
{
    TagIteratorFactory[] items = new TagIteratorFactory[0];
    int count = 0;
    static TagIteratorFactory nullSlot;

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null when empty. The vacated slot is cleared so the array stops holding the popped
     * item.
     */
    public final TagIteratorFactory pop() {
        if (this.count > 0) {
            --this.count;
            final TagIteratorFactory item = this.items[this.count];
            this.items[this.count] = TagIteratorFactoryStack.nullSlot;
            return item;
        }
        return null;
    }

    public final void push(final TagIteratorFactory item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (TagIteratorFactory[]) Utils.resizeArray(this.items, this.count * 2 + 10, TagIteratorFactory.class);
        }
        this.items[this.count++] = item;
    }
}
