package com.solvelix.wordstacks;

/**
 * Free lists for nodes and SceneNode2 lists. release() does not clear fields, so a pooled node keeps
 * its source reference until obtain() overwrites all four fields through setValues.
 */
class PooledNode {
	int index;
	PoolEntry source;
	static PooledNodeStack nodePool;
	static SceneNode2Pool listPool;
	float weight;
	boolean flagged;

	public static PooledNode obtain(PoolEntry entry, int value, float exponent, boolean clamp) {
		PooledNode node;
		if(nodePool.isEmpty()) {
			node = new PooledNode();
			node.getSelf();
		} else {
			node = nodePool.pop();
		}

		node.setValues(entry, value, exponent, clamp);
		return node;
	}

	public static SceneNode2 obtainList() {
		SceneNode2 pool;
		if(listPool.isEmpty()) {
			pool = new SceneNode2();
			pool.init();
		} else {
			pool = listPool.pop();
		}

		return pool;
	}

	public static int releaseList(SceneNode2 pool) {
		listPool.push(pool);
		return 0;
	}

	/**
	 * The caller must not use this node after release, because obtain() may hand it out again.
	 */
	public final int release() {
		nodePool.push(this);
		return 0;
	}

	public final int setValues(PoolEntry entry, int value, float exponent, boolean clamp) {
		this.source = entry;
		this.weight = exponent;
		this.flagged = clamp;
		this.index = value;
		return 0;
	}

	public final PooledNode getSelf() {
		return this;
	}

	PooledNode() {
		this.source = null;
		this.weight = 0.0F;
		this.index = 0;
		this.flagged = false;
	}
}
