/*
 * Read access to SelectionListener references: size returns count, and get indexes items directly.
 */
package com.solvelix.wordstacks;

class SelectionListenerArray
{
	int count;
	SelectionListener[] items;
	static SelectionListener blank;

	public SelectionListenerArray()
	{
	}

	public final int size()
	{
		return count;
	}

	public final SelectionListener get(int index)
	{
		return items[index];
	}
}
