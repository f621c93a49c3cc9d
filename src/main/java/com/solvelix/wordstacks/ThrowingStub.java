/*
 * Its one method never returns: throwing null raises a NullPointerException.
 */
package com.solvelix.wordstacks;

class ThrowingStub
{
	public final int unsupported()
	{
		throw null;
	}
}
