/*
 * A growable stack of TextNode objects. pop does not check for emptiness, so callers confirm
 * getSize is positive; on an empty stack it reads index -1 and throws
 * ArrayIndexOutOfBoundsException.
 */
package com.solvelix.wordstacks;

class TextNodeStack {
	static TextNode empty;
	TextNode[] items = new TextNode[0];
	int size = 0;

	public final TextNodeStack self() {
		return this;
	}

	public final int getSize() {
		return this.size;
	}

	public final TextNode pop() {
		--this.size;
		TextNode[] array = this.items;
		int index = this.size;
		TextNode item = array[index];
		array[index] = empty;
		return item;
	}

	public final void push(TextNode item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (TextNode[])Utils.resizeArray(this.items, currentSize * 2 + 10, TextNode.class);
		}

		TextNode[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}
}
