package com.solvelix.wordstacks;

/**
 * Tracks the top of a chain of NamedIntNode values linked through predecessor(). pop returns the
 * current head and moves it back one node, so check hasHead first.
 */
class NamedIntNodeChain
{
	NamedIntNode head;

	NamedIntNodeChain()
	{
		this.head = null;
	}

	public final NamedIntNodeChain setHead(final NamedIntNode head)
	{
		this.head = head;
		return this;
	}

	public final boolean hasHead()
	{
		return this.head != null;
	}

	public final NamedIntNode pop()
	{
		final NamedIntNode head = this.head;
		this.head = this.head.predecessor();
		return head;
	}
}
