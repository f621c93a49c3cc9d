/*
 * Keeps a red-black tree of SeasonEvent values keyed by strings and ordered by the subclass's
 * compare. insert walks down from root the same way findNode does. It then either overwrites the
 * value of an equal key or links a new red node and calls fixAfterInsert, which recolors nodes and
 * rotates with rotateLeft and rotateRight; both rotations update root when they move the top node.
 * Each node's colour is kept in its index field, and while a pool is set, insert takes nodes from
 * it before allocating.
 */
package com.solvelix.wordstacks;

abstract class AbstractTreeMap {
	TreeNode15 root = null;
	int size = 0;
	TreeNode15Stack pool = null;
	/**
	 * Shared by all maps and read only by withPool: while it is false, withPool leaves pooling as
	 * it is.
	 */
	static boolean useCache = false;

	public abstract int compare(String left, String right);

	public final AbstractTreeMap withPool() {
		if (AbstractTreeMap.useCache) {
			this.setPooling(true);
		}
		return this;
	}

	/**
	 * Goes right on a positive comparison and left on a negative one, and stops at zero; returns
	 * null for an empty tree or an absent key.
	 */
	public final TreeNode15 findNode(String key) {
		TreeNode15 node = this.root;
		while (true) {
			if (node == null) {
				break;
			} else {
				int c = this.compare(key, node.key);
				if (c > 0) {
					node = node.right;
				} else {
					if (c >= 0) {
						break;
					}
					node = node.left;
				}
			}
		}
		return node;
	}

	public final TreeNode15 minNode() {
		TreeNode15 n = this.root;
		if (n == null) {
			return null;
		} else {
			while (n.left != null) {
				n = n.left;
			}
			return n;
		}
	}

	public final SeasonEvent find(String key) {
		TreeNode15 n = this.findNode(key);
		return (n != null) ? n.value : null;
	}

	// red-black rebalancing after insert; index -1 marks a red node, 1 a black one
	public final int fixAfterInsert(TreeNode15 x) {
		while ((x.parent != null) && (x.parent.index == -1)) {
			// A red parent with no grandparent is the root, so leaving the loop lets the final
			// step recolor it black.
			if (x.parent.parent == null) {
				break;
			}

			if (x.parent == x.parent.parent.left) {
				TreeNode15 u = x.parent.parent.right;
				// Red uncle: the parent and uncle turn black and x moves up to the grandparent,
				// which the end of the loop paints red before it is checked against its own
				// parent.
				if ((u != null) && (u.index == -1)) {
					x.parent.index = 1;
					u.index = 1;
					x = u.parent;
				} else {
					// Inner child: rotating at the parent turns this into the outer case handled
					// just below.
					if (x == x.parent.right) {
						x = x.parent;
						this.rotateLeft(x);
					}

					x.parent.index = 1;
					x.parent.parent.index = -1;
					this.rotateRight(x.parent.parent);
				}
			} else {
				TreeNode15 u = x.parent.parent.left;
				if ((u != null) && (u.index == -1)) {
					x.parent.index = 1;
					u.index = 1;
					x = u.parent;
				} else {
					if (x == x.parent.left) {
						x = x.parent;
						this.rotateRight(x);
					}

					x.parent.index = 1;
					x.parent.parent.index = -1;
					this.rotateLeft(x.parent.parent);
				}
			}

			x.index = -1;
		}

		this.root.index = 1;
		return 0;
	}

	/**
	 * Needs x.right to be non-null. That child takes x's place, x becomes its left child, and the
	 * child's old left subtree becomes x's right.
	 */
	public final int rotateLeft(TreeNode15 x) {
		TreeNode15 y = x.right;
		x.right = y.left;

		if (y.left != null) y.left.parent = x;

		y.parent = x.parent;

		if (x.parent != null) {
			if (x == x.parent.left) {
				x.parent.left = y;
			} else {
				x.parent.right = y;
			}
		} else {
			this.root = y;
		}

		y.left = x;
		x.parent = y;
		return 0;
	}

	public final int rotateRight(TreeNode15 x) {
		TreeNode15 y = x.left;
		x.left = y.right;

		if (y.right != null) y.right.parent = x;

		y.parent = x.parent;

		if (x.parent != null) {
			if (x == x.parent.right) {
				x.parent.right = y;
			} else {
				x.parent.left = y;
			}
		} else {
			this.root = y;
		}

		y.right = x;
		x.parent = y;
		return 0;
	}

	/**
	 * Returns the new node, or null when an equal key already existed; in that case only the value
	 * changes and size stays the same.
	 */
	public final TreeNode15 insert(String key, SeasonEvent value) {
		TreeNode15 parent = null;
		TreeNode15 current = this.root;
		int cmp = 0;

		while (current != null) {
			cmp = this.compare(key, current.key);
			if (cmp > 0) {
				parent = current;
				current = current.right;
			} else {
				if (cmp >= 0) {
					current.value = value;
					return null;
				}
				parent = current;
				current = current.left;
			}
		}

		TreeNode15 n;
		// Pooled nodes are recycled through reset and new ones are set up through init; both start
		// red (-1) under parent.
		if ((this.pool != null) && (this.pool.getCount() > 0)) {
			n = this.pool.pop();
			n.reset(key, value, -1, parent);
		} else {
			n = new TreeNode15();
			n.init(key, value, -1, parent);
		}
		++this.size;

		// cmp still holds the comparison with parent, so it picks the side. A first node becomes
		// root without rebalancing and stays red until the next insert's pass ends by blackening
		// root.
		if (parent != null) {
			if (cmp > 0) {
				parent.right = n;
			} else {
				parent.left = n;
			}
			this.fixAfterInsert(n);
		} else {
			this.root = n;
		}
		return n;
	}

	/**
	 * Enabling while a pool exists, or disabling while none does, changes nothing; disabling drops
	 * the pool along with any nodes it holds.
	 */
	public final int setPooling(boolean enabled) {
		if (this.pool != null) {
			if (enabled) {
				return 0;
			}
			this.pool = null;
		} else {
			if (!enabled) {
				return 0;
			}
			TreeNode15Stack stack = new TreeNode15Stack();
			stack.self();
			this.pool = stack;
		}
		return 0;
	}

	public final PooledBuffer entrySet() {
		return PooledBuffer.obtain(this);
	}

}
