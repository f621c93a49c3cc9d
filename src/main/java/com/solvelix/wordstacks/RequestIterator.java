package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a RequestList. create() takes one from the pool, starts it at 0 and
 * enqueues it; run() drops the list and returns it to the pool.
 */
class RequestIterator extends Job {

	RequestList source = null;
	int index = 0;

	static RequestIteratorStack pool;

	public final RequestIterator reset() {
		super.init();
		return this;
	}

	public static RequestIterator acquire() {
		if (RequestIterator.pool.isEmpty()) {
			return new RequestIterator().reset();
		}
		return RequestIterator.pool.pop();
	}

	public static RequestIterator create(RequestList source) {
		RequestIterator x = RequestIterator.acquire();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	@Override
	public int run() {
		this.source = null;
		RequestIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public Request next() {
		return this.source.items[this.index++];
	}
}
