/*
 * Reusable iterator that yields each TreeNode14's value, following successor() from the given node
 * until it returns null. obtain takes an instance from the static pool or constructs one, then
 * calls schedule. execute clears the node and returns the iterator to pool, which must be set
 * before use.
 */
package com.solvelix.wordstacks;

class PooledNodeIterator2 extends PoolableBase {
	
	static PooledNodeIterator2Stack pool;
	
	TreeNode14 current = null;
	
	public static PooledNodeIterator2 obtain(TreeNode14 current){
		PooledNodeIterator2 result = acquire();
		result.current = current;
		result.schedule();
		return result;
	}
	
	public static PooledNodeIterator2 acquire() {
		PooledNodeIterator2 result;
		
		if(pool.isEmpty()) {
			result = new PooledNodeIterator2();
			result.init();
		} else {
			result = pool.pop();
		}
		
		return result;
	}
	
	@Override
	public final int execute() {
		current = null;
		pool.push(this);
		return 0;
	}
	
	public final PooledNodeIterator2 init() {
		super.self();
		return this;
	}
	
	public final boolean hasNext() {
		return current != null;
	}
	
	public final LevelGroup next() {
		TreeNode14 c = current;
		current = c.successor();
		return c.value;
	}
}
