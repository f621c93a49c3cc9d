/*
 * StringTreeMap whose keys are ordered by String.compareTo, so comparison follows the UTF-16 code
 * units of each key.
 */
package com.solvelix.wordstacks;

class StringComparator2 extends StringTreeMap
{
	@Override
	public final int compareKeys(String a, String b)
	{
		return a.compareTo(b);
	}
	public final StringComparator2 init()
	{
		super.self();
		return this;
	}
}
