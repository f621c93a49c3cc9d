package com.solvelix.wordstacks;

/**
 * Growable list of Rule values with appending, positional insert, bulk add, search and removal.
 * Matching is by reference identity through isSame. The keepOrder flag chooses between cheap
 * unordered moves and order-preserving shifts in insert and removeAt. The static mode flag is
 * shared by all instances and decides what kind of iterator create returns.
 */
class RuleList
{
	/**
	 * It stays 0 until create has run once on any RuleList, then it is 1.
	 */
	static int mode;
	static Rule blank;
	Rule[] items;
	int count;
	// When set, a removal moves the last item into the gap instead of shifting.
	boolean keepOrder;

	RuleList()
	{
		this.items = new Rule[0];
		this.count = 0;
		this.keepOrder = false;
	}

	// The first call hands out a pooled iterator, later calls a new one.
	public final RuleIterator create()
	{
		final RuleIterator ruleIterator = RuleList.mode != 0 ? RuleIterator.create(this) : PooledRuleIterator.obtain(this);
		RuleList.mode = 1;
		return ruleIterator;
	}

	/**
	 * It stores the flag and returns 0 whatever the argument is.
	 */
	public final int setKeepOrder(final boolean keepOrder)
	{
		this.keepOrder = keepOrder;
		return 0;
	}

	public final RuleList self()
	{
		return this;
	}

	public final void add(final Rule rule)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (Rule[])Utils.resizeArray(this.items, this.count * 2 + 10, Rule.class);
		}
		this.items[this.count] = rule;
		++this.count;
	}

	public final void insert(final int index, final Rule rule)
	{
		// Room for one more item is ensured before any move, so slot count can be written.
		if (this.count == Utils.arrayLength(this.items))
		{
			this.items = (Rule[])Utils.resizeArray(this.items, this.count * 2 + 10, Rule.class);
		}
		if (this.keepOrder)
		{
			// The displaced item moves to the end: insert(0, r) into [a, b] gives [r, b, a].
			this.items[this.count] = this.items[index];
		}
		else
		{
			// Order is kept: insert(1, r) into [a, b] shifts b to slot 2 and gives [a, r, b]. The
			// index must lie in 0..count.
			for (int i = this.count; i > index; --i)
			{
				this.items[i] = this.items[i - 1];
			}
		}
		this.items[index] = rule;
		++this.count;
	}

	public final void addAll(final RuleList list)
	{
		// An empty source list is skipped, so no growth happens for it.
		if (list.count > 0)
		{
			this.addRange(list.items, 0, list.count);
		}
	}

	/**
	 * Appends n2 items read from array starting at offset n, each through add, so capacity grows
	 * as needed.
	 */
	public final void addRange(final Rule[] array, final int n, final int n2)
	{
		for (int i = 0; i < n2; ++i)
		{
			this.add(array[n + i]);
		}
	}

	public final int size()
	{
		return this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final boolean isNotEmpty()
	{
		return this.count > 0;
	}

	public final Rule get(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			return this.items[index];
		}
		return null;
	}

	public final int indexOf(final Rule rule, final int n)
	{
		// The search starts at n and returns -1 if there is no match at or after n, or if n is at
		// or past count.
		for (int i = n; i < this.count; ++i)
		{
			if (this.isSame(this.items[i], rule))
			{
				return i;
			}
		}
		return -1;
	}

	public final boolean contains(final Rule rule)
	{
		for (int i = 0; i < this.count; ++i)
		{
			if (this.isSame(this.items[i], rule))
			{
				return true;
			}
		}
		return false;
	}

	public final boolean removeAt(final int index)
	{
		if (index >= 0 && index < this.count)
		{
			if (this.keepOrder)
			{
				if (this.count > 0)
				{
					// The last item fills the gap: removing index 0 from [a, b, c] gives [c, b].
					this.items[index] = this.items[this.count - 1];
				}
			}
			else
			{
				// Later items shift down: removing index 0 from [a, b, c] gives [b, c].
				for (int i = index; i < this.count - 1; ++i)
				{
					this.items[i] = this.items[i + 1];
				}
			}
			--this.count;
			this.items[this.count] = RuleList.blank;
			return true;
		}
		return false;
	}

	public final int removeAll(final Rule rule)
	{
		if (this.keepOrder)
		{
			// i advances only on a miss, because removeAt pulls the last item into slot i and that
			// item must be tested too.
			int i = 0;
			int n = 0;
			while (i < this.count)
			{
				if (this.isSame(this.items[i], rule))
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
		// A single pass copies kept items down to the write index n and counts matches in n2:
		// removing x from [x, a, x, b] leaves [a, b] and returns 2.
		for (j = 0; j < this.count; ++j)
		{
			if (this.isSame(this.items[j], rule))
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
		// size() still returns the old count, so each slot from the compacted length up to the old
		// end is blanked before count drops by n2.
		while (n < this.size())
		{
			this.items[n] = RuleList.blank;
			++n;
		}
		this.count -= n2;
		return n2;
	}

	public final boolean isSame(final Rule rule, final Rule rule2)
	{
		// This is a reference comparison, not equals.
		return rule == rule2;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			this.items[i] = RuleList.blank;
		}
		this.count = 0;
	}
}
