package com.solvelix.wordstacks;

class SlotList2 {
    static StoreProduct emptyValue;
    static int initialized;
    StoreProduct[] items = new StoreProduct[0];
    int count = 0;
    // When set, insertion moves the displaced item to the end instead of shifting.
    boolean compactRemoval = false;

    public final StoreProduct get(int index) {
        if (index < 0 || index >= this.count) {
            return null;
        }
        return this.items[index];
    }

    public final SlotList2 init() {
        return this;
    }

    public final void insert(int index, StoreProduct value) {
        // Grow first, because both branches write items[count], which must already exist.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (StoreProduct[]) Utils.resizeArray(this.items, (this.count * 2) + 10, StoreProduct.class);
        }
        if (this.compactRemoval) {
            this.items[this.count] = this.items[index];
        } else {
            // Shifts right from the end down to index, so nothing is overwritten before it is
            // copied: [a,b,c] with insert(1, x) gives [a,x,b,c].
            for (int i = this.count; i > index; i--) {
                this.items[i] = this.items[i - 1];
            }
        }
        this.items[index] = value;
        this.count++;
    }

    public final void add(StoreProduct item) {
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (StoreProduct[]) Utils.resizeArray(this.items, (this.count * 2) + 10, StoreProduct.class);
        }
        this.items[this.count] = item;
        this.count++;
    }

    public final void clear() {
        for (int i = 0; i < this.count; i++) {
            this.items[i] = emptyValue;
        }
        this.count = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    /**
     * initialized is static, so only the first call from any instance uses
     * PooledShapeIterator.obtain; later calls use StoreProductIterator.create.
     */
    public final StoreProductIterator createHandle() {
        StoreProductIterator result = initialized != 0 ? StoreProductIterator.create(this) : PooledShapeIterator.obtain(this);
        initialized = 1;
        return result;
    }
}
