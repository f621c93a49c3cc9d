package com.solvelix.wordstacks;

/**
 * Holds the head of a chain of Group nodes linked through predecessor(); pop returns the head and
 * moves back one step. Check hasHead before pop, which dereferences head.
 */
class GroupChain
{
	Group head;

	GroupChain()
	{
		this.head = null;
	}

	public final GroupChain setHead(final Group head)
	{
		this.head = head;
		return this;
	}

	public final boolean hasHead()
	{
		return this.head != null;
	}

	public final Group pop()
	{
		final Group head = this.head;
		this.head = this.head.predecessor();
		return head;
	}
}
