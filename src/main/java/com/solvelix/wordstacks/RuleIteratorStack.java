package com.solvelix.wordstacks;

/**
 * Growable array stack of RuleIterator values with push, pop and isEmpty. pop returns null when
 * the stack is empty, and the vacated slot is set to blank.
 */
class RuleIteratorStack
{
	static RuleIterator blank;
	RuleIterator[] items;
	int count;

	RuleIteratorStack()
	{
		this.items = new RuleIterator[0];
		this.count = 0;
	}

	public final RuleIteratorStack self()
	{
		return this;
	}

	public final void push(final RuleIterator ruleIterator)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array is resized only when full: 0 -> 10 -> 30.
			this.items = (RuleIterator[])Utils.resizeArray(this.items, this.count * 2 + 10, RuleIterator.class);
		}
		this.items[this.count] = ruleIterator;
		++this.count;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final RuleIterator pop()
	{
		if (this.count > 0)
		{
			--this.count;
			final RuleIterator ruleIterator = this.items[this.count];
			this.items[this.count] = RuleIteratorStack.blank;
			return ruleIterator;
		}
		return null;
	}
}
