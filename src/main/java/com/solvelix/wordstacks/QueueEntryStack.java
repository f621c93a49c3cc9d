/*
 * Array-backed LIFO stack of QueueEntry that writes EMPTY into each slot it pops.
 */
package com.solvelix.wordstacks;

class QueueEntryStack
{
	QueueEntry[] items;
	int count;
	static QueueEntry EMPTY;
	QueueEntryStack(){items = new QueueEntry[0]; count = 0;}
	public final QueueEntryStack asSelf()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	public final QueueEntry pop()
	{
		// With no empty check, popping at count 0 indexes -1 and throws; callers must check size
		// first.
		QueueEntry item = items[--count];
		items[count] = EMPTY;
		return item;
	}
}
