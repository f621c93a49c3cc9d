package com.solvelix.wordstacks;

/**
 * The trigger-keyed map of tracking rules that BonusWordStore keeps: RuleMap ordered by plain
 * string order of the trigger.
 */
class RuleMapImpl extends RuleMap
{
	@Override
	public final int compare(String left, String right) {
		return left.compareTo(right);
	}

	public final RuleMapImpl init()
	{
		return this;
	}
}
