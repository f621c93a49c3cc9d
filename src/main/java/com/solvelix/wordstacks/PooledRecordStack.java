package com.solvelix.wordstacks;

/**
 * LIFO stack backed by a growable array; pop on an empty stack returns null instead of throwing.
 */
class PooledRecordStack {
	 static PooledRecord blank = null;
	 PooledRecord[] items=new PooledRecord[0];
	int numItems=0;
	/**
	 * PUBLIC: Returns true if the stack is empty.
	 * 
	 * @return true if the stack is empty, false otherwise.
	 */
	 public final boolean isEmpty() {
		return this.numItems==0;
	}

	/**
	 * PUBLIC: Pops the next PooledRecord off of the stack.
	 * 
	 * @return The popped object.
	 */
	 public final PooledRecord pop() {
		if (this.numItems>0) {
			this.numItems--;
			PooledRecord obj=this.items[this.numItems];
			// Overwrites the vacated slot with blank so the stack no longer references the popped
			// record.
			this.items[this.numItems]=PooledRecordStack.blank;
			return obj;
		} else
			return null;
	}

	/**
	 * PUBLIC: Pushes a PooledRecord onto the stack.
	 * 
	 * @param obj The PooledRecord to push.
	 */
	 public final void push(PooledRecord obj) {
		if (this.numItems == Utils.arrayLength(this.items)) {
			// Capacity grows to count*2+10: 0, 10, 30, 70 slots.
			this.items=(PooledRecord[])Utils.resizeArray(this.items, this.numItems*2+10,PooledRecord.class);
		}
		this.items[this.numItems]=obj;
		this.numItems++;
	}

	public final PooledRecordStack self() {
		return this;
	}

	public final PooledRecordStack asSelf() {
		return this;
	}
}
