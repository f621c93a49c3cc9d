/*
 * Reusable iterator over a WidgetList from the last item to the first. obtain sets index to count
 * and enqueues the iterator. Each next decrements before reading, so count 3 yields items 2, 1, 0
 * and count 0 yields nothing. run drops the source and pushes the iterator back to the static
 * pool.
 */
package com.solvelix.wordstacks;

class PooledReverseArrayIterator extends WidgetIterator {
	
	static PooledReverseArrayIteratorStack pool;
	
	public static PooledReverseArrayIterator obtain(WidgetList source){
		PooledReverseArrayIterator result = acquire();
		result.source = source;
		result.index = source.count;
		result.enqueue();
		return result;
	}
	
	public static PooledReverseArrayIterator acquire() {
		PooledReverseArrayIterator result;
		
		if(pool.isEmpty()) {
			result = new PooledReverseArrayIterator();
			result.initReverse();
		} else {
			result = pool.pop();
		}
		
		return result;
	}
	
	@Override
	public final int run() {
		source = null;
		pool.push(this);
		return 0;
	}
	
	@Override
	public final boolean hasNext() {
		return index > 0;
	}
	
	@Override
	public final Widget next() {
		index--;
		return source.items[index];
	}
	
	public final PooledReverseArrayIterator initReverse() {
		super.init();
		return this;
	}
}
