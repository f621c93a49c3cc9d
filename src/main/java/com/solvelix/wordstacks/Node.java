package com.solvelix.wordstacks;

class Node
{
	public Node()
	{
		key = 0;
		left = null;
		right = null;
		// 0 means no color yet; init sets it, while value stays unassigned here.
		color = 0;
		parent = null;	// root
	}

	public final Node init( int key, NodeValue value, int color, Node parent )
	{
		this.key = key;
		this.color = color;
		this.parent = parent;

		return this;
	}

	int key;
	NodeValue value;

	Node left;
	Node right;

	int color;
	Node parent;
}
