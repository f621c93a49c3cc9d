/*
 * Reusable iterator over a RewardInfoList from the last item to the first. obtain5 sets index to
 * count and calls schedule. next decrements first, so count 2 yields items 1 then 0. execute
 * releases the source and returns the iterator to pool12.
 */
package com.solvelix.wordstacks;

class PooledReverseIterator extends RewardInfoIterator {
	
	static ReverseStack pool12;
	
	public static PooledReverseIterator obtain5(RewardInfoList source){
		PooledReverseIterator result = acquire9();
		result.source = source;
		result.index = source.count;
		result.schedule();
		return result;
	}
	
	public static PooledReverseIterator acquire9() {
		PooledReverseIterator result;
		
		if(pool12.isEmpty()) {
			result = new PooledReverseIterator();
			result.init12();
		} else {
			result = pool12.pop();
		}
		
		return result;
	}
	
	@Override
	public final int execute() {
		source = null;
		pool12.push(this);
		return 0;
	}
	
	@Override
	public final boolean hasNext() {
		return index > 0;
	}
	
	@Override
	public final RewardInfo next() {
		index--;
		return source.items[index];
	}
	
	public final PooledReverseIterator init12() {
		super.init();
		return this;
	}
}
