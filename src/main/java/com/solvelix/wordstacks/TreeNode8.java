package com.solvelix.wordstacks;

/**
 * Tree node keyed by name with a PurchaseInfo value, a priority and parent and child links; nodes
 * can be counted, reinitialized and returned to an ObjectStack2 pool.
 */
class TreeNode8
{
	String name = "";
	TreeNode8 left = null;
	TreeNode8 right = null;
	PurchaseInfo value = null;
	int priority = 0;
	TreeNode8 parent = null;
	
	/**
	 * Adds one for this node to the running total from both subtrees, so a root with two leaf
	 * children returns depth + 3.
	 */
	public final int countNodes(int depth)
	{
		if (right != null) 
			depth = right.countNodes(depth);
		if (left != null) 
			depth = left.countNodes(depth);
		return depth + 1;
	}
	
	public final TreeNode8 init(String n, PurchaseInfo v, int p, TreeNode8 parentNode)
	{
		this.name = n;
		this.value = v;
		this.priority = p;
		this.parent = parentNode;
		return this;
	}
	
	public final int recycle(ObjectStack2 pool, boolean recursive)
	{
		if (recursive)
		{
			if (right != null) 
				right.recycle(pool, true);
			if (left != null) 
				left.recycle(pool, true);
		}
		parent = null;
		right = null;
		left = null;
		if (pool != null) 
			pool.push(this);
		return 0;
	}
	
	/**
	 * Unlike init, also clears both child links.
	 */
	public final int reset(String n, PurchaseInfo v, int p, TreeNode8 parentNode)
	{
		this.name = n;
		this.value = v;
		this.priority = p;
		this.parent = parentNode;
		this.right = null;
		this.left = null;
		return 0;
	}
	
	public final PurchaseInfo getValue()
	{
		return value;
	}
}
