/*
 * Last-in-first-out stack of PooledAnimation. On an empty stack, pop returns null. Otherwise it
 * clears the vacated slot to the static blank, dropping the stack's reference to the popped item.
 * When full, push grows the array to size*2+10.
 */
package com.solvelix.wordstacks;

class PooledAnimationStack {
	static PooledAnimation blank;
	
	PooledAnimation[] items = new PooledAnimation[0];
	int size = 0;
	
	public final PooledAnimationStack self() {
		return this;
	}
	
	public final boolean isEmpty() {
		return size == 0;
	}
	
	public final PooledAnimation pop() {
		if(size > 0) {
			size--;
			PooledAnimation r = items[size];
			items[size] = blank;
			return r;
		}
		
		return null;
	}
	
	public final void push(PooledAnimation item) {
		if(size == Utils.arrayLength(items)) {
			items = (PooledAnimation[]) Utils.resizeArray(items,size * 2 + 10, PooledAnimation.class);
		}
		
		items[size] = item;
		size++;
	}
}
