/*
 * Keeps an ordered String-to-TextWritable map as a red-black tree whose ordering comes entirely
 * from a subclass's compare. put and remove find their position with the same comparison walk as
 * findNode, then link or unlink a node and call the insert or delete fixup. Those fixups recolour
 * nodes and call rotateLeft and rotateRight, which also update root when they rotate at the top.
 * When pooling is on, deleteNode and clear hand nodes to the arena and put takes from it before
 * allocating, so the arena is state shared by all three.
 */
package com.solvelix.wordstacks;

/**
 * Red-black tree map from String keys to TextWritable, with optional recycling of
 * removed nodes through a OfferNodeArena. Node colour 1 is black, -1 is red.
 */
abstract class RedBlackTree4 {
    /** When set, enableNodePool turns node recycling on. */
    static boolean enabled;
    /** Recycled nodes, or null when pooling is off. */
    OfferNodeArena pool;
    /** Root node of the tree. */
    TreeNode3 root;
    /** Number of entries. */
    int size;

    RedBlackTree4() {
        this.pool = null;
        this.root = null;
        this.size = 0;
    }

    /** Turns node recycling on when enabled is set. */
    public final RedBlackTree4 enableNodePool() {
        // Pooling is only ever switched on here; when the static flag is false, an existing pool
        // is left as it is.
        if (RedBlackTree4.enabled) {
            this.setPooling(true);
        }
        return this;
    }

    /** Removes all entries. */
    public final int clear() {
        if (this.root == null) {
            return 0;
        }
        // Nodes go to the arena only while pooling is on; otherwise the tree is simply dropped by
        // clearing root.
        if (this.pool != null) {
            this.root.recycle(this.pool, true);
        }
        this.root = null;
        this.size = 0;
        return 0;
    }

    /** Compares two keys; negative if key1 sorts before key2. */
    public abstract int compare(String key1, String key2);

    public final boolean containsKey(String key) {
        return this.findNode(key) != null;
    }

    /** Restores the red-black invariants after a black node was removed. */
    public final int fixupAfterDelete(TreeNode3 node, TreeNode3 parent) {
        // A null node counts as black, which is why parent is passed separately: after unlinking a
        // leaf, node is null and cannot supply its own parent. The loop runs while node carries an
        // extra black and has not reached the root.
        while (node != this.root && (node == null || node.color == 1)) {
            if (node == parent.left) {
                TreeNode3 sibling = parent.right;
                // Red sibling: recolouring and rotating parent gives node a black sibling,
                // reducing this to the cases below.
                if (sibling.color == -1) {
                    sibling.color = 1;
                    parent.color = -1;
                    this.rotateLeft(parent);
                    sibling = parent.right;
                }
                // Both of the sibling's children are black: making the sibling red removes a black
                // from that side too, so the deficit moves up to parent and the loop repeats
                // there.
                if ((sibling.left == null || sibling.left.color == 1)
                        && (sibling.right == null || sibling.right.color == 1)) {
                    sibling.color = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                // The sibling's far child is black, so its near child must be red; rotating the
                // sibling moves that red child to the far side for the final case.
                if (sibling.right == null || sibling.right.color == 1) {
                    sibling.left.color = 1;
                    sibling.color = -1;
                    this.rotateRight(sibling);
                    sibling = parent.right;
                }
                // Final case: the sibling takes parent's colour, the far child turns black, and
                // rotating parent adds the missing black on node's side, which ends the imbalance.
                sibling.color = parent.color;
                parent.color = 1;
                sibling.right.color = 1;
                this.rotateLeft(parent);
            } else {
                // Mirror image of the branch above, with left and right swapped.
                TreeNode3 sibling = parent.left;
                if (sibling.color == -1) {
                    sibling.color = 1;
                    parent.color = -1;
                    this.rotateRight(parent);
                    sibling = parent.left;
                }
                if ((sibling.right == null || sibling.right.color == 1)
                        && (sibling.left == null || sibling.left.color == 1)) {
                    sibling.color = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.left == null || sibling.left.color == 1) {
                    sibling.right.color = 1;
                    sibling.color = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.left;
                }
                sibling.color = parent.color;
                parent.color = 1;
                sibling.left.color = 1;
                this.rotateRight(parent);
            }
            // Setting node to root ends the loop after the terminal rotation.
            node = this.root;
        }
        // A red node that absorbs the extra black becomes black; this also blackens the root when
        // the loop stopped there.
        if (node != null) {
            node.color = 1;
        }
        return 0;
    }

    /** Finds the node for a key, or null if missing. */
    public final TreeNode3 findNode(String key) {
        TreeNode3 cur = this.root;
        while (cur != null) {
            // Argument order matters: cmp > 0 means key sorts after cur.key, so the search goes
            // right.
            final int cmp = this.compare(key, cur.key);
            if (cmp > 0) {
                cur = cur.right;
            } else if (cmp < 0) {
                cur = cur.left;
            } else {
                return cur;
            }
        }
        // Reached only when the walk fell off the tree, so this returns null.
        return cur;
    }

    /** Returns the node with the lowest key, or null when empty. */
    public final TreeNode3 first() {
        TreeNode3 current = this.root;
        if (current == null) {
            return null;
        }
        while (current.left != null) {
            current = current.left;
        }
        return current;
    }

    /** Returns the value for a key, or null if missing. */
    public final TextWritable get(String key) {
        final TreeNode3 node = this.findNode(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /** Restores the red-black invariants after inserting a red node. */
    public final int fixupAfterInsert(TreeNode3 node) {
        // A red node under a red parent is the only violation put can create; the loop stops once
        // the parent is black or absent.
        while (node.parent != null && node.parent.color == -1) {
            // With no grandparent the parent is the root, which is blackened after the loop.
            if (node.parent.parent == null) {
                break;
            }
            if (node.parent == node.parent.parent.left) {
                final TreeNode3 uncle = node.parent.parent.right;
                // Black or missing uncle: if node is the inner child, rotating the parent first
                // turns it into an outer child; recolouring and rotating the grandparent then
                // leaves a black node on top, so the next loop test ends.
                if (uncle == null || uncle.color != -1) {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                }
                // Red uncle: moving black down from the grandparent to parent and uncle keeps
                // black heights, then the grandparent (uncle.parent) is reddened and checked as
                // the new node.
                node.parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
            } else {
                final TreeNode3 uncle = node.parent.parent.left;
                if (uncle == null || uncle.color != -1) {
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                }
                node.parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
            }
            // Only the red-uncle cases reach this; the rotation cases skip it with continue.
            node.color = -1;
        }
        // Recolouring can leave a red root; blackening it adds one black to every path equally.
        this.root.color = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return (this.root == null) == (true);
    }

    public final KeySet keySetView() {
        return KeySet.obtain(this);
    }

    /** Removes a key and returns its value, or null if missing. */
    public final TextWritable remove(String key) {
        final TreeNode3 trickyCol = this.findNode(key);
        if (trickyCol == null) {
            return null;
        }
        // The value is read before deleteNode because, with two children, the node's key and value
        // are overwritten by the predecessor's.
        final TextWritable result = trickyCol.getValue();
        this.deleteNode(trickyCol);
        return result;
    }

    /** Unlinks a node and rebalances the tree. A node with two children takes
     * its in-order predecessor's key and value, and the predecessor is unlinked
     * instead. */
    public final int deleteNode(TreeNode3 deleteMe) {
        TreeNode3 node;
        final TreeNode3 replace;
        // node becomes the node that is physically unlinked, and replace the single child,
        // possibly null, that takes its place.
        if (deleteMe.left == null) {
            node = deleteMe;
            replace = deleteMe.right;
        } else if (deleteMe.right == null) {
            node = deleteMe;
            replace = deleteMe.left;
        } else {
            // Two children: the in-order predecessor is the rightmost node of the left subtree, so
            // it has no right child and is unlinked as a one-child case. Example: deleting 5 whose
            // left subtree holds 2, 3, 4 copies 4's entry into 5's node and removes the node that
            // held 4.
            node = deleteMe.left;
            while (node.right != null) {
                node = node.right;
            }
            replace = node.left;
            deleteMe.key = node.key;
            deleteMe.value = node.value;
        }
        // parent is kept in a local because fixupAfterDelete needs it when replace is null and
        // cannot provide it.
        final TreeNode3 parent = node.parent;
        if (replace != null) {
            replace.parent = parent;
        }
        if (this.pool != null) {
            node.recycle(this.pool, false);
        }
        // size counts entries, so it drops by one even in the two-child case.
        --this.size;

        // Removing a root with at most one child promotes that child; no fixup runs on this path.
        if (parent == null) {
            this.root = replace;
        } else {
            if (node == parent.left) {
                parent.left = replace;
            } else {
                parent.right = replace;
            }
            // Unlinking a red node leaves black heights intact, so only a black one needs the
            // fixup.
            if (node.color == 1) {
                this.fixupAfterDelete(replace, parent);
            }
        }
        return 0;
    }

    /** Rotates the subtree rooted at a node to the left. */
    public final int rotateLeft(TreeNode3 node) {
        // The right child takes node's place and node becomes its left child; the child's former
        // left subtree moves to node's right, keeping order. Example: node 2 with right child 4,
        // whose left is 3, ends as 4 with left child 2, and 3 becomes 2's right child.
        final TreeNode3 mActor = node.right;
        node.right = mActor.left;
        if (mActor.left != null) {
            mActor.left.parent = node;
        }
        mActor.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = mActor;
            } else {
                node.parent.right = mActor;
            }
        } else {
            // With no parent, node was the root, so the rising child becomes the new root.
            this.root = mActor;
        }
        mActor.left = node;
        node.parent = mActor;
        return 0;
    }

    /** Rotates the subtree rooted at a node to the right. */
    public final int rotateRight(TreeNode3 node) {
        // Mirror of rotateLeft: the left child rises and its right subtree moves under node.
        final TreeNode3 mActor = node.left;
        node.left = mActor.right;
        if (mActor.right != null) {
            mActor.right.parent = node;
        }
        mActor.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = mActor;
            } else {
                node.parent.left = mActor;
            }
        } else {
            this.root = mActor;
        }
        mActor.right = node;
        node.parent = mActor;
        return 0;
    }

    /** Inserts a key or replaces its value. Returns the new node, or null when
     * an existing key was updated. */
    public final TreeNode3 put(String key, TextWritable value) {
        TreeNode3 node = this.root;
        TreeNode3 parent = null;
        int cmp = 0;
        TreeNode3 node2;
        // parent trails node so that, when the walk falls off, parent is the attachment point and
        // cmp tells which side.
        while (node != null) {
            cmp = this.compare(key, node.key);
            parent = node;
            if (cmp > 0) {
                node = node.right;
            } else {
                if (cmp < 0) {
                    node = node.left;
                    continue;
                }
                // Equal key: only the value changes, size stays the same, and null lets callers
                // tell an update from an insert.
                node.value = value;
                return null;
            }
        }
        // Pooled nodes are reused through reset and new ones set up through init; either way the
        // node starts red (-1) under parent.
        if (this.pool != null && this.pool.size() > 0) {
            node2 = this.pool.obtain();
            node2.reset(key, value, -1, parent);
        } else {
            node2 = new TreeNode3();
            node2.init(key, value, -1, parent);
        }
        ++this.size;

        // cmp still holds the last comparison against parent and picks the side. An empty tree
        // takes the node as root without calling fixupAfterInsert.
        if (parent != null) {
            if (cmp > 0) {
                parent.right = node2;
            } else {
                parent.left = node2;
            }
            this.fixupAfterInsert(node2);
        } else {
            this.root = node2;
        }
        return node2;
    }

    /** Turns node recycling on or off. */
    public final int setPooling(boolean poolingRequested) {
        // Requesting the current state does nothing; turning pooling off drops the arena and any
        // nodes in it, and turning it on starts a freshly initialized arena.
        if (this.pool != null) {
            if (poolingRequested == true) {
                return 0;
            }
            this.pool = null;
        } else if (poolingRequested == false) {
            return 0;
        } else {
            this.pool = new OfferNodeArena();
            this.pool.init();
        }
        return 0;
    }

    public final EntryIterator entries() {
        return EntryIterator.obtain(this);
    }

}
