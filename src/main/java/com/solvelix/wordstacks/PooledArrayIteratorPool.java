package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledArrayIterator2 (after PooledArrayIteratorStack); pop on an empty pool returns null.
 */
class PooledArrayIteratorPool
{
    int count;
    PooledArrayIterator2[] items;
    static PooledArrayIterator2 blankItem;

    PooledArrayIteratorPool()
    {
        this.items = new PooledArrayIterator2[0];
        this.count = 0;
    }

    public final boolean isEmpty()
    {
        return this.count == 0;
    }

    public final PooledArrayIterator2 pop()
    {
        PooledArrayIterator2 item = null;
        int top = this.count;
        if(top > 0)
        {
            top--;
            this.count = top;
            item = this.items[top];
            // The vacated slot gets blankItem, so the pool no longer holds the popped item.
            this.items[top] = PooledArrayIteratorPool.blankItem;
        }

        return item;
    }

    public final void push(PooledArrayIterator2 item)
    {
        if(this.count == Utils.arrayLength(this.items))
        {
            this.items = (PooledArrayIterator2[]) Utils.resizeArray(this.items, this.count * 2 + 10, PooledArrayIterator2.class);
        }

        this.items[this.count] = item;
        this.count += 1;
    }
}
