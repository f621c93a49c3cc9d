/*
 * A growable stack of ExpiringItemNodeIterator objects. pop returns null when empty and overwrites
 * the freed slot with the shared empty value. When push finds the array full it grows to twice the
 * size plus 10, for example 0 slots to 10.
 */
package com.solvelix.wordstacks;

class PooledValueStack {
	static ExpiringItemNodeIterator empty;
	ExpiringItemNodeIterator[] items = new ExpiringItemNodeIterator[0];
	int size = 0;

	public final PooledValueStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final ExpiringItemNodeIterator pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			ExpiringItemNodeIterator[] array = this.items;
			ExpiringItemNodeIterator item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	public final void push(ExpiringItemNodeIterator item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (ExpiringItemNodeIterator[])Utils.resizeArray(this.items, currentSize * 2 + 10, ExpiringItemNodeIterator.class);
		}

		ExpiringItemNodeIterator[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
