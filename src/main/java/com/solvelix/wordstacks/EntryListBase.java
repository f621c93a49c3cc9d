package com.solvelix.wordstacks;

/**
 * A team's entry list (the activity log, the outbox, the invite queue): UserProfile entries in
 * the order they are added or inserted.
 */
class EntryListBase {
	static UserProfile empty;
	UserProfile[] items;
	int size;

	public EntryListBase() {
		this.items = new UserProfile[0];
		this.size = 0;
	}

	public final EntryListBase reset() {
		this.clear();
		return this;
	}

	public final void clear() {
		for(int i = 0; i < this.size; ++i) {
			this.items[i] = empty;
		}

		this.size = 0;
	}

	public final int size() {
		return this.size;
	}

	public final UserProfile get(int index) {
		if (index >= 0 && index < this.size) {
			return this.items[index];
		} else {
			return null;
		}
	}

	/**
	 * Identity search. Returns -1 when the item is not found.
	 */
	public final int indexOf(UserProfile item) {
		for(int i = 0; i < this.size; ++i) {
			if (this.items[i] == item) {
				return i;
			}
		}

		return -1;
	}

	public final boolean contains(UserProfile item) {
		return this.indexOf(item) >= 0;
	}

	public final void add(UserProfile item) {
		this.insert(this.size, item);
	}

	/**
	 * Later entries move up one place; an index past the end appends.
	 */
	public final void insert(int index, UserProfile item) {
		if (this.size == Utils.arrayLength(this.items)) {
			int currentSize = this.size;
			this.items = (UserProfile[])Utils.resizeArray(this.items, currentSize * 2 + 10, UserProfile.class);
		}

		if (index < 0) {
			index = 0;
		} else if (index > this.size) {
			index = this.size;
		}

		for(int i = this.size; i > index; --i) {
			this.items[i] = this.items[i - 1];
		}

		this.items[index] = item;
		++this.size;
	}

	public final boolean removeAt(int index) {
		if (index >= 0 && index < this.size) {
			while(index < this.size - 1) {
				this.items[index] = this.items[index + 1];
				++index;
			}

			--this.size;
			this.items[this.size] = empty;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes only the first identical entry; false when it is absent.
	 */
	public final boolean remove(UserProfile item) {
		return this.removeAt(this.indexOf(item));
	}
}
