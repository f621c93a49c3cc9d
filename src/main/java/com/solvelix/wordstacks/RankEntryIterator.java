/*
 * Yields the RankEntry of each node from the given one onward via nextNode, ending at a null node.
 */
package com.solvelix.wordstacks;

class RankEntryIterator
{
	ObjectTreeNode node = null;
	
	public final RankEntryIterator withNode( ObjectTreeNode _node )
	{
		node = _node;
		return this;
	}
	
	public final boolean hasNext()
	{
		return node != null;
	}
	
	public final RankEntry next()
	{
		ObjectTreeNode tmp = node;
		node = node.nextNode();
		return tmp.value;
	}
}
