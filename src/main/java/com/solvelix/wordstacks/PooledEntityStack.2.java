package com.solvelix.wordstacks;

class PooledEntityStack {
	static PooledEntity empty;
	PooledEntity[] items;
	int size;

	public PooledEntityStack() {
		this.items = new PooledEntity[0];
		this.size = 0;
	}

	public final PooledEntityStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	/**
	 * Returns null on an empty stack. The freed slot is reset to empty so the popped item is not
	 * retained.
	 */
	public final PooledEntity pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			PooledEntity[] array = this.items;
			PooledEntity item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	/**
	 * Capacity grows to size*2+10: 0, 10, 30, 70.
	 */
	public final void push(PooledEntity item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PooledEntity[])Utils.resizeArray(this.items, currentSize * 2 + 10, PooledEntity.class);
		}

		PooledEntity[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
