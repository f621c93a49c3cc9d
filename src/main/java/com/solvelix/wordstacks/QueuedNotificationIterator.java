package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a QueuedNotificationList. run() pushes it back to the pool, so a later create() may
 * reuse it with a new source.
 */
class QueuedNotificationIterator extends Job {

	QueuedNotificationList source = null;
	int index = 0;

	static QueuedNotificationIteratorStack pool;
	public static QueuedNotificationIterator create(QueuedNotificationList source) {
		QueuedNotificationIterator x = QueuedNotificationIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static QueuedNotificationIterator obtain() {
		if(pool.isEmpty()) {
			return new QueuedNotificationIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		QueuedNotificationIterator.pool.push(this);
		return 0;
	}

	public final QueuedNotificationIterator reset() {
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
