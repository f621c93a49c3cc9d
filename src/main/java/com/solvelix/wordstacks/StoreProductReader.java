package com.solvelix.wordstacks;

/**
 * Forward cursor over a StoreProductList, from the first product to the last. Each call of
 * StoreProductList.iterator makes a new one.
 */
class StoreProductReader
{
	StoreProductList items = null;
	int index = 0;

	public final StoreProductReader setItems(StoreProductList items)
	{
		this.items = items;
		this.index = 0;
		return this;
	}

	public final boolean hasNext()
	{
		return this.index < this.items.size();
	}

	public final StoreProduct next()
	{
		StoreProduct item = this.items.get(this.index);
		this.index++;
		return item;
	}
}
