package com.solvelix.wordstacks;

/**
 * A node of an int sequence that LinkStack walks: its value and the node after it (null at the end).
 */
class Link
{
	int value = 0;
	Link following = null;

	public final Link next()
	{
		return this.following;
	}
}
