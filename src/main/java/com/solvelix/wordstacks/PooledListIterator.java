/*
 * Reuses iterators over a RuleNode chain from a shared stack. obtain starts at head, and next
 * returns each node's rule and follows nextNode until it reaches null. execute clears head and
 * pushes the iterator back for reuse.
 */
package com.solvelix.wordstacks;

class PooledListIterator extends PoolableBase
{
	static PooledListIteratorStack pool;
	RuleNode head;

	public static PooledListIterator obtain(RuleNode head)
	{
		PooledListIterator iterator = acquire();
		iterator.head = head;
		iterator.schedule();
		return iterator;
	}

	public static PooledListIterator acquire()
	{
		return pool.isEmpty() ? (new PooledListIterator()).init() : pool.pop();
	}

	@Override
	public int execute()
	{
		head = null;
		pool.push(this);
		return 0;
	}

	public PooledListIterator init()
	{
		super.self();
		return this;
	}

	public boolean hasNext()
	{
		return head != null;
	}

	public TrackingRule next()
	{
		RuleNode current = head;
		head = current.nextNode();
		return current.rule;
	}
}
