package com.solvelix.wordstacks;

/**
 * LIFO stack of MapNode2 on a growable array. Pop on an empty stack returns null.
 */
class MapNodePool {
    static MapNode2 empty;
    MapNode2[] items = new MapNode2[0];
    int count = 0;

    public final MapNodePool self() {
        return this;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    /**
     * The vacated slot is reset to empty so the stack stops referencing the popped item.
     */
    public final MapNode2 pop() {
        if (this.count > 0) {
            this.count--;
            MapNode2 item = this.items[this.count];
            this.items[this.count] = empty;
            return item;
        }
        return null;
    }

    public final void push(MapNode2 item) {
        // Capacity grows to count*2+10: 0, 10, 30, 70.
        if (this.count == Utils.arrayLength(this.items)) {
            this.items = (MapNode2[]) Utils.resizeArray(this.items, this.count * 2 + 10, MapNode2.class);
        }
        this.items[this.count] = item;
        this.count++;
    }
}
