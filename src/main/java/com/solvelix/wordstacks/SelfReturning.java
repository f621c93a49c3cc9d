/*
 * Empty class whose only method returns the instance itself.
 */
package com.solvelix.wordstacks;

class SelfReturning
{
	SelfReturning(){}
	public final SelfReturning asSelf()
	{
		return this;
	}
}
