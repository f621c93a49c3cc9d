package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a QueuedNotificationList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class AcwIterator extends Job {

	QueuedNotificationList source = null;
	int index = 0;

	static AcwIteratorStack pool;
	public static AcwIterator create(QueuedNotificationList source) {
		AcwIterator x = AcwIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static AcwIterator obtain() {
		if(pool.isEmpty()) {
			return new AcwIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		AcwIterator.pool.push(this);
		return 0;
	}

	public final AcwIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getSize());
	}

	public QueuedNotification next() {
		return this.source.items[this.index++];
	}

}
