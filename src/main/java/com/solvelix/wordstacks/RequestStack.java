package com.solvelix.wordstacks;

class RequestStack {
    static RequestEntry sentinel;
    /**
     * Shared by all stacks; obtain sets it to 1.
     */
    static int instances;
    RequestEntry[] items;
    int count;

    RequestStack() {
        super();
        this.items = new RequestEntry[0];
        this.count = 0;
    }

    public final RequestStack init() {
        return this;
    }

    /**
     * Slots are overwritten with sentinel so cleared entries are not kept reachable.
     */
    public final void clear() {
        for (int i = 0; i < this.count; ++i) {
            this.items[i] = RequestStack.sentinel;
        }

        this.count = 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * The first call on any stack uses RowIteratorFactory.create, and every later call uses
     * RowIterator.create.
     */
    public final RowIterator obtain() {
        RowIterator iterator;
        if (RequestStack.instances != 0) {
            iterator = RowIterator.create(this);
        } else {
            iterator = RowIteratorFactory.create(this);
        }

        RequestStack.instances = 1;
        return iterator;
    }

    public final void push(RequestEntry entry) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (RequestEntry[]) Utils.resizeArray(this.items, this.count * 2 + 10, RequestEntry.class);
        }

        RequestEntry[] items = this.items;
        int count = this.count;
        items[count] = entry;
        this.count = count + 1;
    }
}
