/*
 * Pooled forward cursor over an EntryList. Its factory is named of rather than create, but it does
 * the same binding at index 0 and enqueue, and run recycles the cursor.
 */
package com.solvelix.wordstacks;

class EntryCursor extends Job {

	EntryList source = null;
	int index = 0;

	static EntryCursorPool pool;
	public static EntryCursor of(EntryList source) {
		EntryCursor x = EntryCursor.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static EntryCursor obtain() {
		if(pool.isEmpty()) {
			return new EntryCursor().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		EntryCursor.pool.push(this);
		return 0;
	}

	public final EntryCursor reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	/**
	 * Returns ListEntry values straight from the backing array with no bounds check.
	 */
	public ListEntry next() {
		return this.source.items[this.index++];
	}

}
