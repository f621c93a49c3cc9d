/*
 * Pooled forward cursor over a SceneNode2List, bounded by the list's live getCount().
 */
package com.solvelix.wordstacks;

class NodeCursor extends Job {

	SceneNode2List source = null;
	int index = 0;

	static NodeCursorStack pool;
	public static NodeCursor create(SceneNode2List source) {
		NodeCursor x = NodeCursor.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static NodeCursor obtain() {
		if(pool.isEmpty()) {
			return new NodeCursor().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		// Pushing this back lets a later obtain reuse it; create then overwrites source and index.
		NodeCursor.pool.push(this);
		return 0;
	}

	public final NodeCursor reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.getCount());
	}

	public SceneNode2 next() {
		return this.source.items[this.index++];
	}

}
