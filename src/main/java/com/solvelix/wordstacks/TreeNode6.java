/*
 * Tree node keyed by a name that holds an AnimationDef along with its depth and parent and child
 * links.
 */
package com.solvelix.wordstacks;

class TreeNode6
{
	String name;
	TreeNode6 left;
	TreeNode6 right;
	AnimationDef value;
	int depth;
	TreeNode6 parent;
	TreeNode6(){name = ""; left = null; right = null; value = null; depth = 0; parent = null;}
	/**
	 * reset keeps the existing left and right children, while resetAndClear also nulls them so the
	 * node can be reused as a fresh leaf.
	 */
	public final TreeNode6 reset(String p_name, AnimationDef p_value, int p_depth, TreeNode6 p_parent)
	{
		name = p_name;
		value = p_value;
		depth = p_depth;
		parent = p_parent;
		return this;
	}

	public final int resetAndClear(String p_name, AnimationDef p_value, int p_depth, TreeNode6 p_parent)
	{
		name = p_name;
		value = p_value;
		depth = p_depth;
		parent = p_parent;
		right = null;
		left = null;
		return 0;
	}
}
