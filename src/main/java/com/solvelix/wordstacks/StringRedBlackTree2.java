/*
 * A red-black tree keyed by strings, ordered by the subclass's compare and mapping keys to
 * EventTracker2 values. put walks down from the root. For an equal key it overwrites the value and
 * returns false; otherwise it links a new red leaf, rebalances through fixInsert and the two
 * rotations, and returns true. find and get make the same walk without changing the tree. findLast
 * returns the leftmost node, which TreeCursor2 uses to start key iteration.
 */
package com.solvelix.wordstacks;

abstract class StringRedBlackTree2 {
	TreeEntry root;

	public final StringRedBlackTree2 self() {
		return this;
	}

	public abstract int compare(String first, String second);

	public final TreeEntry find(String key) {
		TreeEntry node = this.root;
		while(node != null) {
			// A positive compare result goes right, a negative one goes left and zero is a match;
			// put uses the same rule, so lookups find what it stored.
			int cmp = this.compare(key, node.key);
			if(cmp > 0) {
				node = node.right;
			} else {
				if(cmp >= 0) {
					return node;
				}

				node = node.left;
			}
		}

		return null;
	}

	public final TreeEntry findLast() {
		TreeEntry node = this.root;
		// Follows left links only, so it returns the smallest key under compare, or null for an
		// empty tree.
		if(node == null) {
			return null;
		} else {
			do {
				TreeEntry next = node.left;
				if(next == null) {
					return node;
				}

				node = next;
			} while(true);
		}
	}

	public final EventTracker2 get(String key) {
		TreeEntry node = this.find(key);
		return node != null ? node.value : null;
	}

	// Colors: -1 is red, 1 is black
	public final int fixInsert(TreeEntry node) {
		while(true) {
			TreeEntry parent = node.parent;
			// Stops when node is the root or its parent is black, since no red-red pair remains.
			if(parent == null || parent.color != -1) {
				break;
			}

			TreeEntry grandparent = parent.parent;
			if(grandparent == null) {
				break;
			}

			TreeEntry grandLeft = grandparent.left;
			if(parent == grandLeft) {
				TreeEntry uncle = grandparent.right;
				// With a black or missing uncle, an inner child is first rotated to the outside,
				// then the parent turns black, the grandparent red, and the grandparent rotates;
				// the next pass finds a black parent and stops.
				if(uncle == null || uncle.color != -1) {
					TreeEntry pivot = node.parent;
					if(node == pivot.right) {
						this.rotateLeft(pivot);
						node = pivot;
					}

					TreeEntry newParent = node.parent;
					newParent.color = 1;
					TreeEntry newGrandparent = newParent.parent;
					newGrandparent.color = -1;
					this.rotateRight(newGrandparent);
					continue;
				}

				// With a red uncle, black is pushed down from the grandparent, and the loop
				// continues from the grandparent, which is coloured red below.
				parent.color = 1;
				uncle.color = 1;
				node = uncle.parent;
			} else {
				if(grandLeft == null || grandLeft.color != -1) {
					TreeEntry pivot = node.parent;
					if(node == pivot.left) {
						this.rotateRight(pivot);
						node = pivot;
					}

					TreeEntry newParent = node.parent;
					newParent.color = 1;
					TreeEntry newGrandparent = newParent.parent;
					newGrandparent.color = -1;
					this.rotateLeft(newGrandparent);
					continue;
				}

				parent.color = 1;
				grandLeft.color = 1;
				node = grandLeft.parent;
			}

			node.color = -1;
		}

		// Recolouring can leave the root red, so it is forced black at the end.
		this.root.color = 1;
		return 0;
	}

	public final int rotateLeft(TreeEntry node) {
		TreeEntry pivot = node.right;
		TreeEntry inner = pivot.left;
		node.right = inner;
		if(inner != null) {
			inner.parent = node;
		}

		// The pivot takes node's place under node's parent, or becomes the root when node had no
		// parent.
		pivot.parent = node.parent;
		TreeEntry parent = node.parent;
		if(parent != null) {
			if(node == parent.left) {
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

	public final int rotateRight(TreeEntry node) {
		TreeEntry pivot = node.left;
		TreeEntry inner = pivot.right;
		node.left = inner;
		if(inner != null) {
			inner.parent = node;
		}

		pivot.parent = node.parent;
		TreeEntry parent = node.parent;
		if(parent != null) {
			if(node == parent.right) {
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

	public final TreeCursor2 iterator() {
		TreeCursor2 cursor = new TreeCursor2();
		cursor.withTree(this);
		return cursor;
	}

	public final boolean put(String key, EventTracker2 value) {
		TreeEntry node = this.root;
		TreeEntry parent = null;
		int cmp = 0;
		TreeEntry next;
		for(; node != null; node = next) {
			cmp = this.compare(key, node.key);
			if(cmp > 0) {
				next = node.right;
			} else {
				if(cmp >= 0) {
					node.value = value;
					return false;
				}

				next = node.left;
			}

			parent = node;
		}

		TreeEntry created = new TreeEntry();
		// New nodes start red (-1) under the last node visited; cmp still holds the final
		// comparison, which chooses the side.
		created.init(key, value, -1, parent);
		if(parent != null) {
			if(cmp > 0) {
				parent.right = created;
			} else {
				parent.left = created;
			}

			this.fixInsert(created);
		} else {
			// The first node becomes the root without fixInsert; it stays red until a later
			// insertion's fixInsert blackens the root.
			this.root = created;
		}

		return true;
	}
}
