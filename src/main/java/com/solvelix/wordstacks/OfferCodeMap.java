package com.solvelix.wordstacks;

/**
 * WordStacksGame's offer codes: red-black tree map from ids to SkinEntry on Incident nodes (after
 * RedBlackTree4, as ExpiringFlagCollection). Node weight 1 is black, -1 is red.
 */
class OfferCodeMap {
    /** Root node of the tree. */
    Incident root;
    /** Number of entries. */
    int size;

    OfferCodeMap() {
        this.root = null;
        this.size = 0;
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

    /** Compares two skus; negative if key1 sorts before key2. Plain String order here. */
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }

    public final boolean containsKey(String key) {
        return this.findNode(key) != null;
    }

    /** Restores the red-black invariants after a black node was removed. */
    public final int fixupAfterDelete(Incident node, Incident parent) {
        // A null node counts as black. The loop runs while node carries an extra black and is not
        // the root.
        while (node != this.root && (node == null || node.weight == 1)) {
            if (node == parent.left) {
                Incident sibling = parent.right;
                // Red sibling case: recolour and rotate so that the new sibling is black.
                if (sibling.weight == -1) {
                    sibling.weight = 1;
                    parent.weight = -1;
                    this.rotateLeft(parent);
                    sibling = parent.right;
                }
                // Both nephews black: making the sibling red removes one black from that side, so
                // the deficit moves up to the parent.
                if ((sibling.left == null || sibling.left.weight == 1)
                        && (sibling.right == null || sibling.right.weight == 1)) {
                    sibling.weight = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                // Far nephew black: rotate the sibling so the far nephew becomes red, which makes
                // the final case apply.
                if (sibling.right == null || sibling.right.weight == 1) {
                    sibling.left.weight = 1;
                    sibling.weight = -1;
                    this.rotateRight(sibling);
                    sibling = parent.right;
                }
                // Final case: after this rotation the black heights balance, and setting node to
                // root ends the loop.
                sibling.weight = parent.weight;
                parent.weight = 1;
                sibling.right.weight = 1;
                this.rotateLeft(parent);
            } else {
                Incident sibling = parent.left;
                if (sibling.weight == -1) {
                    sibling.weight = 1;
                    parent.weight = -1;
                    this.rotateRight(parent);
                    sibling = parent.left;
                }
                if ((sibling.right == null || sibling.right.weight == 1)
                        && (sibling.left == null || sibling.left.weight == 1)) {
                    sibling.weight = -1;
                    node = parent;
                    parent = parent.parent;
                    continue;
                }
                if (sibling.left == null || sibling.left.weight == 1) {
                    sibling.right.weight = 1;
                    sibling.weight = -1;
                    this.rotateLeft(sibling);
                    sibling = parent.left;
                }
                sibling.weight = parent.weight;
                parent.weight = 1;
                sibling.left.weight = 1;
                this.rotateRight(parent);
            }
            node = this.root;
        }
        // A red node that absorbs the extra black, or the root, ends black.
        if (node != null) {
            node.weight = 1;
        }
        return 0;
    }

    /** Finds the node for a key, or null if missing. */
    public final Incident findNode(String key) {
        Incident cur = this.root;
        while (cur != null) {
            final int cmp = this.compare(key, cur.name);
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
    public final Incident firstNode() {
        Incident current = this.root;
        if (current == null) {
            return null;
        }
        while (current.left != null) {
            current = current.left;
        }
        return current;
    }

    /** Returns the value for a key, or null if missing. */
    public final SkinEntry get(String key) {
        final Incident node = this.findNode(key);
        if (node != null) {
            return node.data;
        }
        return null;
    }

    /** Restores the red-black invariants after inserting a red node. */
    public final int fixupAfterInsert(Incident node) {
        while (node.parent != null && node.parent.weight == -1) {
            // A red parent without a grandparent stops the loop. The root is recoloured black
            // after the loop.
            if (node.parent.parent == null) {
                break;
            }
            if (node.parent == node.parent.parent.left) {
                final Incident uncle = node.parent.parent.right;
                // Black or missing uncle: an inner child is first rotated to the outer side, then
                // the grandparent is rotated.
                if (uncle == null || uncle.weight != -1) {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.weight = 1;
                    node.parent.parent.weight = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                }
                // Red uncle: recolour and continue from the grandparent, which uncle.parent refers
                // to.
                node.parent.weight = 1;
                uncle.weight = 1;
                node = uncle.parent;
            } else {
                final Incident uncle = node.parent.parent.left;
                if (uncle == null || uncle.weight != -1) {
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.weight = 1;
                    node.parent.parent.weight = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                }
                node.parent.weight = 1;
                uncle.weight = 1;
                node = uncle.parent;
            }
            node.weight = -1;
        }
        // The root is always left black after an insert.
        this.root.weight = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return (this.root == null) == (true);
    }

    /** Removes a key and returns its value, or null if missing. */
    public final SkinEntry remove(String key) {
        final Incident trickyCol = this.findNode(key);
        if (trickyCol == null) {
            return null;
        }
        final SkinEntry result = trickyCol.getData();
        this.deleteNode(trickyCol);
        return result;
    }

    /** Unlinks a node and rebalances the tree. A node with two children takes
     * its in-order predecessor's key and value, and the predecessor is unlinked
     * instead. */
    public final int deleteNode(Incident deleteMe) {
        Incident node;
        final Incident replace;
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
            deleteMe.name = node.name;
            deleteMe.data = node.data;
        }
        final Incident parent = node.parent;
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
            if (node.weight == 1) {
                this.fixupAfterDelete(replace, parent);
            }
        }
        return 0;
    }

    /** Rotates the subtree rooted at a node to the left. */
    public final int rotateLeft(Incident node) {
        final Incident mActor = node.right;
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
    public final int rotateRight(Incident node) {
        final Incident mActor = node.left;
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
    public final Incident put(String key, SkinEntry value) {
        Incident node = this.root;
        Incident parent = null;
        int cmp = 0;
        Incident node2;
        while (node != null) {
            cmp = this.compare(key, node.name);
            parent = node;
            if (cmp > 0) {
                node = node.right;
            } else {
                if (cmp < 0) {
                    node = node.left;
                    continue;
                }
                // For an existing key, the value is replaced and size is unchanged.
                node.data = value;
                return null;
            }
        }
        // New nodes start red (-1) and take their place under parent.
        node2 = new Incident();
        node2.assign(key, value, -1, parent);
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

    /** The node with the lowest key, where LinkedSkinEntryStack starts; null when empty. */
    public final Incident getHead() {
        return this.firstNode();
    }

    public final OfferCodeKeys keys() {
        return new OfferCodeKeys().setSource(this);
    }

    public final OfferCodeValues values() {
        return new OfferCodeValues().setSource(this);
    }
}
