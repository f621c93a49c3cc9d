/*
 * Declares a single int-returning run method and nothing else.
 */
package com.solvelix.wordstacks;

class StubHelper 
{
	public final int run()	{ throw null; }
}
