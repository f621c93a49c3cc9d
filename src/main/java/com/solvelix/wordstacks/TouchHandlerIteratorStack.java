/*
 * A growable stack of TouchHandlerIterator objects. pop returns null when empty and puts the
 * shared empty value in the freed slot. push grows a full array to twice its size plus 10, so
 * capacity runs 0, 10, 30.
 */
package com.solvelix.wordstacks;

class TouchHandlerIteratorStack {
	static TouchHandlerIterator empty;
	TouchHandlerIterator[] items = new TouchHandlerIterator[0];
	int size = 0;

	public final TouchHandlerIteratorStack self() {
		return this;
	}

	public final boolean isEmpty() {
		return this.size == 0;
	}

	public final TouchHandlerIterator pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			TouchHandlerIterator[] array = this.items;
			TouchHandlerIterator item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	public final void push(TouchHandlerIterator item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (TouchHandlerIterator[])Utils.resizeArray(this.items, currentSize * 2 + 10, TouchHandlerIterator.class);
		}

		TouchHandlerIterator[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
