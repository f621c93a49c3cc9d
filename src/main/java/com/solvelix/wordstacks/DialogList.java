package com.solvelix.wordstacks;

/**
 * Growable list of Dialog values supporting add, indexed removal and removal of every occurrence
 * of one dialog. Matching is by reference identity through isSame. The keepOrder flag chooses
 * between filling a gap from the end and shifting the later items down.
 */
class DialogList
{
	static Dialog blank;
	Dialog[] items;
	int count;
	// When set, a removal moves the last item into the gap instead of shifting.
	boolean keepOrder;

	DialogList()
	{
		this.items = new Dialog[0];
		this.count = 0;
		this.keepOrder = false;
	}

	/**
	 * Returns 0 whatever the argument is.
	 */
	public final int setKeepOrder(final boolean keepOrder)
	{
		this.keepOrder = keepOrder;
		return 0;
	}

	public final DialogList self()
	{
		return this;
	}

	public final void add(final Dialog dialog)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (Dialog[])Utils.resizeArray(this.items, this.count * 2 + 10, Dialog.class);
		}
		this.items[this.count] = dialog;
		++this.count;
	}

	public final int size()
	{
		return this.count;
	}

	public final boolean removeAt(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			if (this.keepOrder)
			{
				if (this.count > 0)
				{
					this.items[index] = this.items[this.count - 1];
				}
			}
			else
			{
				for (int i = index; i < this.count - 1; ++i)
				{
					this.items[i] = this.items[i + 1];
				}
			}
			--this.count;
			this.items[this.count] = DialogList.blank;
			return true;
		}
		return false;
	}

	public final int removeAll(final Dialog dialog)
	{
		if (this.keepOrder)
		{
			// i advances only on a miss, because removeAt moves the last item into slot i and that
			// item must be tested as well.
			int i = 0;
			int n = 0;
			while (i < this.count)
			{
				if (this.isSame(this.items[i], dialog))
				{
					this.removeAt(i);
					++n;
				}
				else
				{
					++i;
				}
			}
			return n;
		}
		int n = 0;
		int n2 = 0;
		int j;
		// One compaction pass, where n is the write position for kept items and n2 counts matches:
		// removing x from [a, x, b, x] leaves [a, b] and returns 2.
		for (j = 0; j < this.count; ++j)
		{
			if (this.isSame(this.items[j], dialog))
			{
				++n2;
			}
			else
			{
				if (j != n)
				{
					this.items[n] = this.items[j];
				}
				++n;
			}
		}
		// size() still reports the old count here, so every slot from the new length up to the old
		// end is blanked before count shrinks.
		while (n < this.size())
		{
			this.items[n] = DialogList.blank;
			++n;
		}
		this.count -= n2;
		return n2;
	}

	/**
	 * This compares references, so two distinct but equal dialogs do not match.
	 */
	public final boolean isSame(final Dialog dialog, final Dialog dialog2)
	{
		return dialog == dialog2;
	}
}
