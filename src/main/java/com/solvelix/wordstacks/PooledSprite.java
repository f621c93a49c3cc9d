/*
 * Pooled widget that draws nothing itself. create() takes an instance from pool slot 14 or builds
 * a new one, casts it, and attaches it under a parent with the given id and node.
 */
package com.solvelix.wordstacks;

class PooledSprite extends Widget {
	public static PooledSprite create(Widget parent, int id, SceneNode2 node, float x, float y, float scale) {
		PooledSprite object = Utils.castOrNull(PooledSprite.class, obtainFromPool());
		object.attach(parent, id, node, x, y, scale);
		return object;
	}

	// Takes a free instance from pool slot 14, or makes a new one when the pool is empty.
	public static Object obtainFromPool() {
		Pool pool = SlotRegistry.slot(0xe);
		
		if(pool.size() > 0) {
			return pool.pop();
		}
		
		PooledSprite sprite = new PooledSprite();
		// New instances are tagged with index 14, the same slot that obtainFromPool() reads.
		sprite.init(0xe);
		return sprite;
	}

	@Override
	public final int reset() {
		return 0;
	}

	public final PooledSprite init(int type) {
		super.setupIndex(type);
		return this;
	}

	@Override
	public final int draw() {
		return 0;
	}

	public final int attach(Widget parent, int id, SceneNode2 node, float x, float y, float scale) {
		super.initPooledWidget(parent, id, node, 0f, 0f, 1f, 1f, 0f, 0, 1f, 0xffffff);
		return 0;
	}

	@Override
	public final int onUpdate(float delta) {
		super.onUpdate(delta);
		return 0;
	}
}
