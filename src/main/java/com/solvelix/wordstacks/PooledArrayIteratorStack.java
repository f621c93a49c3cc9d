/*
 * Array-backed last-in first-out stack of iterators, used as a pool. pop gives null when nothing
 * is stored, and push grows the array whenever it is full.
 */
package com.solvelix.wordstacks;

class PooledArrayIteratorStack
{
    public final boolean isEmpty()
    {
        return this.count == 0;
    }
    
    public final PooledArrayIterator pop()
    {
        PooledArrayIterator item = null;
        int top = this.count;
        if(top > 0)
        {
            top--;
            this.count = top;
            item = this.items[top];
            // Overwriting the top slot with the shared blank item drops the stack's reference to
            // the popped iterator.
            this.items[top] = PooledArrayIteratorStack.blankItem;
        }
        
        return item;
    }
    
    public final void push(PooledArrayIterator item)
    {
        if(this.count == Utils.arrayLength(this.items))
        {
            // Growth follows count * 2 + 10: the first push allocates 10 slots and the eleventh
            // grows them to 30.
            this.items = (PooledArrayIterator[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledArrayIterator.class);
        }
        
        this.items[this.count] = item;
        this.count += 1;
    }
    
    public final PooledArrayIteratorStack self()
    {
        return this;
    }
    
    int count;
    PooledArrayIterator[] items;
    
    PooledArrayIteratorStack()
    {
        this.items = new PooledArrayIterator[0];
        this.count = 0;
    }
    
    static PooledArrayIterator blankItem;
}
