package com.solvelix.wordstacks;

/**
 * LIFO stack of Job on a growable array, the queue that Job.enqueue fills and Job.drain runs. Pop on an empty stack returns null.
 */
class JobStack {
    static Job empty;
    Job[] items = new Job[0];
    int count = 0;

    public final JobStack self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final Job pop() {
        if (this.count > 0) {
            this.count--;
            Job item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(Job item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (Job[]) Utils.resizeArray(this.items, this.count * 2 + 10, Job.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
