/*
 * reset() runs the inherited activate() and returns this for chaining.
 */
package com.solvelix.wordstacks;

class ResettableGroup extends ScreenStub 
{
	public final ResettableGroup reset()
	{
		super.activate();
		return this;
	}
}
