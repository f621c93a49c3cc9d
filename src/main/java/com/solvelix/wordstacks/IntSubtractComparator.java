/*
 * Orders ints by subtraction, so a positive result means lhs is larger; setup runs DataSource.init
 * first.
 */
package com.solvelix.wordstacks;

class IntSubtractComparator extends DataSource
{
	public final IntSubtractComparator setup()
	{
		super.init();
		return this;
	}
	
	@Override
	public final int compare(int lhs, int rhs)
	{
		return lhs - rhs;
	}
}
