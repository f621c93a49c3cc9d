/*
 * Last-in-first-out stack of ZoneIterator. When full, push grows the array to size*2+10. pop
 * returns null when empty, otherwise it resets the freed slot to the static blank.
 */
package com.solvelix.wordstacks;

class ZoneIteratorStack {
	static ZoneIterator blank;
	
	ZoneIterator[] items = new ZoneIterator[0];
	int size = 0;
	
	public final ZoneIteratorStack self() {
		return this;
	}
	
	public final boolean isEmpty() {
		return size == 0;
	}
	
	public final ZoneIterator pop() {
		if(size > 0) {
			size--;
			ZoneIterator r = items[size];
			items[size] = blank;
			return r;
		}
		
		return null;
	}
	
	public final void push(ZoneIterator item) {
		if(size == Utils.arrayLength(items)) {
			items = Utils.resizeArray(items,size * 2 + 10,ZoneIterator.class);
		}
		
		items[size] = item;
		size++;
	}
}
