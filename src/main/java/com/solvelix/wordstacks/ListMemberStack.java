package com.solvelix.wordstacks;

class ListMemberStack
{
	ListMember[] items;
	int count;
	static int initialized;
	ListMemberStack(){items = new ListMember[0]; count = 0;}
	public final ListMemberStack asSelf()
	{
		return this;
	}

	public final int size()
	{
		return count;
	}

	/**
	 * initialized is static, so only the first call across all instances gets PooledTokenIterator;
	 * every later call gets ListMemberIterator.
	 */
	public final ListMemberIterator obtainIterator()
	{
		ListMemberIterator iterator = initialized != 0 ? ListMemberIterator.obtain(this) : PooledTokenIterator.obtainFor(this);
		initialized = 1;
		return iterator;
	}

	public final void push(ListMember item)
	{
		if (count==Utils.arrayLength(items))
		{
			items = (ListMember[])Utils.resizeArray(items, 2*count + 10, ListMember.class);
		}
		items[count] = item;
		count++;
	}
}
