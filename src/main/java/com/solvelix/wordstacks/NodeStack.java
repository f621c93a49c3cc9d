package com.solvelix.wordstacks;

/**
 * Linked stack of SpriteNode that walks from top through successor(); null top means empty.
 */
class NodeStack
{
	SpriteNode top = null;
	
	public final NodeStack setTop(SpriteNode top)
	{
		this.top = top;
		return this;
	}
	
	public final boolean hasNext()
	{
		return top != null;
	}
	
	public final SpriteNode next()
	{
		// Call only after hasNext() returns true; an empty stack dereferences null here.
		SpriteNode picked = top;// select top of stack
		top = picked.successor();
		return picked;
	}
}
