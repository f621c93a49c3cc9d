package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a SaveDataList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class SaveDataIterator extends Job {

	SaveDataList source = null;
	int index = 0;

	static SaveDataIteratorStack pool;
	public static SaveDataIterator create(SaveDataList source) {
		SaveDataIterator x = SaveDataIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static SaveDataIterator obtain() {
		if(pool.isEmpty()) {
			return new SaveDataIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		SaveDataIterator.pool.push(this);
		return 0;
	}

	public final SaveDataIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public SaveData next() {
		return this.source.items[this.index++];
	}

}
