/*
 * Reusable forward iterator over a PopupNodeList's items, from index 0 to getCount()-1. obtain
 * reuses an instance from the static pool (or builds one), binds the source, rewinds and calls
 * schedule. execute drops the source and pushes the iterator back; pool must be set before
 * acquire.
 */
package com.solvelix.wordstacks;

class PooledIterator3 extends PoolableBase {
	
	static PooledIterator3Stack pool;
	
	PopupNodeList source = null;
	int index = 0;
	
	public static PooledIterator3 obtain(PopupNodeList source){
		PooledIterator3 result = acquire();
		result.source = source;
		result.index = 0;
		result.schedule();
		return result;
	}
	
	public static PooledIterator3 acquire() {
		PooledIterator3 result;
		
		if(pool.isEmpty()) {
			result = new PooledIterator3();
			result.init();
		} else {
			result = pool.pop();
		}
		
		return result;
	}
	
	@Override
	public int execute() {
		source = null;
		pool.push(this);
		return 0;
	}
	
	public final PooledIterator3 init() {
		super.self();
		return this;
	}
	
	public boolean hasMore() {
		return index < source.getCount();
	}
	
	public PopupNode next() {
		index++;
		return source.items[index - 1];
	}
}
