package com.solvelix.wordstacks;

/**
 * Red-black tree of IdRange items on ActionNode nodes, the base of IdRangeSet. Items are ordered
 * by compare (reversed when ascending is off); removed nodes go back to an ActionNodeStack. The
 * node's count holds its colour: 1 is black, -1 is red.
 */
abstract class IdRangeTree {
    ActionNodeStack pool = null;
    ActionNode root = null;
    int size = 0;
    boolean ascending = true;

    /** Empties the tree and turns node recycling on. */
    public final IdRangeTree reset() {
        if (this.root != null && this.pool != null) {
            this.root.release(this.pool, true);
        }
        this.root = null;
        this.size = 0;
        if (this.pool == null) {
            this.pool = new ActionNodeStack().self();
        }
        return this;
    }

    public final int setAscending(boolean ascending) {
        this.ascending = ascending;
        return 0;
    }

    /** Compares two items; negative if first sorts before second. */
    public abstract int compare(IdRange first, IdRange second);

    public final int order(IdRange first, IdRange second) {
        return this.ascending ? this.compare(first, second) : this.compare(second, first);
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    /** Returns the node with the lowest item, or null when empty. */
    public final ActionNode first() {
        ActionNode current = this.root;
        if (current == null) {
            return null;
        }
        while (current.left != null) {
            current = current.left;
        }
        return current;
    }

    /**
     * Finds the node whose item compares equal to item. When there is none, mode 0 inserts item
     * and returns its new node; any other mode returns null.
     */
    public final ActionNode locate(IdRange item, int mode) {
        ActionNode node = this.root;
        ActionNode parent = null;
        int cmp = 0;
        while (node != null) {
            cmp = this.order(item, node.action);
            if (cmp == 0) {
                return node;
            }
            parent = node;
            node = cmp > 0 ? node.right : node.left;
        }
        if (mode != 0) {
            return null;
        }
        ActionNode created;
        if (this.pool != null && this.pool.size() > 0) {
            created = this.pool.pop();
            // New nodes start red (-1) and take their place under parent.
            created.reset(item, 0, -1, parent);
        } else {
            created = new ActionNode();
            created.assign(item, 0, -1, parent);
        }
        ++this.size;
        if (parent != null) {
            if (cmp > 0) {
                parent.right = created;
            } else {
                parent.left = created;
            }
            this.fixupAfterInsert(created);
        } else {
            this.root = created;
            created.count = 1;
        }
        return created;
    }

    public final int remove(ActionNode node) {
        return this.deleteNode(node);
    }

    /** Restores the red-black invariants after a black node was removed. */
    public final int fixupAfterDelete(ActionNode node, ActionNode parent) {
        // A null node counts as black. The loop runs while node carries an extra black and is not
        // the root.
        while (node != this.root && (node == null || node.count == 1)) {
            if (node == parent.left) {
                ActionNode sibling = parent.right;
                // Red sibling case: recolour and rotate so that the new sibling is black.
                if (sibling.count == -1) {
                    sibling.count = 1;
                    parent.count = -1;
                    this.rotateLeft(parent);
                    sibling = parent.right;
                }
                // Both nephews black: making the sibling red removes one black from that side, so
                // the deficit moves up to the parent.
                if ((sibling.left == null || sibling.left.count == 1)
                        && (sibling.right == null || sibling.right.count == 1)) {
                    sibling.count = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                // Far nephew black: rotate the sibling so the far nephew becomes red, which makes
                // the final case apply.
                if (sibling.right == null || sibling.right.count == 1) {
                    sibling.left.count = 1;
                    sibling.count = -1;
                    this.rotateRight(sibling);
                    sibling = parent.right;
                }
                // Final case: after this rotation the black heights balance, and setting node to
                // root ends the loop.
                sibling.count = parent.count;
                parent.count = 1;
                sibling.right.count = 1;
                this.rotateLeft(parent);
            } else {
                ActionNode sibling = parent.left;
                if (sibling.count == -1) {
                    sibling.count = 1;
                    parent.count = -1;
                    this.rotateRight(parent);
                    sibling = parent.left;
                }
                if ((sibling.right == null || sibling.right.count == 1)
                        && (sibling.left == null || sibling.left.count == 1)) {
                    sibling.count = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.left == null || sibling.left.count == 1) {
                    sibling.right.count = 1;
                    sibling.count = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.left;
                }
                sibling.count = parent.count;
                parent.count = 1;
                sibling.left.count = 1;
                this.rotateRight(parent);
            }
            node = this.root;
        }
        // A red node that absorbs the extra black, or the root, ends black.
        if (node != null) {
            node.count = 1;
        }
        return 0;
    }

    /** Restores the red-black invariants after inserting a red node. */
    public final int fixupAfterInsert(ActionNode node) {
        while (node.parent != null && node.parent.count == -1) {
            // A red parent without a grandparent stops the loop. The root is recoloured black
            // after the loop.
            if (node.parent.parent == null) {
                break;
            }
            if (node.parent == node.parent.parent.left) {
                final ActionNode uncle = node.parent.parent.right;
                // Black or missing uncle: an inner child is first rotated to the outer side, then
                // the grandparent is rotated.
                if (uncle == null || uncle.count != -1) {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.count = 1;
                    node.parent.parent.count = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                }
                // Red uncle: recolour and continue from the grandparent, which uncle.parent refers
                // to.
                node.parent.count = 1;
                uncle.count = 1;
                node = uncle.parent;
            } else {
                final ActionNode uncle = node.parent.parent.left;
                if (uncle == null || uncle.count != -1) {
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.count = 1;
                    node.parent.parent.count = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                }
                node.parent.count = 1;
                uncle.count = 1;
                node = uncle.parent;
            }
            node.count = -1;
        }
        // The root is always left black after an insert.
        this.root.count = 1;
        return 0;
    }

    /** Unlinks a node and rebalances the tree. A node with two children takes
     * its in-order predecessor's range, and the predecessor is unlinked
     * instead. */
    public final int deleteNode(ActionNode deleteMe) {
        ActionNode node;
        final ActionNode replace;
        if (deleteMe.left == null) {
            node = deleteMe;
            replace = deleteMe.right;
        } else if (deleteMe.right == null) {
            node = deleteMe;
            replace = deleteMe.left;
        } else {
            // With two children, the predecessor's range moves into deleteMe and the
            // predecessor node is unlinked instead. A held reference to deleteMe's node therefore
            // now holds the predecessor's entry.
            node = deleteMe.left;
            while (node.right != null) {
                node = node.right;
            }
            replace = node.left;
            deleteMe.action = node.action;
        }
        final ActionNode parent = node.parent;
        if (replace != null) {
            replace.parent = parent;
        }
        if (this.pool != null) {
            node.release(this.pool, false);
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
            if (node.count == 1) {
                this.fixupAfterDelete(replace, parent);
            }
        }
        return 0;
    }

    /** Rotates the subtree rooted at a node to the left. */
    public final int rotateLeft(ActionNode node) {
        final ActionNode mActor = node.right;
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
    public final int rotateRight(ActionNode node) {
        final ActionNode mActor = node.left;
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
}
