package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a SceneNode3List. obtain() takes one from the pool, starts it at 0 and
 * schedules it; execute() drops the list and returns it to the pool.
 */
class SceneNode3Iterator extends PoolableBase {

	SceneNode3List source = null;
	int index = 0;

	static SceneNode3IteratorStack pool;

	public final SceneNode3Iterator init() {
		super.self();
		return this;
	}

	public static SceneNode3Iterator acquire() {
		if (SceneNode3Iterator.pool.isEmpty()) {
			return new SceneNode3Iterator().init();
		}
		return SceneNode3Iterator.pool.pop();
	}

	public static SceneNode3Iterator obtain(SceneNode3List source) {
		SceneNode3Iterator x = SceneNode3Iterator.acquire();
		x.source = source;
		x.index = 0;
		x.schedule();
		return x;
	}

	@Override
	public int execute() {
		this.source = null;
		SceneNode3Iterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.source.size();
	}

	public SceneNode3 next() {
		return this.source.items[this.index++];
	}
}
