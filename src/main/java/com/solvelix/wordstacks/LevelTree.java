package com.solvelix.wordstacks;

/**
 * Red-black tree map from level names to a LevelGroup's PuzzleLevels (after RedBlackTree4). Node
 * colour 1 is black, -1 is red.
 */
class LevelTree {
    /** Root node of the tree. */
    LevelTreeNode root;
    /** Number of entries. */
    int size;

    LevelTree() {
        this.root = null;
        this.size = 0;
    }

    public final LevelTree init() {
        return this;
    }

    /** Removes all entries. */
    public final int clear() {
        if (this.root == null) {
            return 0;
        }
        this.root = null;
        this.size = 0;
        return 0;
    }

    /** Compares two keys; negative if key1 sorts before key2. Plain String order here. */
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }

    public final boolean containsKey(String key) {
        return this.findNode(key) != null;
    }

    /** Restores the red-black invariants after a black node was removed. */
    public final int fixupAfterDelete(LevelTreeNode node, LevelTreeNode parent) {
        // A null node counts as black. The loop runs while node carries an extra black and is not
        // the root.
        while (node != this.root && (node == null || node.order == 1)) {
            if (node == parent.left) {
                LevelTreeNode sibling = parent.right;
                // Red sibling case: recolour and rotate so that the new sibling is black.
                if (sibling.order == -1) {
                    sibling.order = 1;
                    parent.order = -1;
                    this.rotateLeft(parent);
                    sibling = parent.right;
                }
                // Both nephews black: making the sibling red removes one black from that side, so
                // the deficit moves up to the parent.
                if ((sibling.left == null || sibling.left.order == 1)
                        && (sibling.right == null || sibling.right.order == 1)) {
                    sibling.order = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                // Far nephew black: rotate the sibling so the far nephew becomes red, which makes
                // the final case apply.
                if (sibling.right == null || sibling.right.order == 1) {
                    sibling.left.order = 1;
                    sibling.order = -1;
                    this.rotateRight(sibling);
                    sibling = parent.right;
                }
                // Final case: after this rotation the black heights balance, and setting node to
                // root ends the loop.
                sibling.order = parent.order;
                parent.order = 1;
                sibling.right.order = 1;
                this.rotateLeft(parent);
            } else {
                LevelTreeNode sibling = parent.left;
                if (sibling.order == -1) {
                    sibling.order = 1;
                    parent.order = -1;
                    this.rotateRight(parent);
                    sibling = parent.left;
                }
                if ((sibling.right == null || sibling.right.order == 1)
                        && (sibling.left == null || sibling.left.order == 1)) {
                    sibling.order = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.left == null || sibling.left.order == 1) {
                    sibling.right.order = 1;
                    sibling.order = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.left;
                }
                sibling.order = parent.order;
                parent.order = 1;
                sibling.left.order = 1;
                this.rotateRight(parent);
            }
            node = this.root;
        }
        // A red node that absorbs the extra black, or the root, ends black.
        if (node != null) {
            node.order = 1;
        }
        return 0;
    }

    /** Finds the node for a key, or null if missing. */
    public final LevelTreeNode findNode(String key) {
        LevelTreeNode cur = this.root;
        while (cur != null) {
            final int cmp = this.compare(key, cur.key);
            if (cmp > 0) {
                cur = cur.right;
            } else if (cmp < 0) {
                cur = cur.left;
            } else {
                return cur;
            }
        }
        // cur is null at this point.
        return cur;
    }

    /** Returns the node with the lowest key, or null when empty. */
    public final LevelTreeNode first() {
        LevelTreeNode current = this.root;
        if (current == null) {
            return null;
        }
        while (current.left != null) {
            current = current.left;
        }
        return current;
    }

    /** Returns the value for a key, or null if missing. */
    public final PuzzleLevel get(String key) {
        final LevelTreeNode node = this.findNode(key);
        if (node != null) {
            return node.level;
        }
        return null;
    }

    /** Restores the red-black invariants after inserting a red node. */
    public final int fixupAfterInsert(LevelTreeNode node) {
        while (node.parent != null && node.parent.order == -1) {
            // A red parent without a grandparent stops the loop. The root is recoloured black
            // after the loop.
            if (node.parent.parent == null) {
                break;
            }
            if (node.parent == node.parent.parent.left) {
                final LevelTreeNode uncle = node.parent.parent.right;
                // Black or missing uncle: an inner child is first rotated to the outer side, then
                // the grandparent is rotated.
                if (uncle == null || uncle.order != -1) {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.order = 1;
                    node.parent.parent.order = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                }
                // Red uncle: recolour and continue from the grandparent, which uncle.parent refers
                // to.
                node.parent.order = 1;
                uncle.order = 1;
                node = uncle.parent;
            } else {
                final LevelTreeNode uncle = node.parent.parent.left;
                if (uncle == null || uncle.order != -1) {
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.order = 1;
                    node.parent.parent.order = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                }
                node.parent.order = 1;
                uncle.order = 1;
                node = uncle.parent;
            }
            node.order = -1;
        }
        // The root is always left black after an insert.
        this.root.order = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return (this.root == null) == (true);
    }

    /** Removes a key and returns its value, or null if missing. */
    public final PuzzleLevel remove(String key) {
        final LevelTreeNode trickyCol = this.findNode(key);
        if (trickyCol == null) {
            return null;
        }
        final PuzzleLevel result = trickyCol.level;
        this.deleteNode(trickyCol);
        return result;
    }

    /** Unlinks a node and rebalances the tree. A node with two children takes
     * its in-order predecessor's key and value, and the predecessor is unlinked
     * instead. */
    public final int deleteNode(LevelTreeNode deleteMe) {
        LevelTreeNode node;
        final LevelTreeNode replace;
        if (deleteMe.left == null) {
            node = deleteMe;
            replace = deleteMe.right;
        } else if (deleteMe.right == null) {
            node = deleteMe;
            replace = deleteMe.left;
        } else {
            // With two children, the predecessor's key and value move into deleteMe and the
            // predecessor node is unlinked instead. A held reference to deleteMe's node therefore
            // now holds the predecessor's entry.
            node = deleteMe.left;
            while (node.right != null) {
                node = node.right;
            }
            replace = node.left;
            deleteMe.key = node.key;
            deleteMe.level = node.level;
        }
        final LevelTreeNode parent = node.parent;
        if (replace != null) {
            replace.parent = parent;
        }
        --this.size;

        if (parent == null) {
            this.root = replace;
        } else {
            if (node == parent.left) {
                parent.left = replace;
            } else {
                parent.right = replace;
            }
            // Rebalancing is needed only when the unlinked node was black. Removing a red node
            // keeps black heights equal.
            if (node.order == 1) {
                this.fixupAfterDelete(replace, parent);
            }
        }
        return 0;
    }

    /** Rotates the subtree rooted at a node to the left. */
    public final int rotateLeft(LevelTreeNode node) {
        final LevelTreeNode mActor = node.right;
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
            this.root = mActor;
        }
        mActor.left = node;
        node.parent = mActor;
        return 0;
    }

    /** Rotates the subtree rooted at a node to the right. */
    public final int rotateRight(LevelTreeNode node) {
        final LevelTreeNode mActor = node.left;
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
    public final LevelTreeNode put(String key, PuzzleLevel value) {
        LevelTreeNode node = this.root;
        LevelTreeNode parent = null;
        int cmp = 0;
        LevelTreeNode node2;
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
                // For an existing key, the value is replaced and size is unchanged.
                node.level = value;
                return null;
            }
        }
        // New nodes start red (-1) and take their place under parent.
        node2 = new LevelTreeNode();
        node2.init(key, value, -1, parent);
        ++this.size;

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

    /**
     * Number of levels; recount walks the tree again instead of trusting the kept size.
     */
    public final int count(boolean recount) {
        if (recount) {
            int total = 0;
            for (LevelTreeNode node = this.first(); node != null; node = node.next()) {
                total++;
            }
            this.size = total;
        }
        return this.size;
    }

    /**
     * The levels in key order as a new array. A limit of 0 or less copies every level.
     */
    public final PuzzleLevel[] values(int limit) {
        int n = this.size;
        if (limit > 0 && n > limit) {
            n = limit;
        }
        PuzzleLevel[] result = new PuzzleLevel[n];
        int i = 0;
        for (LevelTreeNode node = this.first(); node != null && i < n; node = node.next()) {
            result[i] = node.level;
            i++;
        }
        return result;
    }

    /** The nodes in key order. */
    public final LevelTreeNodeIterator entries() {
        return new LevelTreeNodeIterator().setHead(this.first());
    }
}
