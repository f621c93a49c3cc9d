/*
 * A growable stack of PooledReverseArrayIterator objects, used with isEmpty, pop and push. pop
 * yields null on an empty stack and stores the shared empty value in the freed slot. When push
 * finds the array full it grows to twice the size plus 10, for example 10 slots to 30.
 */
package com.solvelix.wordstacks;

class PooledReverseArrayIteratorStack {
	static PooledReverseArrayIterator empty;
	PooledReverseArrayIterator[] items;
	int size;

	public PooledReverseArrayIteratorStack() {
		this.items = new PooledReverseArrayIterator[0];
		this.size = 0;
	}

	public final PooledReverseArrayIteratorStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final PooledReverseArrayIterator pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			PooledReverseArrayIterator[] array = this.items;
			PooledReverseArrayIterator item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	public final void push(PooledReverseArrayIterator item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PooledReverseArrayIterator[])Utils.resizeArray(this.items, currentSize * 2 + 10, PooledReverseArrayIterator.class);
		}

		PooledReverseArrayIterator[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
