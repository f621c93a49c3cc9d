/*
 * A growable list of PlayerProfile objects with identity search, two removal modes and an in-place
 * quicksort. Sorting relies on compare, which here only raises a runtime error through
 * Utils.throwRuntime, so a subclass must supply the ordering. sort turns ascending into a
 * direction of 1 or -1 that multiplies every comparison, reversing the order without a second
 * comparator.
 */
package com.solvelix.wordstacks;

class SortableList2 {
	static PlayerProfile empty;
	PlayerProfile[] items;
	int size;
	boolean unordered;

	public SortableList2() {
		this.items = new PlayerProfile[0];
		this.size = 0;
		this.unordered = false;
	}

	public final boolean isSame(PlayerProfile first, PlayerProfile second) {
		return first == second;
	}

	public int compare(PlayerProfile first, PlayerProfile second) {
		Utils.throwRuntime("Unable to compare items");
		throw null;
	}

	public final void clear() {
		for(int i = 0; i < this.size; ++i) {
			this.items[i] = empty;
		}

		this.size = 0;
	}

	/**
	 * Scans forward from start; returns -1 when no slot holds the same object.
	 */
	public final int indexOf(PlayerProfile item, int start) {
		for(; start < this.size; ++start) {
			if (this.isSame(this.items[start], item)) {
				return start;
			}
		}

		return -1;
	}

	public final PlayerProfile get(int index) {
		if (index >= 0 && index < this.size) {
			return this.items[index];
		} else {
			return null;
		}
	}

	public final int size() {
		return this.size;
	}

	public final void add(PlayerProfile item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (PlayerProfile[])Utils.resizeArray(this.items, currentSize * 2 + 10, PlayerProfile.class);
		}

		PlayerProfile[] array = this.items;
		int index = this.size++;
		array[index] = item;
	}

	public final boolean removeAt(int index) {
		if (index >= 0 && index < this.size) {
			if (this.unordered) {
				int currentSize = this.size;
				if (currentSize > 0) {
					this.items[index] = this.items[currentSize - 1];
				}
			} else {
				while(index < this.size - 1) {
					PlayerProfile[] array = this.items;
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

	/**
	 * A missing item gives index -1, which removeAt rejects by returning false.
	 */
	public final boolean remove(PlayerProfile item) {
		int index = this.indexOf(item, 0);
		return this.removeAt(index);
	}

	public final void sort(boolean ascending) {
		if (this.size == 0) {
		} else {
			int last = this.size - 1;
			this.quickSort(0, last, !ascending ? -1 : 1);
		}
	}

	/**
	 * True when the item at first comes before the item at second in the chosen direction.
	 */
	public final boolean isLessAt(int first, int second, int direction) {
		PlayerProfile[] array = this.items;
		return this.compare(array[first], array[second]) * direction < 0;
	}

	public final boolean isLessThanItem(int index, PlayerProfile item, int direction) {
		return this.compare(this.items[index], item) * direction < 0;
	}

	public final boolean isItemLess(PlayerProfile item, int index, int direction) {
		return this.compare(item, this.items[index]) * direction < 0;
	}

	/**
	 * Recursively sorts the inclusive range lo to hi; two-element ranges are settled with one
	 * comparison.
	 */
	public final void quickSort(int lo, int hi, int direction) {
		if (hi <= lo) {
		} else {
			int left = lo + 1;
			if (left == hi) {
				if (this.isLessAt(hi, lo, direction)) {
					this.swap(hi, lo);
				}

			} else {
				// median of three: order lo, middle and hi
				int pivot = (hi - lo) / 2 + lo;
				if (this.isLessAt(pivot, lo, direction)) {
					this.swap(pivot, lo);
				}

				// After these steps items at lo, pivot and hi are in order, so each scan below
				// stops at the pivot or at an end item.
				if (this.isLessAt(hi, pivot, direction)) {
					this.swap(hi, pivot);
					if (this.isLessAt(pivot, lo, direction)) {
						this.swap(pivot, lo);
					}
				}

				int right = hi - 1;

				do {
					// Re-read each pass because a swap may have moved the pivot item to a new
					// slot.
					PlayerProfile pivotItem = this.items[pivot];

					while(this.isLessThanItem(left, pivotItem, direction)) {
						++left;
					}

					while(this.isItemLess(pivotItem, right, direction)) {
						--right;
					}

					if (left > right) {
						break;
					}

					if (left < right) {
						this.swap(left, right);
						// The swap carried the pivot item to the other side, so the pivot index
						// follows it.
						if (pivot == left) {
							pivot = right;
						} else if (pivot == right) {
							pivot = left;
						}
					}

					++left;
				} while(left <= --right);

				// The loop leaves right below left, so these ranges do not overlap.
				this.quickSort(lo, right, direction);
				this.quickSort(left, hi, direction);
			}
		}
	}

	public final void swap(int first, int second) {
		PlayerProfile[] array = this.items;
		PlayerProfile item = array[first];
		array[first] = array[second];
		array[second] = item;
	}

	public final SortableList2 self() {
		return this;
	}
}
