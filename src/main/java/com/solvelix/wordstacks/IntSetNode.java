/*
 * Node of an int-keyed tree that holds a key, a FluentNoOp value, a color, and left, right and
 * parent links; init fills every field except the child links.
 */
package com.solvelix.wordstacks;

class IntSetNode
{
	public IntSetNode()
	{
		key = 0;
		left = null;
		right = null;
		color = 0;
		parent = null;	// root
	}

	public final IntSetNode init( int key, FluentNoOp value, int color, IntSetNode parent )
	{
		this.key = key;
		this.value = value;
		this.color = color;
		this.parent = parent;

		return this;
	}

	int key;
	FluentNoOp value;

	IntSetNode left;
	IntSetNode right;

	int color;
	IntSetNode parent;
}
