/*
 * Recycled index cursors over a LabelList: obtain binds a list, resets the index to 0 and
 * schedules the cursor, and execute unbinds it and returns it to the static pool. nextItem reads
 * the list's items array directly, so callers check hasMore first.
 */
package com.solvelix.wordstacks;

class PooledIterator2 extends PoolableBase {
	static PooledIterStack pool;
	LabelList source;
	int index;

	PooledIterator2() {
		this.source = null;
		this.index = 0;
	}

	public static PooledIterator2 obtain(LabelList source) {
		PooledIterator2 iterator = acquire();
		iterator.source = source;
		iterator.index = 0;
		iterator.schedule();
		return iterator;
	}

	public static PooledIterator2 acquire() {
		PooledIterator2 iterator;
		if (pool.isEmpty()) {
			iterator = new PooledIterator2();
			iterator.init();
		} else {
			iterator = pool.pop();
		}

		return iterator;
	}

	public final PooledIterator2 init() {
		super.self();
		return this;
	}

	public boolean hasMore() {
		return this.index < this.source.size();
	}

	public Label nextItem() {
		Label[] array = this.source.items;
		int current = this.index++;
		return array[current];
	}

	/**
	 * The index is left as is here because obtain resets it on reuse.
	 */
	@Override
	public int execute() {
		this.source = null;
		pool.push(this);
		return 0;
	}
}
