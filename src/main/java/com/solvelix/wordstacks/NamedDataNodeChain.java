package com.solvelix.wordstacks;

/**
 * Tracks the top of a chain of NamedDataNode values linked through predecessor(). pop returns the
 * current head and moves it back one node, so check hasHead first.
 */
class NamedDataNodeChain
{
	NamedDataNode head;

	NamedDataNodeChain()
	{
		this.head = null;
	}

	public final NamedDataNodeChain setHead(final NamedDataNode head)
	{
		this.head = head;
		return this;
	}

	public final boolean hasHead()
	{
		return this.head != null;
	}

	public final NamedDataNode pop()
	{
		final NamedDataNode head = this.head;
		this.head = this.head.predecessor();
		return head;
	}
}
