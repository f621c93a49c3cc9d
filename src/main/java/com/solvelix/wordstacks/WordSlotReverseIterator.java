/*
 * Walks a WordSlotList backwards from its count down to index 0, using the source and index fields
 * inherited from WordSlotIterator.
 */
package com.solvelix.wordstacks;

/**
 * Reverse cursor over a WordSlotList. It is recycled through pool6, which is separate from the
 * parent's pool.
 */
class WordSlotReverseIterator extends WordSlotIterator {

	static WordSlotReverseIteratorStack pool6;

	public static WordSlotReverseIterator create(WordSlotList source) {
		WordSlotReverseIterator x = WordSlotReverseIterator.obtain6();
		x.source = source;
		x.index = source.count;
		x.enqueue();
		return x;
	}

	@Override
	public final int run() {
		WordSlotReverseIterator.pool6.push(this);
		return 0;
	}

	@Override
	public final boolean hasNext() {
		return (this.index > 0);
	}

	@Override
	public final WordSlot next() {
		// Pre-decrement gives items[count-1] first; with count 3 the order is items[2], items[1],
		// items[0].
		return this.source.items[--this.index];
	}

	public final WordSlotReverseIterator reset7() {
		super.reset();
		return this;
	}

	public static WordSlotReverseIterator obtain6() {
		if(pool6.isEmpty()) {
			// Only new instances run reset7, which calls the parent's reset.
			return new WordSlotReverseIterator().reset7();
		}
		return pool6.pop();
	}

}
