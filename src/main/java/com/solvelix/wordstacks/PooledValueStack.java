package com.solvelix.wordstacks;

class PooledValueStack {
	static PooledValue empty;
	PooledValue[] items = new PooledValue[0];
	int size = 0;

	public final PooledValueStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	/**
	 * Returns null on an empty stack. The freed slot is reset to empty so the popped value is not
	 * retained.
	 */
	public final PooledValue pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			PooledValue[] array = this.items;
			PooledValue item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Capacity grows to size*2+10: 0, 10, 30, 70.
	 */
	public final void push(PooledValue item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PooledValue[])Utils.resizeArray(this.items, currentSize * 2 + 10, PooledValue.class);
		}

		PooledValue[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
