/*
 * Forward cursor over a MemberList that yields SaveSlot items. It is pooled in a static pool that
 * run refills.
 */
package com.solvelix.wordstacks;

class MemberIterator extends Job {

	MemberList source = null;
	int index = 0;

	static MemberIteratorPool pool;
	public static MemberIterator create(MemberList source) {
		MemberIterator x = MemberIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static MemberIterator obtain() {
		if(pool.isEmpty()) {
			return new MemberIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		MemberIterator.pool.push(this);
		return 0;
	}

	public final MemberIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		// With size 0, hasNext is false at once and next must not be called.
		return (this.index < this.source.size());
	}

	public SaveSlot next() {
		return this.source.items[this.index++];
	}

}
