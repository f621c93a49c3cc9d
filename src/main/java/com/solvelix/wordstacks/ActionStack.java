package com.solvelix.wordstacks;

class ActionStack {
    static QueuedAction sentinel;
    QueuedAction[] items;
    int count;

    ActionStack() {
        super();
        this.items = new QueuedAction[0];
        this.count = 0;
    }

    public final ActionStack init() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * Returns null on an empty stack. The vacated slot gets sentinel so the popped action is not
     * kept reachable.
     */
    public final QueuedAction pop() {
        int count = this.count;
        if (count > 0) {
            count--;
            this.count = count;
            QueuedAction[] items = this.items;
            QueuedAction old = items[count];
            items[count] = ActionStack.sentinel;
            return old;
        }

        return null;
    }

    /**
     * Grows to count * 2 + 10 when full.
     */
    public final void push(QueuedAction action) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (QueuedAction[]) Utils.resizeArray(this.items, this.count * 2 + 10, QueuedAction.class);
        }

        QueuedAction[] items = this.items;
        int count = this.count;
        items[count] = action;
        this.count = count + 1;
    }
}
