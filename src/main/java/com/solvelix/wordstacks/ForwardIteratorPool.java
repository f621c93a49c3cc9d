package com.solvelix.wordstacks;

class ForwardIteratorPool {
    ForwardIterator[] items = new ForwardIterator[0];
    int count = 0;
    static ForwardIterator nullItem = null;

    public final ForwardIteratorPool self() {
        return this;
    }

    public final boolean isEmpty() {
        return (count == 0);
    }

    /**
     * LIFO pop. Returns null on an empty pool and clears the freed slot.
     */
    public final ForwardIterator pop() {
        if (count > 0) {
            count--;
            ForwardIterator val = items[count];
            items[count] = nullItem;
            return val;
        } else {
            return null;
        }
    }

    public final void push(ForwardIterator value) {
        // Capacity grows to count*2+10 whenever the pool is full.
        if (count == Utils.arrayLength(items))
            items = (ForwardIterator[]) Utils.resizeArray(items, (count * 2) + 10, ForwardIterator.class);

        items[count] = value;
        count++;
    }
}
