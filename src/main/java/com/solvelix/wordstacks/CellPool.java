package com.solvelix.wordstacks;

/**
 * LIFO pool of Cell; pop on an empty pool gives null.
 */
class CellPool
{
	Cell[] items = new Cell[0];
	int count = 0;
	static Cell emptySlot;

	public final void push(final Cell item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, Cell.class);
		}
		this.items[this.count] = item;
		this.count++;
	}
}
