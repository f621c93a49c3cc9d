/*
 * Maps String keys to ItemCollection values in a self-balancing binary search tree ordered by the
 * subclass's compare, with greater keys to the left. depth serves as a red-black colour: fixInsert
 * keeps a -1 node from having a -1 parent and sets root to 1, using rotations that may replace
 * root.
 */
package com.solvelix.wordstacks;

abstract class StringTreeMap5 
{
    public abstract int compare(String a, String b);

    TreeNode root = null;
    
    public final StringTreeMap5 self()
    {
    	return this;
    }

    /**
     * Returns the node whose key compares equal, or null when the walk falls off the tree or the
     * tree is empty.
     */
    public final TreeNode find(String value)
    {
    	TreeNode nodePtr = this.root;
        while(true) {
            if(nodePtr != null) {
                int v = compare(value, nodePtr.text);
                if (v > 0) {
                    nodePtr = nodePtr.left;
                } else if (v < 0) {
                    nodePtr = nodePtr.right;
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        return nodePtr;
    }
    
    /**
     * A missing key and a key stored with a null value both give null.
     */
    public final ItemCollection get(String value) {
    	TreeNode nodePtr = find(value);
    	return nodePtr != null ? nodePtr.listener : null;
    }

    /**
     * While node and parent are both -1, a -1 uncle makes parent and uncle 1 and grandparent -1,
     * and the check repeats at the grandparent. Otherwise an inner node is first rotated to the
     * outer side, then parent becomes 1, grandparent -1, and one rotation lifts the parent above
     * it, which ends the loop.
     */
    public final int fixInsert(TreeNode node) {

    	while (true) {
    		TreeNode parent = node.parent;
    		if (parent == null || parent.depth != -1) {
    			break;
    		}
    		TreeNode grandparent = parent.parent;
    		if (grandparent == null) {
    			break;
    		}

    		TreeNode right = grandparent.right;
    		if (parent == right) {
    			TreeNode left = grandparent.left;
    			if (left != null && left.depth == -1) {
    				parent.depth = 1;
    				left.depth = 1;
    				TreeNode p = left.parent;
    				p.depth = -1;
    				node = p;
    				continue;
    			} else {
    				TreeNode p = node.parent;
    				if (node == p.left) {
    					rotateLeft(p);
    					node = p;
    				}
    				p = node.parent;
    				p.depth = 1;
    				TreeNode grand = p.parent;
    				grand.depth = -1;
    				rotateRight(grand);
    				continue;
    			}
    		} else if (right != null && right.depth == -1) {
    			parent.depth = 1;
    			right.depth = 1;
    			TreeNode p = right.parent;
    			p.depth = -1;
    			node = p;
    			continue;
    		} else {
    			TreeNode p = node.parent;
    			if (node == p.right) {
    				rotateRight(p);
    				node = p;
    			}
    			p = node.parent;
    			p.depth = 1;
    			TreeNode grand = p.parent;
    			grand.depth = -1;
    			rotateLeft(grand);
    			continue;
    		}
    	}

    	root.depth = 1;
    	return 0;
    }

    /**
     * Lifts node's left child into node's place, gives node that child's right subtree as its
     * left, and makes node the child's right child; root moves when node was root.
     */
    public final int rotateLeft(TreeNode node) {
    	TreeNode right = node.left;
    	TreeNode subLeftChild = right.right;
    	node.left = subLeftChild;
    	if (subLeftChild != null) {
    		subLeftChild.parent = node;
    	}
    	right.parent = node.parent;
    	TreeNode parent = node.parent;
    	if (parent != null) {
    		if (node == parent.right) {
    			parent.right = right;
    		} else {
    			parent.left = right;
    		}
    	} else {
    		root = right;
    	}
    	right.right = node;
    	node.parent = right;
    	return 0;
    }

    /**
     * Mirror of rotateLeft: the right child takes node's place and node becomes its left child.
     */
    public final int rotateRight(TreeNode node) {
        TreeNode left = node.right;
        TreeNode subRightChild = left.left;
        node.right = subRightChild;
        if (subRightChild != null) {
        	subRightChild.parent = node;
        }
        left.parent = node.parent;
        TreeNode parent = node.parent;
        if (parent != null) {
            if (node == parent.left) {
                parent.left = left;
            } else {
                parent.right = left;
            }
        } else {
            root = left;
        }
        left.left = node;
        node.parent = left;
        return 0;
    }

    /**
     * Returns false when an equal key only has its value replaced, with no rebalancing, and true
     * when a node is added.
     */
    public final boolean put(String key, ItemCollection value) {
    	TreeNode currentNode = root;
		TreeNode parent = null;
		boolean greater = false;
		while (currentNode != null) {
			int result = compare(key, currentNode.text);
			boolean isGreater = (result > 0);
			parent = currentNode;
			if (isGreater) {
				currentNode = currentNode.left;
				greater = true;
			} else if (result < 0) {
				currentNode = currentNode.right;
				greater = false;
			} else {
				// Equivalent keys in tree
				currentNode.listener = value;
				return false;
			}
		}
		// New nodes start at -1; the first one becomes root without fix-up.
		TreeNode newNode = new TreeNode();
		newNode.init(key, value, -1, parent);
		if(parent != null) {
			if(greater)
				parent.left = newNode;
			else
				parent.right = newNode;
			fixInsert(newNode);
		} else {
			root = newNode;
		}
		return true;
    }
}
