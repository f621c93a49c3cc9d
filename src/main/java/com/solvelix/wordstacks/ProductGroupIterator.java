package com.solvelix.wordstacks;

/**
 * Pooled forward cursor over a ProductGroup. obtain() takes one from the pool, starts it at 0 and
 * schedules it; release() drops the list and returns it to the pool.
 */
class ProductGroupIterator extends PoolableBase {

	ProductGroup group = null;
	int index = 0;

	static ProductGroupIteratorStack pool;

	public final ProductGroupIterator init() {
		super.self();
		return this;
	}

	public static ProductGroupIterator acquire() {
		if (ProductGroupIterator.pool.isEmpty()) {
			return new ProductGroupIterator().init();
		}
		return ProductGroupIterator.pool.pop();
	}

	public static ProductGroupIterator obtain(ProductGroup group) {
		ProductGroupIterator x = ProductGroupIterator.acquire();
		x.group = group;
		x.index = 0;
		x.schedule();
		return x;
	}

	public int release() {
		this.group = null;
		ProductGroupIterator.pool.push(this);
		return 0;
	}

	public boolean hasNext() {
		// Re-reads the size each call, so items added during the loop are included.
		return this.index < this.group.size;
	}

	public StoreItem next() {
		return this.group.items[this.index++];
	}
}
