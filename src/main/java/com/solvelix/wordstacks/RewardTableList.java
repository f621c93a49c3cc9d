package com.solvelix.wordstacks;

/**
 * Append-only list backed by a growable array with an explicit element count.
 */
class RewardTableList {
     static RewardTable blank = null;
     RewardTable[] items=new RewardTable[0];
    int numItems = 0;

    public final RewardTableList init() {
        return this;
    }

    /**
     * PUBLIC: Clear the list.
     */
     public final void clear() {
        // Remove the items.
        for (int i=0; i<this.numItems; i++) {
            // Blanks every used slot so cleared tables are not kept reachable; the array keeps its
            // capacity.
            this.items[i] = RewardTableList.blank;
        }
        this.numItems = 0;
    }

    /**
     * PUBLIC: Gets the RewardTable at the specified index.
     * 
     * @param index The index of the element to get.
     * @return The RewardTable at the specified position in the list.
     */
     public final RewardTable get(int index) {
        // Negative or too-large indexes return null instead of throwing.
        if (index<0 || index>=this.numItems) {
            return null;
        }
        return this.items[index];
    }

    /**
     * PUBLIC: Returns the number of elements in the list.
     * 
     * @return The number of elements in this list.
     */
    public final int size() {
        return this.numItems;
    }

    /**
     * PUBLIC: Adds an element to the end of the list.
     * 
     * @param obj The object to add.
     */
     public final void add(RewardTable obj) {
        // Grows to count*2+10 when full: 0, 10, 30, 70 slots.
        if (this.numItems == Utils.arrayLength(this.items))
          this.items=(RewardTable[])Utils.resizeArray(this.items,this.numItems*2+10,RewardTable.class);
        
        this.items[this.numItems] = obj;
        this.numItems++;
    }
}
