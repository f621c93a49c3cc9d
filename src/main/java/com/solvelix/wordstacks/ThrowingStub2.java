package com.solvelix.wordstacks;

/**
 * Stateless; calling fail() never returns a value.
 */
class ThrowingStub2
{
	// Always throws a NullPointerException
	public final int fail()
	{
		// Throwing a null reference raises NullPointerException.
		throw null;
	}

}
