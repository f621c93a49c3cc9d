package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledCommand2 objects; popping an empty stack yields null rather than an
 * exception.
 */
class PooledCommandStack {
     static PooledCommand2 blank = null;
    PooledCommand2[] items = new PooledCommand2[0];
    int numItems = 0;

    /**
     * PUBLIC: Returns true if the stack is empty.
     *
     * @return true if the stack is empty, false otherwise.
     */
    public final boolean isEmpty() {
        return this.numItems == 0;
    }

    /**
     * PUBLIC: Pops the next PooledCommand2 off of the stack.
     *
     * @return The popped object.
     */
    public final PooledCommand2 pop() {
        if (this.numItems > 0) {
            this.numItems--;
            PooledCommand2 command = this.items[this.numItems];
            // Overwrites the vacated slot with blank so the stack stops referencing the popped
            // command.
            this.items[this.numItems] = PooledCommandStack.blank;
            return command;
        } else
            return null;
    }

    /**
     * PUBLIC: Pushes a PooledCommand2 onto the stack.
     *
     * @param obj The PooledCommand2 to push.
     */
    public final void push(PooledCommand2 obj) {
        if (this.numItems == Utils.arrayLength(this.items)) {
            // New capacity is count*2+10, so 0 becomes 10 and a full 10 becomes 30.
            this.items = (PooledCommand2[]) Utils.resizeArray(this.items, this.numItems * 2 + 10, PooledCommand2.class);
        }
        this.items[this.numItems] = obj;
        this.numItems++;
    }

    public final PooledCommandStack self() {
        return this;
    }
}
