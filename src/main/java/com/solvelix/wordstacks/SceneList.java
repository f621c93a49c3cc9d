/*
 * A growable array list of Scene objects compared by identity. add grows a full array to twice its
 * size plus 10. get and removeAt do no range checks, so callers pass an index below getSize.
 */
package com.solvelix.wordstacks;

class SceneList {
	static Scene empty;
	Scene[] items = new Scene[0];
	int size = 0;

	public final SceneList self() {
		return this;
	}

	public final boolean same(Scene first, Scene second) {
		return first == second;
	}

	public final Scene get(int index) {
		return this.items[index];
	}

	public final void clear() {
		for(int i = 0; i < this.size; ++i) {
			this.items[i] = empty;
		}

		this.size = 0;
	}

	public final int getSize() {
		return this.size;
	}

	public final FrameCursor toIterator() {
		FrameCursor cursor = new FrameCursor();
		cursor.withSource(this);
		return cursor;
	}

	public final void add(Scene item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (Scene[])Utils.resizeArray(this.items, currentSize * 2 + 10, Scene.class);
		}

		Scene[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}

	public final void removeAt(int index) {
		while(index < this.size - 1) {
			Scene[] array = this.items;
			int next = index + 1;
			array[index] = array[next];
			index = next;
		}

		--this.size;
		this.items[this.size] = empty;
	}

	/**
	 * Removes each run of identical matches with one shift of the tail: for a, x, x, b, x removing
	 * x, the first run shrinks the list to a, b, x, the next pass leaves a, b, and the loop after
	 * clears the freed slots.
	 */
	public final void removeAll(Scene value) {
		int oldSize = this.size;
		int index = 0;

		while(index < this.size) {
			if (!this.same(this.items[index], value)) {
				++index;
				continue;
			}

			int write = index;
			int read = index + 1;
			int nextIndex = read;
			while (read < this.size && this.same(this.items[read], value)) {
				++read;
			}

			while (read < this.size) {
				this.items[write] = this.items[read];
				++write;
				++read;
			}

			this.size -= read - write;
			// The slot at index now holds the first item after the run, which did not match, so
			// scanning resumes one past it.
			index = nextIndex;
		}

		for(index = this.size; index < oldSize; ++index) {
			this.items[index] = empty;
		}

	}
}
