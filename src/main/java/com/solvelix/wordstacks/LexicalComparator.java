/*
 * Orders String keys with String.compareTo for AbstractTreeMap; setup calls withPool and returns
 * the same instance.
 */
package com.solvelix.wordstacks;

class LexicalComparator extends AbstractTreeMap
{

	public LexicalComparator() {
	}

	@Override
	public final int compare(String arg0, String arg1) {
		return arg0.compareTo(arg1);
	}

	public final LexicalComparator setup()
	{
		super.withPool();
		return this;
	}
}
