package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledToken objects; popping an empty stack returns null rather than throwing.
 */
class PooledTokenStack {
     static PooledToken blank = null;
     PooledToken[] items=new PooledToken[0];
      int numItems = 0;

    public final PooledTokenStack self(){
        return this;
    }

    /**
     * PUBLIC: Returns true if the stack is empty.
     * 
     * @return true if the stack is empty, false otherwise.
     */
     public final boolean isEmpty() {
        return this.numItems==0;
    }

    /**
     * PUBLIC: Pops the next PooledToken off of the stack.
     * 
     * @return The popped object.
     */
     public final PooledToken pop() {
        if (this.numItems>0) {
            this.numItems--;
            PooledToken obj=this.items[this.numItems];
            // Overwrites the vacated slot with blank so the popped token is no longer referenced.
            this.items[this.numItems]=PooledTokenStack.blank;
            return obj;
        } else
            return null;
    }

    /**
     * PUBLIC: Pushes a PooledToken onto the stack.
     * 
     * @param obj The PooledToken to push.
     */
     public final void push(PooledToken obj) {
        // Capacity grows to count*2+10, e.g. from 10 to 30 when full.
        if (this.numItems == Utils.arrayLength(this.items))
          this.items=(PooledToken[])Utils.resizeArray(this.items,this.numItems*2+10, PooledToken.class);
        this.items[this.numItems]=obj;
        this.numItems++;
    }
}
