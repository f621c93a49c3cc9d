/*
 * A growable stack of StackNode objects. pop has no empty check: callers confirm getSize is above
 * zero, since on an empty stack it reads index -1 and throws ArrayIndexOutOfBoundsException.
 */
package com.solvelix.wordstacks;

class StackNodeStack {
	static StackNode empty;
	StackNode[] items = new StackNode[0];
	int size = 0;

	public final StackNodeStack self() {
		return this;
	}

	public final int getSize() {
		return this.size;
	}

	public final StackNode pop() {
		--this.size;
		StackNode[] array = this.items;
		int index = this.size;
		StackNode item = array[index];
		array[index] = empty;
		return item;
	}

	public final void push(StackNode item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (StackNode[])Utils.resizeArray(this.items, currentSize * 2 + 10, StackNode.class);
		}

		StackNode[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
