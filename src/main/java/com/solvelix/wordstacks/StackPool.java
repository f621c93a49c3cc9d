/*
 * Stack of MapNode objects; only size and pop are offered here.
 */
package com.solvelix.wordstacks;

class StackPool
{
    static MapNode nullValue;
    MapNode[] items;
    int count;
    
    public StackPool() {
        this.items = new MapNode[0];
        this.count = 0;
    }
    
    public final StackPool self() {
        return this;
    }
    
    public final int size() {
        return this.count;
    }
    
    /**
     * Has no empty check, so callers must see size() > 0 first; the vacated slot is set to
     * nullValue.
     */
    public final MapNode pop() {
        --this.count;
        final MapNode result = this.items[this.count];
        this.items[this.count] = StackPool.nullValue;
        return result;
    }
}
