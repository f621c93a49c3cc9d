/*
 * Keeps StateStack values in a red-black search tree keyed by int and ordered by the subclass's
 * compare. put either replaces an existing key's value or descends to a leaf. It then takes a node
 * from the optional pool or allocates one, links it red, and fixInsert recolors and rotates up the
 * tree. rotateLeft and rotateRight keep the parent links and root current, and setPooling switches
 * node reuse on or off.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree
{
	NodePool2 nodePool = null;
	TreeNode16 root = null;
	int count = 0;
	
	/**
	 * A positive result sends key into the right subtree of the node it is compared with, a
	 * negative one into the left; zero means the same key.
	 */
	public abstract int compare(int a, int b);

	
	static boolean checksEnabled = false;
	/**
	 * Turns pooling on only while the static checksEnabled flag is set; otherwise it changes
	 * nothing.
	 */
	public final RedBlackTree withChecks()
	{
		if (checksEnabled) 
			setPooling(true);
		return this;
	}
	
	public final TreeNode16 findNode(int key)
	{
		TreeNode16 current;
		for (current = root; current != null;)
		{
			int cmp = compare(key, current.key);
			if (cmp > 0)
				current = current.right;
			else if (cmp < 0)
				current = current.left;
			else 
				break;
		}
		return current;
	}
	
	/**
	 * Returns the leftmost node, i.e. the smallest key under compare; returns null for an empty
	 * tree.
	 */
	public final TreeNode16 first()
	{
		TreeNode16 current = root;
		if (current == null) 
			return null;
		while (current.left != null) 
			current = current.left;
		return current;
	}
	
	public final StateStack get(int key)
	{
		TreeNode16 node = findNode(key);
		return (node != null)?node.value:null;
	}
	
	// restores the red-black balance after an insert; priority -1 marks red, 1 black
	public final int fixInsert(TreeNode16 node)
	{
		while (true)
		{
			TreeNode16 parent = node.parent;
			// Stops once the parent is missing or not red (-1), since a node under a black parent
			// breaks no rule.
			if (parent == null || node.parent.priority != -1) 
				break;
			TreeNode16 grandParent = parent.parent;
			if (grandParent == null) 
				break;
			int parentColor;
			TreeNode16 uncle;
			if (parent == grandParent.left) 
			{
				uncle = grandParent.right;
				// Red uncle: parent and uncle become black and the grandparent (uncle.parent) red,
				// then the check repeats from the grandparent.
				if (uncle != null && uncle.priority == -1) 
				{
					parentColor = 1;
					parent.priority = parentColor;
					int newColor2 = parentColor;
					uncle.priority = newColor2;
					parentColor = -1;
					node = uncle.parent;
					node.priority = parentColor;
					continue;
				}
				// Inner child: rotating the parent first turns this into the outer-child case,
				// handled by the recolor and grandparent rotation below.
				if (node == parent.right) 
				{
					rotateLeft(parent);
					node = parent;
				}
				parentColor = 1;
				node.parent.priority = parentColor;
				int newColor2 = -1;
				node.parent.parent.priority = newColor2;
				rotateRight(node.parent.parent);
				continue;
			}
			uncle = grandParent.left;
			if (uncle != null && uncle.priority == -1) 
			{
				parentColor = 1;
				parent.priority = parentColor;
				int newColor2 = parentColor;
				uncle.priority = newColor2;
				parentColor = -1;
				node = uncle.parent;
				node.priority = parentColor;
				continue;
			}
			if (node == parent.left) 
			{
				rotateRight(parent);
				node = parent;
			}
			parentColor = 1;
			node.parent.priority = parentColor;
			int newColor = -1;
			node.parent.parent.priority = newColor;
			rotateLeft(node.parent.parent);
		}
		root.priority = 1;
		return 0;
	}
	
	/**
	 * Requires node.right to be non-null; the right child takes node's place, and root is updated
	 * when node had no parent.
	 */
	public final int rotateLeft(TreeNode16 node)
	{
		TreeNode16 right = node.right;
		node.right = right.left;
		if (node.right != null) 
			right.left.parent = node;
		right.parent = node.parent;
		if (node.parent != null) 
		{
			if (node == node.parent.left) 
				node.parent.left = right;
			else 
				node.parent.right = right;
		}
		else 
			root = right;
		right.left = node;
		node.parent = right;
		return 0;
	}
	
	public final int rotateRight(TreeNode16 node)
	{
		TreeNode16 left = node.left;
		node.left = left.right;
		if (node.left != null) 
			left.right.parent = node;
		left.parent = node.parent;
		if (node.parent != null) 
		{
			if (node == node.parent.right) 
				node.parent.right = left;
			else 
				node.parent.left = left;
		}
		else 
			root = left;
		left.right = node;
		node.parent = left;
		return 0;
	}
	
	public final TreeNode16 put(int key, StateStack value)
	{
		int cmp = 0;
		TreeNode16 current = root;
		TreeNode16 parent = null;
		while (current != null)
		{
			cmp = compare(key, current.key);
			if (cmp > 0) 
			{
				parent = current;
				current = current.right;
			}
			else if (cmp < 0) 
			{
				parent = current;
				current = current.left;
			}
			else
			{
				// An existing key only gets its value replaced; null is returned and count does
				// not change.
				current.value = value;
				return null;
			}
		}
		TreeNode16 added;
		if (nodePool != null && nodePool.size() > 0)
		{
			added = nodePool.take();
			added.reset(key, value, -1, parent);
		}
		else 
		{
			added = new TreeNode16();
			added.setFields(key, value, -1, parent);
		}
		++count;
		if (parent != null)
		{
			if (cmp > 0) 
				parent.right = added;
			else 
				parent.left = added;
			fixInsert(added);
		}
		else 
		{
			root = added;
		}
		return added;
	}
	
	/**
	 * Changes state only on a switch: off to on creates a fresh pool, and on to off drops the
	 * current pool along with any nodes it holds; a repeated call returns early.
	 */
	public final int setPooling(boolean enable)
	{
		NodePool2 pool = null;
		if (nodePool != null) 
		{
			if (enable) return 0;
			pool = null;
		}
		else if (enable == false) return 0;
		else
		{
			pool = new NodePool2();
			pool.init();
		}
		nodePool = pool;
		return 0;
	}
	
	public final PoolableEvent values()
	{
		return PoolableEvent.obtain(this);
	}
	
	
}
