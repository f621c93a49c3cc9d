/*
 * Growable list of ElementPair kept packed in items[0..count), with removal by shifting later
 * entries down.
 */
package com.solvelix.wordstacks;

class ObjectList2
{
    static ElementPair nullValue;
    ElementPair[] items;
    int count;
    
    public ObjectList2() {
        this.items = new ElementPair[0];
        this.count = 0;
    }
    
    /**
     * Overwrites each used slot with nullValue, then empties the list; the array keeps its length.
     */
    public final void clear() {
        for (int index = 0; index < this.count; ++index) {
            this.items[index] = ObjectList2.nullValue;
        }
        this.count = 0;
    }
    
    public final int size() {
        return this.count;
    }
    
    public final ElementPair get(final int index) {
        return this.items[index];
    }
    
    public final void add(final ElementPair value) {
        // A full array is replaced with one of length count * 2 + 10, for example 0 to 10 to 30.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (ElementPair[])Utils.resizeArray(this.items, this.count * 2 + 10, ElementPair.class);
        }
        this.items[this.count] = value;
        ++this.count;
    }
    
    /**
     * Shifts later entries down one slot and clears the freed last slot. Example: count 4,
     * removeAt(1) moves items 2 and 3 to 1 and 2, count becomes 3 and slot 3 is cleared.
     */
    public final void removeAt(int index) {
        while (index < this.count - 1) {
            this.items[index] = this.items[index + 1];
            ++index;
        }
        --this.count;
        this.items[this.count] = ObjectList2.nullValue;
    }
    
    public final ObjectList2 self() {
        return this;
    }
}
