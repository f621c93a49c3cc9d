package com.solvelix.wordstacks;

/**
 * LIFO stack of PooledEntry objects; pop on an empty stack returns null rather than throwing.
 */
class PooledEntryStack {
     static PooledEntry blank = null;  
     PooledEntry[] items=new PooledEntry[0];
   int numItems = 0;

    public final PooledEntryStack self(){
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
     * PUBLIC: Pops the next PooledEntry off of the stack.
     * 
     * @return The popped object.
     */
     public final PooledEntry pop() {
      if (this.numItems>0) {
	       this.numItems--;
	       PooledEntry obj=this.items[this.numItems];
	       // Overwrites the vacated slot with blank so the stack drops its reference.
	       this.items[this.numItems]=PooledEntryStack.blank;
	       return obj;
      } else
	       return null;
     }

    /**
     * PUBLIC: Pushes a PooledEntry onto the stack.
     * 
     * @param obj The PooledEntry to push.
     */
     public final void push(PooledEntry obj) {	 
         if (this.numItems == Utils.arrayLength(this.items)) {
           // Capacity becomes count*2+10, e.g. a full 10-slot array grows to 30.
           this.items=(PooledEntry[])Utils.resizeArray(this.items, this.numItems*2+10,PooledEntry.class);
        }
        this.items[this.numItems]=obj;
        this.numItems++;
     }
}
