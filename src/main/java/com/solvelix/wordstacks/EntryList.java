/*
 * A growable array list of ListEntry values that also serves as a stack through push and pop.
 * Freed slots are set to the shared empty value. removeAt either shifts later items left or, in
 * unordered mode, moves the last item into the gap.
 */
package com.solvelix.wordstacks;

class EntryList {
	/**
	 * Shared by all lists: the first createIterator call anywhere goes through EntryCursorFactory,
	 * later calls through EntryCursor.of.
	 */
	static int initialized = 0;
	static ListEntry empty;
	ListEntry[] items;
	int size;
	boolean unordered;

	public EntryList() {
		this.items = new ListEntry[0];
		this.size = 0;
		this.unordered = false;
	}

	public final EntryList self() {
		return this;
	}

	public final void clear() {
		for(int i = 0; i < this.size; ++i) {
			this.items[i] = empty;
		}

		this.size = 0;
	}

	public final int setUnordered(boolean unordered) {
		this.unordered = unordered;
		return 0;
	}

	public final ListEntry get(int index) {
		if (index >= 0 && index < this.size) {
			return this.items[index];
		} else {
			return null;
		}
	}

	public final int getSize() {
		return this.size;
	}

	public final EntryCursor createIterator() {
		int flag = initialized;
		EntryCursor cursor = null;
		if (flag != 0) {
			cursor = EntryCursor.of(this);
		} else {
			cursor = EntryCursorFactory.create(this);
		}

		initialized = 1;
		return cursor;
	}

	public final ListEntry pop() {
		int currentSize = this.size;
		if (currentSize > 0) {
			currentSize = currentSize - 1;
			this.size = currentSize;
			ListEntry[] array = this.items;
			ListEntry item = array[currentSize];
			array[currentSize] = empty;
			return item;
		} else {
			return null;
		}
	}

	/**
	 * A full array grows to twice its size plus 10, so capacity runs 0, 10, 30, 70.
	 */
	public final void push(ListEntry item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (ListEntry[])Utils.resizeArray(this.items, currentSize * 2 + 10, ListEntry.class);
		}

		ListEntry[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}

	/**
	 * end is computed before start is clamped, so start -2 with count 5 copies only source indexes
	 * 0 to 2.
	 */
	public final void addRange(ListEntry[] source, int start, int count) {
		int end = count + start;
		if (start < 0) {
			start = 0;
		}

		if (end > Utils.arrayLength(source)) {
			end = Utils.arrayLength(source);
		}

		while(start < end) {
			this.push(source[start]);
			++start;
		}

	}

	public final void addAll(EntryList other) {
		this.addRange(other.items, 0, other.getSize());
	}

	public final boolean removeAt(int index) {
		if (index >= 0 && index < this.size) {
			// Unordered removal costs one copy but changes order: removing index 1 from a, b, c, d
			// leaves a, d, c.
			if (this.unordered) {
				int currentSize = this.size;
				if (currentSize > 0) {
					this.items[index] = this.items[currentSize - 1];
				}
			} else {
				while(index < this.size - 1) {
					ListEntry[] array = this.items;
					int next = index + 1;
					array[index] = array[next];
					index = next;
				}
			}

			--this.size;
			this.items[this.size] = empty;
			return true;
		} else {
			return false;
		}
	}
}
