package com.solvelix.wordstacks;

/**
 * LIFO stack over an array that grows to count*2+10 when full.
 */
class StepStack {
    static WaIterator emptyValue;
    WaIterator[] items = new WaIterator[0];
    int count = 0;

    public final StepStack self() {
        return this;
    }

    public final void push(WaIterator item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (WaIterator[]) Utils.resizeArray(this.items, (this.count * 2) + 10, WaIterator.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * An empty pop yields null; otherwise the freed slot gets emptyValue.
     */
    public final WaIterator pop() {
        if (this.count > 0) {
            this.count--;
            WaIterator result = this.items[this.count];
            this.items[this.count] = emptyValue;
            return result;
        }
        return null;
    }
}
