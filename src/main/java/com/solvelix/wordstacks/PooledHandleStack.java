package com.solvelix.wordstacks;

/**
 * LIFO stack of handles; pop on an empty stack returns null.
 */
class PooledHandleStack {
	 static PooledHandle blank = null;
	 PooledHandle[] items=new PooledHandle[0];
	int numItems=0;

	public final PooledHandleStack self() {
		return this;
	}

	/**
	 * PUBLIC: Returns true if the stack is empty.
	 *
	 * @return true if the stack is empty, false otherwise.
	 */
	public final boolean isEmpty() {
		return this.numItems == 0;
	}

	/**
	 * PUBLIC: Pops the next PooledHandle off of the stack.
	 *
	 * @return The popped object.
	 */
	 public final PooledHandle pop() {
		if (this.numItems > 0) {
			this.numItems--;
			PooledHandle obj = this.items[this.numItems];
			// Blanks the vacated slot so the popped handle is not held here.
			this.items[this.numItems] = PooledHandleStack.blank;
			return obj;
		} else
			return null;
	}

	/**
	 * PUBLIC: Pushes a PooledHandle onto the stack.
	 *
	 * @param obj The PooledHandle to push.
	 */
	 public final void push(PooledHandle obj) {
		if (this.numItems == Utils.arrayLength(this.items)) {
			// Grows to count*2+10: 0, 10, 30, 70 slots.
			this.items=(PooledHandle[])Utils.resizeArray(this.items, this.numItems*2+10,PooledHandle.class);
		}
		this.items[this.numItems]=obj;
		this.numItems++;
	}


}
