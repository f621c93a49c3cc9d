/*
 * Growable array stack of ActionStep values in which the top is at index count - 1. push appends,
 * peek reads the top and pop removes it, and clear empties the whole stack; on an empty stack pop
 * and peek return null.
 */
package com.solvelix.wordstacks;

class ActionStepStack
{
	static ActionStep blank;
	ActionStep[] items;
	int count;

	ActionStepStack()
	{
		this.items = new ActionStep[0];
		this.count = 0;
	}

	public final ActionStepStack self()
	{
		return this;
	}

	public final void push(final ActionStep actionStep)
	{
		if (this.count == Utils.arrayLength(this.items))
		{
			// The array grows only when it is full, to count * 2 + 10, so the capacity goes 0 ->
			// 10 -> 30 -> 70.
			this.items = (ActionStep[])Utils.resizeArray(this.items, this.count * 2 + 10, ActionStep.class);
		}
		this.items[this.count] = actionStep;
		++this.count;
	}

	public final void clear()
	{
		for (int i = 0; i < this.count; ++i)
		{
			// Each used slot is overwritten with blank, so the cleared steps are not left in the
			// array.
			this.items[i] = ActionStepStack.blank;
		}
		this.count = 0;
	}

	public final boolean isEmpty()
	{
		return this.count == 0;
	}

	public final ActionStep peek()
	{
		if (this.count > 0)
		{
			return this.items[this.count - 1];
		}
		return null;
	}

	public final ActionStep pop()
	{
		if (this.count > 0)
		{
			// The count drops first, so this.count is then the index of the top item.
			--this.count;
			final ActionStep actionStep = this.items[this.count];
			this.items[this.count] = ActionStepStack.blank;
			return actionStep;
		}
		return null;
	}
}
