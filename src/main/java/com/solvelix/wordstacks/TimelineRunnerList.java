/*
 * Growable list of TimelineRunner references with append, size, clear, and an EffectIterator set
 * up over this list.
 */
package com.solvelix.wordstacks;

class TimelineRunnerList
{
	TimelineRunner[] items;
	int count;
	static TimelineRunner blank;

	public TimelineRunnerList()
	{
		items = new TimelineRunner[0];
		count = 0;
	}

	public final TimelineRunnerList self()
	{
		return this;
	}

	public final void add(TimelineRunner runner)
	{
		if (count == Utils.arrayLength(items))
			items = (TimelineRunner[])Utils.resizeArray(items, count * 2 + 10, TimelineRunner.class);
		items[count] = runner;
		count++;
	}

	public final void clear()
	{
		for (int i = 0; i < count; i++)
		{
			items[i] = blank;
		}
		count = 0;
	}

	public final EffectIterator snapshot()
	{
		return new EffectIterator().setItems(this);
	}

	public final int size()
	{
		return count;
	}
}
