/*
 * A growable stack of PooledEvent objects. pop returns null when empty and writes the shared empty
 * value into the vacated slot. push grows a full array to twice its size plus 10.
 */
package com.solvelix.wordstacks;

class PooledEventStack {
	static PooledEvent empty;
	PooledEvent[] items = new PooledEvent[0];
	int size = 0;

	public final PooledEventStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final PooledEvent pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			PooledEvent[] array = this.items;
			PooledEvent item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	public final void push(PooledEvent item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PooledEvent[])Utils.resizeArray(this.items, currentSize * 2 + 10, PooledEvent.class);
		}

		PooledEvent[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
