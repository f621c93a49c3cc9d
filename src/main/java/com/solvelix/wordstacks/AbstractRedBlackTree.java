/*
 * An ordered map from string keys to TileRow values, kept balanced as a red-black tree whose nodes
 * record their colour in order. Lookups and inserts walk from root, sending a key left when
 * compareKeys ranks it above the node's key and right when below, so the mirrored rotations and
 * fix-up keep the tree in that layout. insert places a leaf, bumps count and calls fixInsert,
 * which recolours and rotates up toward the root. When a node pool is set, insert reuses pooled
 * nodes before allocating new ones.
 */
package com.solvelix.wordstacks;

abstract class AbstractRedBlackTree {
	/**
	 * Shared by every tree; withTracking only creates a node pool while this is true.
	 */
	static boolean trackingEnabled = false;
	TreeNode3Pool pool;
	TreeNode3 root;
	/**
	 * Incremented on each new node, not on value replacement; getCount(true) can rebuild it from
	 * the nodes.
	 */
	int count;

	AbstractRedBlackTree() {
		this.pool = null;
		this.root = null;
		this.count = 0;
	}

	public final AbstractRedBlackTree withTracking() {
		if (trackingEnabled) {
			this.setTracking(true);
		}

		return this;
	}

	public abstract int compareKeys(String first, String second);

	public final boolean containsKey(String key) {
		return this.findNode(key) != null;
	}

	/**
	 * Returns 0 for an empty tree whatever recount is; otherwise recount replaces the stored count
	 * with a full node count first.
	 */
	public final int getCount(boolean recount) {
		if (this.root == null) {
			return 0;
		} else {
			if (recount) {
				this.count = this.root.countNodes(0);
			}

			return this.count;
		}
	}

	/**
	 * Returns the node whose key compares equal, or null once the walk runs off a leaf.
	 */
	public final TreeNode3 findNode(String key) {
		TreeNode3 node = this.root;
		while (node != null) {
			int cmp = this.compareKeys(key, node.key);
			if (cmp > 0) {
				node = node.left;
			} else if (cmp < 0) {
				node = node.right;
			} else {
				break;
			}
		}

		return node;
	}

	/**
	 * Follows right links to the end, reaching the key that compareKeys ranks lowest, since
	 * higher-ranked keys go left.
	 */
	public final TreeNode3 firstNode() {
		TreeNode3 node = this.root;
		if (node == null) {
			return null;
		} else {
			TreeNode3 first = node;

			for(node = node.right; node != null; node = node.right) {
				first = node;
			}

			return first;
		}
	}

	public final TileRow findTile(String key) {
		TreeNode3 node = this.findNode(key);
		return node != null ? node.value : null;
	}

	/**
	 * order -1 marks a red node and 1 a black one; the loop runs while the current node's parent
	 * is red and a grandparent exists, then the root is forced black.
	 */
	public final int fixInsert(TreeNode3 node) {
		while (true) {
			TreeNode3 parent = node.parent;
			if (parent == null || parent.order != -1) {
				break;
			}

			TreeNode3 grandparent = parent.parent;
			if (grandparent == null) {
				break;
			}

			TreeNode3 right = grandparent.right;
			// Parent on the grandparent's right: the uncle is the left child; a missing uncle
			// counts as black.
			if (parent == right) {
				TreeNode3 uncle = grandparent.left;
				if (uncle == null || uncle.order != -1) {
					TreeNode3 nodeParent = node.parent;
					// Inner case: lift the node over its parent first, so the outer rotation below
					// straightens the chain.
					if (node == nodeParent.left) {
						this.rotateLeft(nodeParent);
						node = nodeParent;
					}

					TreeNode3 newParent = node.parent;
					newParent.order = 1;
					TreeNode3 newGrandparent = newParent.parent;
					newGrandparent.order = -1;
					this.rotateRight(newGrandparent);
					// After the rotation the node's parent is black, so the next loop check exits.
					continue;
				}

				// Red uncle: push the black down one level and continue from the grandparent,
				// which is recoloured red below.
				parent.order = 1;
				uncle.order = 1;
				node = uncle.parent;
			} else {
				// Mirror of the branch above, with the parent on the left and the uncle on the
				// right.
				if (right == null || right.order != -1) {
					TreeNode3 nodeParent = node.parent;
					if (node == nodeParent.right) {
						this.rotateRight(nodeParent);
						node = nodeParent;
					}

					TreeNode3 newParent = node.parent;
					newParent.order = 1;
					TreeNode3 newGrandparent = newParent.parent;
					newGrandparent.order = -1;
					this.rotateLeft(newGrandparent);
					continue;
				}

				parent.order = 1;
				right.order = 1;
				node = right.parent;
			}

			node.order = -1;
		}

		this.root.order = 1;
		return 0;
	}

	public final int size() {
		return this.getCount(false);
	}

	/**
	 * Lifts node's left child into node's place, making node its right child; updates the root
	 * when node had no parent.
	 */
	public final int rotateLeft(TreeNode3 node) {
		TreeNode3 pivot = node.left;
		TreeNode3 child = pivot.right;
		node.left = pivot.right;
		if (child != null) {
			child.parent = node;
		}

		pivot.parent = node.parent;
		TreeNode3 parent = node.parent;
		if (parent != null) {
			if (node == parent.right) {
				parent.right = pivot;
			} else {
				parent.left = pivot;
			}
		} else {
			this.root = pivot;
		}

		pivot.right = node;
		node.parent = pivot;
		return 0;
	}

	/**
	 * Lifts node's right child into node's place, making node its left child; the mirror of
	 * rotateLeft.
	 */
	public final int rotateRight(TreeNode3 node) {
		TreeNode3 pivot = node.right;
		TreeNode3 child = pivot.left;
		node.right = pivot.left;
		if (child != null) {
			child.parent = node;
		}

		pivot.parent = node.parent;
		TreeNode3 parent = node.parent;
		if (parent != null) {
			if (node == parent.left) {
				parent.left = pivot;
			} else {
				parent.right = pivot;
			}
		} else {
			this.root = pivot;
		}

		pivot.left = node;
		node.parent = pivot;
		return 0;
	}

	public final TreeNode3 insert(String key, TileRow value) {
		TreeNode3 node = this.root;
		int cmp = 0;
		TreeNode3 parent = null;
		TreeNode3 next;

		// After the loop, cmp holds the last comparison, which picks the side the new leaf hangs
		// on.
		for(; node != null; node = next) {
			cmp = this.compareKeys(key, node.key);
			if (cmp > 0) {
				next = node.left;
			} else {
				if (cmp >= 0) {
					// existing key: replace the value only
					node.value = value;
					return null;
				}

				next = node.right;
			}

			parent = node;
		}

		TreeNode3Pool pool = this.pool;
		TreeNode3 created;
		// A pooled node is reset, clearing any old links; a fresh one only needs init.
		if (pool != null && pool.getSize() > 0) {
			created = this.pool.pop();
			created.reset(key, value, -1, parent);
		} else {
			created = new TreeNode3();
			created.init(key, value, -1, parent);
		}

		++this.count;
		if (parent != null) {
			if (cmp > 0) {
				parent.left = created;
			} else {
				parent.right = created;
			}

			this.fixInsert(created);
		} else {
			this.root = created;
		}

		return created;
	}

	/**
	 * A max of zero or less means no cap; otherwise the result holds at most max values, e.g. size
	 * 5 and max 3 gives 3, taken from firstNode onward through successor.
	 */
	public final TileRow[] getValues(int max) {
		int index = 0;
		TileRow[] values = new TileRow[0];
		int limit = this.size();
		if (max > 0 && limit > max) {
			limit = max;
		}

		if (limit > 0) {
			values = (TileRow[])Utils.resizeArray(values, limit, TileRow.class);
			TreeNode3 node = this.firstNode();

			while(node != null) {
				values[index] = node.value;
				node = node.successor();
				++index;
				if (index >= limit) {
					break;
				}
			}
		}

		return values;
	}

	/**
	 * Enabling creates a pool only when none exists; disabling drops the current pool by storing
	 * null; other calls return without change.
	 */
	public final int setTracking(boolean enabled) {
		TreeNode3Pool newPool = null;
		if (this.pool != null) {
			if (enabled) {
				return 0;
			}
		} else {
			if (!enabled) {
				return 0;
			}

			newPool = new TreeNode3Pool();
			newPool.self();
		}

		this.pool = newPool;
		return 0;
	}

	public final TreeIterator createIterator() {
		return TreeIterator.of(this);
	}
}
