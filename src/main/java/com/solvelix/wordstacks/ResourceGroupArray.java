/*
 * Read access to ResourceGroup references: size returns count, and get indexes items directly.
 */
package com.solvelix.wordstacks;

class ResourceGroupArray
{
	int count;
	ResourceGroup[] items;
	static ResourceGroup blank;

	public ResourceGroupArray()
	{
		count = 0;
	}

	public final int size()
	{
		return count;
	}

	public final ResourceGroup get(int index)
	{
		return items[index];
	}
}
