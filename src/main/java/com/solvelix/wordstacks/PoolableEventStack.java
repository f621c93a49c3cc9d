/*
 * Array-backed last-in first-out stack of events. push grows the array when it is full, and pop
 * returns null when the stack is empty.
 */
package com.solvelix.wordstacks;

class PoolableEventStack
{
    public final PoolableEventStack self()
    {
        return this;
    }
    
    public final boolean isEmpty()
    {
        return this.count == 0;
    }
    
    public final PoolableEvent pop()
    {
        PoolableEvent item = null;
        int top = this.count;
        if(top > 0)
        {
            top--;
            this.count = top;
            item = this.items[top];
            // The vacated slot is overwritten with the shared blank item, so the stack stops
            // referencing the popped event.
            this.items[top] = PoolableEventStack.blankItem;
        }
        
        return item;
    }
    
    public final void push(PoolableEvent item)
    {
        if(this.count == Utils.arrayLength(this.items))
        {
            // Capacity becomes count * 2 + 10, for example 0 to 10 to 30.
            this.items = (PoolableEvent[]) Utils.resizeArray(this.items, this.count * 2 + 10, PoolableEvent.class);
        }
        
        this.items[this.count] = item;
        this.count += 1;
    }
    
    int count;
    PoolableEvent[] items;
    
    PoolableEventStack()
    {
        this.items = new PoolableEvent[0];
        this.count = 0;
    }
    
    static PoolableEvent blankItem;
}
