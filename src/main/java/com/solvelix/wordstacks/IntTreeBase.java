package com.solvelix.wordstacks;

/**
 * Red-black tree map from int keys to NodeManager, on IntKeyNode nodes (after RedBlackTree4);
 * RenderQueue's node cache; lower keys sit to the right. Node colour (flag) 1 is black, -1 is red.
 */
abstract class IntTreeBase {
    /** Root node of the tree. */
    IntKeyNode root;
    /** Number of entries. */
    int size;

    IntTreeBase() {
        this.root = null;
        this.size = 0;
    }

    public final IntTreeBase init() {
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

    /** Compares two keys; negative if key1 sorts before key2. */
    public abstract int compare(int key1, int key2);

    public final boolean containsKey(int key) {
        return this.findNode(key) != null;
    }

    /** Restores the red-black invariants after a black node was removed. */
    public final int fixupAfterDelete(IntKeyNode node, IntKeyNode parent) {
        // A null node counts as black. The loop runs while node carries an extra black and is not
        // the root.
        while (node != this.root && (node == null || node.flag == 1)) {
            if (node == parent.left) {
                IntKeyNode sibling = parent.right;
                // Red sibling case: recolour and rotate so that the new sibling is black.
                if (sibling.flag == -1) {
                    sibling.flag = 1;
                    parent.flag = -1;
                    this.rotateLeft(parent);
                    sibling = parent.right;
                }
                // Both nephews black: making the sibling red removes one black from that side, so
                // the deficit moves up to the parent.
                if ((sibling.left == null || sibling.left.flag == 1)
                        && (sibling.right == null || sibling.right.flag == 1)) {
                    sibling.flag = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                // Far nephew black: rotate the sibling so the far nephew becomes red, which makes
                // the final case apply.
                if (sibling.right == null || sibling.right.flag == 1) {
                    sibling.left.flag = 1;
                    sibling.flag = -1;
                    this.rotateRight(sibling);
                    sibling = parent.right;
                }
                // Final case: after this rotation the black heights balance, and setting node to
                // root ends the loop.
                sibling.flag = parent.flag;
                parent.flag = 1;
                sibling.right.flag = 1;
                this.rotateLeft(parent);
            } else {
                IntKeyNode sibling = parent.left;
                if (sibling.flag == -1) {
                    sibling.flag = 1;
                    parent.flag = -1;
                    this.rotateRight(parent);
                    sibling = parent.left;
                }
                if ((sibling.right == null || sibling.right.flag == 1)
                        && (sibling.left == null || sibling.left.flag == 1)) {
                    sibling.flag = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.left == null || sibling.left.flag == 1) {
                    sibling.right.flag = 1;
                    sibling.flag = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.left;
                }
                sibling.flag = parent.flag;
                parent.flag = 1;
                sibling.left.flag = 1;
                this.rotateRight(parent);
            }
            node = this.root;
        }
        // A red node that absorbs the extra black, or the root, ends black.
        if (node != null) {
            node.flag = 1;
        }
        return 0;
    }

    /** Finds the node for a key, or null if missing. */
    public final IntKeyNode findNode(int key) {
        IntKeyNode cur = this.root;
        while (cur != null) {
            final int cmp = this.compare(key, cur.key);
            if (cmp < 0) {
                cur = cur.right;
            } else if (cmp > 0) {
                cur = cur.left;
            } else {
                return cur;
            }
        }
        // cur is null at this point.
        return cur;
    }

    /**
     * Returns the node with the lowest key, or null when empty: lower keys sit to the right, so
     * IntKeyNode.successor steps up from there through every key (the render queue draws the
     * lowest level first).
     */
    public final IntKeyNode first() {
        IntKeyNode current = this.root;
        if (current == null) {
            return null;
        }
        while (current.right != null) {
            current = current.right;
        }
        return current;
    }

    /** Returns the value for a key, or null if missing. */
    public final NodeManager get(int key) {
        final IntKeyNode node = this.findNode(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /** Restores the red-black invariants after inserting a red node. */
    public final int fixupAfterInsert(IntKeyNode node) {
        while (node.parent != null && node.parent.flag == -1) {
            // A red parent without a grandparent stops the loop. The root is recoloured black
            // after the loop.
            if (node.parent.parent == null) {
                break;
            }
            if (node.parent == node.parent.parent.left) {
                final IntKeyNode uncle = node.parent.parent.right;
                // Black or missing uncle: an inner child is first rotated to the outer side, then
                // the grandparent is rotated.
                if (uncle == null || uncle.flag != -1) {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.flag = 1;
                    node.parent.parent.flag = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                }
                // Red uncle: recolour and continue from the grandparent, which uncle.parent refers
                // to.
                node.parent.flag = 1;
                uncle.flag = 1;
                node = uncle.parent;
            } else {
                final IntKeyNode uncle = node.parent.parent.left;
                if (uncle == null || uncle.flag != -1) {
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.flag = 1;
                    node.parent.parent.flag = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                }
                node.parent.flag = 1;
                uncle.flag = 1;
                node = uncle.parent;
            }
            node.flag = -1;
        }
        // The root is always left black after an insert.
        this.root.flag = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return (this.root == null) == (true);
    }

    /** Removes a key and returns its value, or null if missing. */
    public final NodeManager remove(int key) {
        final IntKeyNode trickyCol = this.findNode(key);
        if (trickyCol == null) {
            return null;
        }
        final NodeManager result = trickyCol.value;
        this.deleteNode(trickyCol);
        return result;
    }

    /** Unlinks a node and rebalances the tree. A node with two children takes
     * its in-order predecessor's key and value, and the predecessor is unlinked
     * instead. */
    public final int deleteNode(IntKeyNode deleteMe) {
        IntKeyNode node;
        final IntKeyNode replace;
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
            deleteMe.value = node.value;
        }
        final IntKeyNode parent = node.parent;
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
            if (node.flag == 1) {
                this.fixupAfterDelete(replace, parent);
            }
        }
        return 0;
    }

    /** Rotates the subtree rooted at a node to the left. */
    public final int rotateLeft(IntKeyNode node) {
        final IntKeyNode mActor = node.right;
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
    public final int rotateRight(IntKeyNode node) {
        final IntKeyNode mActor = node.left;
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
    public final IntKeyNode put(int key, NodeManager value) {
        IntKeyNode node = this.root;
        IntKeyNode parent = null;
        int cmp = 0;
        IntKeyNode node2;
        while (node != null) {
            cmp = this.compare(key, node.key);
            parent = node;
            if (cmp < 0) {
                node = node.right;
            } else {
                if (cmp > 0) {
                    node = node.left;
                    continue;
                }
                // For an existing key, the value is replaced and size is unchanged.
                node.value = value;
                return null;
            }
        }
        // New nodes start red (-1) and take their place under parent.
        node2 = new IntKeyNode();
        node2.setup(key, value, -1, parent);
        ++this.size;

        if (parent != null) {
            if (cmp < 0) {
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
}
