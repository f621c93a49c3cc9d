/*
 * Last-in-first-out stack of PooledTjEntry. When full, push grows the array to size*2+10 (0 to 10,
 * then 30). pop returns null when empty and fills the freed slot with the static blank.
 */
package com.solvelix.wordstacks;

class FoStack {
	static PooledTjEntry blank;
	
	PooledTjEntry[] items = new PooledTjEntry[0];
	int size = 0;
	
	public final FoStack self() {
		return this;
	}
	
	public final boolean isEmpty() {
		return size == 0;
	}
	
	public final PooledTjEntry pop() {
		if(size > 0) {
			size--;
			PooledTjEntry r = items[size];
			items[size] = blank;
			return r;
		}
		
		return null;
	}
	
	public final void push(PooledTjEntry item) {
		if(size == Utils.arrayLength(items)) {
			items = Utils.resizeArray(items,size * 2 + 10,PooledTjEntry.class);
		}
		
		items[size] = item;
		size++;
	}
}
