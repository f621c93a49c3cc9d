/*
 * Growable list of Timeline references with append and conversion to an exact-size array.
 */
package com.solvelix.wordstacks;

class TimelineList
{
	Timeline[] items;
	int count;

	public TimelineList()
	{
		items = new Timeline[0];
		count = 0;
	}

	public final TimelineList self()
	{
		return this;
	}

	public final void add(Timeline timeline)
	{
		if (count == Utils.arrayLength(items))
			items = (Timeline[])Utils.resizeArray(items, count * 2 + 10, Timeline.class);
		items[count] = timeline;
		count++;
	}

	public final Timeline[] toArray()
	{
		// Copies exactly count references into a new array, so spare capacity is left out and
		// later adds do not change the result.
		Timeline[] timelineArray = new Timeline[count];
		for (int i = 0; i < count; i++)
		{
			timelineArray[i] = items[i];
		}
		return timelineArray;
	}
}
