/*
 * Forward cursor over a ContainerList, yielding Container items in index order. It is recycled
 * through a static pool that obtain draws from and run refills.
 */
package com.solvelix.wordstacks;

class ComponentIterator extends Job {

	ContainerList source = null;
	int index = 0;

	static ComponentIteratorPool pool;
	public static ComponentIterator create(ContainerList source) {
		ComponentIterator x = ComponentIterator.obtain();
		x.source = source;
		x.index = 0;
		x.enqueue();
		return x;
	}

	public static ComponentIterator obtain() {
		if(pool.isEmpty()) {
			return new ComponentIterator().reset();
		}
		return pool.pop();
	}

	@Override
	public int run() {
		ComponentIterator.pool.push(this);
		return 0;
	}

	/**
	 * Binds an unpooled iterator to items, reading them in index order.
	 */
	public final ComponentIterator setItems(ContainerList items) {
		// Unlike create, this leaves index as it was and does not call enqueue, so a reused
		// iterator resumes at its old position.
		this.source = items;
		return this;
	}

	public final ComponentIterator reset() {
		super.init();
		return this;
	}

	public boolean hasNext() {
		return (this.index < this.source.size());
	}

	public Container next() {
		return this.source.items[this.index++];
	}

}
