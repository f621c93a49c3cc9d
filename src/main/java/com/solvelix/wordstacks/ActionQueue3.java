package com.solvelix.wordstacks;

/**
 * Running DefaultUpdaters of a widget, in the order they were added. An updater that has finished
 * is queued with enqueue while the list is walked; rewind then takes the queued ones out, so the
 * walk itself never changes the list. Only the first count slots are in use.
 */
class ActionQueue3 {
    DefaultUpdater[] items = new DefaultUpdater[0];
    int count = 0;
    DefaultUpdater[] finished = new DefaultUpdater[0];
    int finishedCount = 0;
    static DefaultUpdater emptySlot;

    public final ActionQueue3 init() {
        this.items = new DefaultUpdater[0];
        this.count = 0;
        this.finished = new DefaultUpdater[0];
        this.finishedCount = 0;
        return this;
    }

    public final int size() {
        return this.count;
    }

    public final void add(DefaultUpdater item) {
        if (this.count == Utils.arrayLength(this.items)) {
            // Grows to count*2+10 slots when full.
            this.items = (DefaultUpdater[]) Utils.resizeArray(this.items, this.count * 2 + 10, DefaultUpdater.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    /**
     * Removes the first slot holding item; later items move down one place.
     */
    public final boolean remove(DefaultUpdater item) {
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == item) {
                for (int j = i; j < this.count - 1; j++) {
                    this.items[j] = this.items[j + 1];
                }
                this.count--;
                this.items[this.count] = emptySlot;
                return true;
            }
        }
        return false;
    }

    /**
     * Queues item to be taken out at the next rewind.
     */
    public final void enqueue(DefaultUpdater item) {
        if (this.finishedCount == Utils.arrayLength(this.finished)) {
            this.finished = (DefaultUpdater[]) Utils.resizeArray(this.finished, this.finishedCount * 2 + 10, DefaultUpdater.class);
        }
        this.finished[this.finishedCount] = item;
        this.finishedCount++;
    }

    /**
     * Takes out every updater queued since the last rewind.
     */
    public final int rewind() {
        for (int i = 0; i < this.finishedCount; i++) {
            remove(this.finished[i]);
            this.finished[i] = emptySlot;
        }
        this.finishedCount = 0;
        return 0;
    }

    public final boolean hasUpdates() {
        return this.count > 0;
    }

    /**
     * True once every updater has been taken out.
     */
    public final boolean isDrained() {
        return this.count == 0;
    }

    public final ArrayIterator iterator() {
        return ArrayIterator.obtain(this);
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptySlot;
        }
        this.count = 0;
        for (int i = 0; i < this.finishedCount; i++) {
            this.finished[i] = emptySlot;
        }
        this.finishedCount = 0;
    }
}
