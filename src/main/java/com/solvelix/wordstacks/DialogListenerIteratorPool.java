package com.solvelix.wordstacks;

/**
 * LIFO pool of PooledDialogListenerIterator; pop on an empty pool gives null.
 */
class DialogListenerIteratorPool
{
	PooledDialogListenerIterator[] items = new PooledDialogListenerIterator[0];
	int count = 0;
	static PooledDialogListenerIterator emptySlot;

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final void push(final PooledDialogListenerIterator item)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// When full, capacity grows as count*2+10.
			this.items = Utils.resizeArray(this.items, this.count * 2 + 10, PooledDialogListenerIterator.class);
		}
		this.items[this.count] = item;
		this.count++;
	}

	public final PooledDialogListenerIterator pop()
	{
		if (this.count > 0)
		{
			this.count--;
			final PooledDialogListenerIterator item = this.items[this.count];
			this.items[this.count] = emptySlot;
			return item;
		}
		return null;
	}
}
