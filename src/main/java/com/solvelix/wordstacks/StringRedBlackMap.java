/*
 * Red-black tree mapping String keys to SaveSlot values, ordered by the subclass's compareKeys.
 * put walks down the tree and either replaces an existing key's value or inserts a red node, which
 * fixAfterInsert then recolors and rotates into balance. findNode and get do a binary search, and
 * getHead returns the least key. Nodes keep parent links, which the rotations and the fix-up rely
 * on.
 */
package com.solvelix.wordstacks;

abstract class StringRedBlackMap {
	StringNode root = null;

	public final StringRedBlackMap init() {
		return this;
	}

	/**
	 * Drops the root; all nodes become unreachable together.
	 */
	public final int clear() {
		root = null;
		return 0;
	}

	public abstract int compareKeys(String lhs, String rhs);

	public final StringNode findNode(String key) {
		StringNode current = root;
		StringNode node = null;
		while (current != null) {
			// A positive result goes right, a negative one left, and zero is a match.
			int cmp = compareKeys(key, current.key);
			if (cmp > 0) {
				current = current.right;
			} else {
				if (cmp >= 0) {
					node = current;
					break;
				}
				current = current.left;
			}
		}
		return node;
	}

	public final SaveSlot get(String key) {
		StringNode node = findNode(key);
		return node != null ? node.value : null;
	}

	// Red-black rebalancing after insertion; color -1 is red, 1 is black
	public final int fixAfterInsert(StringNode n) {
		while (true) {
			StringNode parent = n.parent;
			if (parent == null || parent.color != -1) {
				break;
			}
			StringNode grand = parent.parent;
			if (grand == null) {
				break;
			}
			if (parent == grand.left) {
				StringNode uncle = grand.right;
				// Red uncle: parent and uncle become black, grandparent red, and the loop
				// continues from the grandparent, two levels up.
				if (uncle != null && uncle.color == -1) {
					parent.color = 1;
					uncle.color = 1;
					n = uncle.parent;
					n.color = -1;
				} else {
					// An inner child is first rotated to the outer position, so a single rotation
					// at the grandparent finishes the fix.
					if (n == n.parent.right) {
						n = n.parent;
						rotateLeft(n);
					}
					StringNode p1 = n.parent;
					p1.color = 1;
					StringNode g1 = p1.parent;
					g1.color = -1;
					rotateRight(g1);
				}
			} else {
				StringNode uncle = grand.left;
				if (uncle != null && uncle.color == -1) {
					parent.color = 1;
					uncle.color = 1;
					n = uncle.parent;
					n.color = -1;
				} else {
					if (n == n.parent.left) {
						n = n.parent;
						rotateRight(n);
					}
					StringNode p1 = n.parent;
					p1.color = 1;
					StringNode g1 = p1.parent;
					g1.color = -1;
					rotateLeft(g1);
				}
			}
		}
		// The root is always forced black, which covers recoloring that reached the top.
		root.color = 1;
		return 0;
	}

	/**
	 * n's right child takes n's place, n becomes its left child, and that child's old left subtree
	 * moves to n.right; root is updated when n had no parent. n.right must be non-null.
	 */
	public final int rotateLeft(StringNode n) {
		StringNode right = n.right;
		n.right = right.left;
		if (right.left != null) {
			right.left.parent = n;
		}
		right.parent = n.parent;
		if (n.parent != null) {
			if (n == n.parent.left) {
				n.parent.left = right;
			} else {
				n.parent.right = right;
			}
		} else {
			root = right;
		}
		right.left = n;
		n.parent = right;
		return 0;
	}

	public final int rotateRight(StringNode n) {
		StringNode left = n.left;
		n.left = left.right;
		if (left.right != null) {
			left.right.parent = n;
		}
		left.parent = n.parent;
		if (n.parent != null) {
			if (n == n.parent.right) {
				n.parent.right = left;
			} else {
				n.parent.left = left;
			}
		} else {
			root = left;
		}
		left.right = n;
		n.parent = left;
		return 0;
	}

	/**
	 * Returns true when a new key is added, and false when an existing key's value is replaced
	 * without changing the tree.
	 */
	public final boolean put(String key, SaveSlot value) {
		StringNode current = root;
		StringNode parent = null;
		int cmp = 0;
		while (current != null) {
			cmp = compareKeys(key, current.key);
			if (cmp > 0) {
				parent = current;
				current = current.right;
			} else {
				if (cmp >= 0) {
					current.value = value;
					return false;
				}
				parent = current;
				current = current.left;
			}
		}
		StringNode node = new StringNode();
		node.init(key, value, -1, parent);
		if (parent != null) {
			// cmp still holds the last comparison against parent, which decides the side.
			if (cmp > 0) {
				parent.right = node;
			} else {
				parent.left = node;
			}
			fixAfterInsert(node);
		} else {
			root = node;
		}
		return true;
	}

	/**
	 * The node of the least key, where LinkedMemberStack (MemberStackBuilder) starts; null when
	 * empty.
	 */
	public final StringNode getHead() {
		StringNode node = root;
		if (node != null) {
			while (node.left != null) {
				node = node.left;
			}
		}
		return node;
	}
}
