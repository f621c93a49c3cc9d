/*
 * A growable stack of PooledTask objects. pop returns null when empty and clears the freed slot to
 * the shared empty value. A full array grows to twice its size plus 10.
 */
package com.solvelix.wordstacks;

class PooledTaskStack {
	static PooledTask empty;
	PooledTask[] items = new PooledTask[0];
	int size = 0;

	public final PooledTaskStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final PooledTask pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			PooledTask[] array = this.items;
			PooledTask item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	public final void push(PooledTask item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PooledTask[])Utils.resizeArray(this.items, currentSize * 2 + 10, PooledTask.class);
		}

		PooledTask[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
