/*
 * Stack of TreeNode9 objects; only size and pop are offered here.
 */
package com.solvelix.wordstacks;

class ObjectPool2
{
    static TreeNode9 nullValue;
    TreeNode9[] items;
    int count;
    
    public ObjectPool2() {
        this.items = new TreeNode9[0];
        this.count = 0;
    }
    
    public final int size() {
        return this.count;
    }
    
    /**
     * Has no empty check, so callers must see size() > 0 first; the vacated slot is set to
     * nullValue.
     */
    public final TreeNode9 pop() {
        --this.count;
        final TreeNode9 result = this.items[this.count];
        this.items[this.count] = ObjectPool2.nullValue;
        return result;
    }
    
    public final ObjectPool2 self() {
        return this;
    }
}
