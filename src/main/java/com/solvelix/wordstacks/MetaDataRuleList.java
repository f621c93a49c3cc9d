/*
 * Growable list of MetaDataRule references with append, size, emptiness check, and a
 * ListenerIterator set up over this list.
 */
package com.solvelix.wordstacks;

class MetaDataRuleList
{
	MetaDataRule[] items;
	int count;
	static MetaDataRule blank;

	public MetaDataRuleList()
	{
		items = new MetaDataRule[0];
		count = 0;
	}

	public final MetaDataRuleList self()
	{
		return this;
	}

	public final void add(MetaDataRule rule)
	{
		if (count == Utils.arrayLength(items))
			items = (MetaDataRule[])Utils.resizeArray(items, count * 2 + 10, MetaDataRule.class);
		items[count] = rule;
		count++;
	}

	public final ListenerIterator snapshot()
	{
		return new ListenerIterator().setItems(this);
	}

	public final int size()
	{
		return count;
	}

	public final boolean isEmpty()
	{
		return count == 0;
	}
}
