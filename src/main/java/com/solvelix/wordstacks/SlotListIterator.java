package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a SlotList. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class SlotListIterator extends PoolableBase {

	SlotList list = null;
	int index = 0;

	static SlotListIteratorStack pool;

	public final SlotListIterator initBase() {
		super.self();
		return this;
	}

	public static SlotListIterator acquire() {
		if (SlotListIterator.pool.isEmpty()) {
			return new SlotListIterator().initBase();
		}
		return SlotListIterator.pool.pop();
	}

	public static SlotListIterator obtain(SlotList list) {
		SlotListIterator x = SlotListIterator.acquire();
		x.list = list;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.list = null;
		SlotListIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.list.size();
	}

	public Holder next() {
		return this.list.items[this.index++];
	}
}
