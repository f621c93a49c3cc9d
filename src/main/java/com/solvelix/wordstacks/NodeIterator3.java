/*
 * Walks a StateStack's circular list backward, starting from the node before head, and ends on
 * returning to head. Call start first; hasNext skips any node whose predecessor no longer links
 * forward to it.
 */
package com.solvelix.wordstacks;

class NodeIterator3 {
	
	StateStack owner = null;
	
	ListNode2 cursor = null;
	
	public final NodeIterator3 start(StateStack list){
		owner = list;
		cursor = owner.head.prev;
		return this;
	}
	
	public final boolean hasNext() {
		ListNode2 a;
		
		while(true) {
			a = cursor;
			ListNode2 h = a.prev;
			
			if(h.next != a) {
				cursor = h;
			} else {
				return a != owner.head;
			}
		}
	}
	
	public final PooledSprite2 next() {
		ListNode2 a = cursor;
		PooledSprite2 e = a.value;
		cursor = a.prev;
		return e;
	}
}
