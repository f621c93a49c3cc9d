/*
 * Pops int values off a chain of Link nodes starting at head; pop reads head directly, so hasNext
 * must be true before each call.
 */
package com.solvelix.wordstacks;

class LinkStack
{
	public LinkStack()
	{
		this.head = null;
	}
	
	public final LinkStack setHead( Link head )
	{
		this.head = head;
		return this;
	}
	
	public final boolean hasNext()
	{
		return this.head != null;
	}

	public final int pop()
	{
		Link top = this.head;
		this.head = top.next();
		
		return top.value;		
	}

	Link head;

}
