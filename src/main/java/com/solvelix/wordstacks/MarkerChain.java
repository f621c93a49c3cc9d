package com.solvelix.wordstacks;

/**
 * Holds the head of a chain of Marker2 nodes walked backwards through predecessor(). pop throws on
 * a null head, so call hasHead first.
 */
class MarkerChain
{
	Marker2 head;

	MarkerChain()
	{
		this.head = null;
	}

	public final MarkerChain setHead(final Marker2 head)
	{
		this.head = head;
		return this;
	}

	public final boolean hasHead()
	{
		return this.head != null;
	}

	public final Marker2 pop()
	{
		final Marker2 head = this.head;
		this.head = this.head.predecessor();
		return head;
	}
}
