/*
 * Walks a DialogList from its last item to its first. It reuses the inherited source and index
 * fields but recycles through its own pool2.
 */
package com.solvelix.wordstacks;

class DialogReverseIterator extends EntityIterator {

	static DialogReverseIteratorStack pool2;

	public final DialogReverseIterator reset3() {
		super.reset();
		return this;
	}

	public static DialogReverseIterator obtain2() {
		if(pool2.isEmpty()) {
			return new DialogReverseIterator().reset3();
		}
		return pool2.pop();
	}

	public static DialogReverseIterator create(DialogList source) {
		DialogReverseIterator x = DialogReverseIterator.obtain2();
		x.source = source;
		x.index = source.count;
		x.enqueue();
		return x;
	}

	@Override
	public final boolean hasNext() {
		return (this.index > 0);
	}

	@Override
	public final Dialog next() {
		// The pre-decrement reads items[index-1]. With count 3 the calls return items[2], items[1]
		// and items[0], after which hasNext is false.
		return this.source.items[--this.index];
	}

	@Override
	public final int run() {
		DialogReverseIterator.pool2.push(this);
		return 0;
	}

}
