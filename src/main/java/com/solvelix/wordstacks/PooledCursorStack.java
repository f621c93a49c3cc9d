package com.solvelix.wordstacks;

/**
 * LIFO stack of pooled cursors; pop on empty returns null.
 */
class PooledCursorStack {
	 static PooledCursor blank = null;
	 PooledCursor[] items = new PooledCursor[0];
	int numItems = 0;

	public final PooledCursorStack self() {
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
	 * PUBLIC: Pops the next PooledCursor off of the stack.
	 * 
	 * @return The popped object.
	 */
	 public final PooledCursor pop() {
		if (this.numItems>0) {
			this.numItems--;
			PooledCursor obj=this.items[this.numItems];
			// Clears the vacated slot so the popped cursor is not kept reachable.
			this.items[this.numItems]=PooledCursorStack.blank;
			return obj;
		} else
			return null;
	}

	/**
	 * PUBLIC: Pushes a PooledCursor onto the stack.
	 * 
	 * @param obj The PooledCursor to push.
	 */
	 public final void push(PooledCursor obj) {
		if (this.numItems == Utils.arrayLength(this.items)) {
			// Grows to count*2+10: 0, then 10, then 30 slots.
			this.items=(PooledCursor[]) Utils.resizeArray(this.items, this.numItems*2+10,PooledCursor.class);
		}
		this.items[this.numItems]=obj;
		this.numItems++;
	}
}
