package com.solvelix.wordstacks;

/**
 * Tracking events by condition name. Red-black tree ordered by compareKeys: greater keys go right. Color 1 is black
 * and -1 is red.
 */
abstract class SortedStringStackBase {
    NamedEventNode root = null;
    int size = 0;

    public final SortedStringStackBase self() {
        return this;
    }

    public abstract int compareKeys(String first, String second);


    /**
     * Returns null when the key is absent. Greater keys go right.
     */
    public final NamedEventNode findNode(String key) {
        NamedEventNode node = this.root;
        while (node != null) {
            int result = this.compareKeys(node.name, key);
            if (result > 0) {
                node = node.left;
                continue;
            }

            if (result >= 0) {
                break;
            }

            node = node.right;
        }

        return node;
    }

    public final TrackingEvent get(String key) {
        NamedEventNode node = this.findNode(key);
        if (node != null) {
            return node.data;
        }

        return null;
    }

    /**
     * Takes a newly inserted red entry. With a red uncle, recolor and continue from the
     * grandparent. With a black uncle, straighten any zigzag with one rotation, then rotate the
     * grandparent; the parent is then black and the loop stops.
     */
    public final int fixAfterInsertion(NamedEventNode node) {
        while (true) {
            NamedEventNode parent = node.parent;
            if (parent == null || parent.weight != -1) {
                break;
            }

            NamedEventNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            NamedEventNode rightUncle = grandparent.right;
            if (parent == rightUncle) {
                NamedEventNode uncle = grandparent.left;
                if (uncle == null || uncle.weight != -1) {
                    NamedEventNode currentParent = node.parent;
                    if (node == currentParent.left) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    NamedEventNode newParent = node.parent;
                    newParent.weight = 1;
                    NamedEventNode newGrandparent = newParent.parent;
                    newGrandparent.weight = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                parent.weight = 1;
                uncle.weight = 1;
                // node becomes the grandparent, which is painted red below.
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.weight != -1) {
                    NamedEventNode currentParent = node.parent;
                    if (node == currentParent.right) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    NamedEventNode newParent = node.parent;
                    newParent.weight = 1;
                    NamedEventNode newGrandparent = newParent.parent;
                    newGrandparent.weight = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.weight = 1;
                rightUncle.weight = 1;
                node = rightUncle.parent;
            }

            node.weight = -1;
        }

        // The root is always left black.
        this.root.weight = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child.
     */
    public final int rotateLeft(NamedEventNode node) {
        NamedEventNode pivot = node.left;
        NamedEventNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        NamedEventNode parent = node.parent;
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
     * Lifts node's right child into node's place, and node becomes that child's left child.
     */
    public final int rotateRight(NamedEventNode node) {
        NamedEventNode pivot = node.right;
        NamedEventNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        NamedEventNode parent = node.parent;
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

    /**
     * Inserts a key/value pair into the tree.
     * Returns the new entry, or null if an existing entry's value was replaced.
     */
    public final NamedEventNode put(String key, TrackingEvent value) {
        NamedEventNode node = this.root;
        int result = 0;
        NamedEventNode parent = null;
        NamedEventNode next;
        // Descends the same way as find and keeps the last comparison, so the new entry goes on
        // the matching side of parent.
        for (; node != null; node = next) {
            result = this.compareKeys(node.name, key);
            if (result > 0) {
                next = node.left;
            } else {
                // An equal key replaces the value in place, and size does not change.
                if (result >= 0) {
                    node.data = value;
                    return null;
                }

                next = node.right;
            }

            parent = node;
        }

        // New entries start red.
        NamedEventNode entry = new NamedEventNode();
        entry.assign(key, value, -1, parent);

        ++this.size;
        if (parent != null) {
            if (result > 0) {
                parent.left = entry;
            } else {
                parent.right = entry;
            }

            this.fixAfterInsertion(entry);
        } else {
            this.root = entry;
        }

        return entry;
    }

    /**
     * The value is read first because deleteNode may overwrite this entry's key and value with
     * another entry's.
     */
    public final TrackingEvent remove(String key) {
        NamedEventNode node = this.findNode(key);
        if (node == null) {
            return null;
        }

        TrackingEvent value = node.getData();
        this.deleteNode(node);
        return value;
    }

    /**
     * An entry with two children takes the key and value of the leftmost entry of its right
     * subtree. That entry has no left child and is removed in its place, so the object passed in
     * can stay in the tree holding different data.
     */
    public final int deleteNode(NamedEventNode node) {
        NamedEventNode child = node.right;
        if (child == null) {
            child = node.left;
        } else if (node.left != null) {
            while (true) {
                NamedEventNode next = child.left;
                if (next == null) {
                    break;
                }

                child = next;
            }

            NamedEventNode successorChild = child.right;
            node.name = child.name;
            node.data = child.data;
            node = child;
            child = successorChild;
        }

        NamedEventNode parent = node.parent;
        if (child != null) {
            child.parent = parent;
        }

        --this.size;
        if (parent == null) {
            this.root = child;
            return 0;
        }

        if (node == parent.right) {
            parent.right = child;
        } else {
            parent.left = child;
        }

        // Removing a red entry keeps black heights equal, so only a black one needs fixing.
        if (node.weight == 1) {
            this.fixAfterDeletion(child, parent);
        }

        return 0;
    }

    /** Restores the red-black balance after a removal; color 1 is black, -1 is red. */
    public final int fixAfterDeletion(NamedEventNode node, NamedEventNode parent) {
        // node may be null when the removed entry had no child, which is why parent is passed
        // separately.
        while (node != this.root && (node == null || node.weight == 1)) {
            NamedEventNode rightChild = parent.right;
            rebalance: {
                // node is on the right, so its sibling is the left child.
                if (node == rightChild) {
                    NamedEventNode sibling = parent.left;
                    // A red sibling is turned black and lifted above parent, so the cases below
                    // always see a black sibling.
                    if (sibling.weight == -1) {
                        sibling.weight = 1;
                        parent.weight = -1;
                        this.rotateLeft(parent);
                        sibling = parent.left;
                    }

                    NamedEventNode siblingRight = sibling.right;
                    // If the sibling has two black children, make it red and carry the missing
                    // black up to parent.
                    if (siblingRight == null || siblingRight.weight == 1) {
                        NamedEventNode siblingLeft = sibling.left;
                        if (siblingLeft == null || siblingLeft.weight == 1) {
                            sibling.weight = -1;
                            break rebalance;
                        }
                    }

                    NamedEventNode siblingLeft = sibling.left;
                    // If the far child (sibling.left) is black, rotate so that a red far child
                    // sits under a black sibling.
                    if (siblingLeft == null || siblingLeft.weight == 1) {
                        sibling.right.weight = 1;
                        sibling.weight = -1;
                        this.rotateRight(sibling);
                        sibling = parent.left;
                    }

                    // In the final rotation the sibling takes parent's color and absorbs the extra
                    // black, so the loop ends.
                    sibling.weight = parent.weight;
                    parent.weight = 1;
                    sibling.left.weight = 1;
                    this.rotateLeft(parent);
                } else {
                    // Mirror of the branch above, with the sibling on the right.
                    if (rightChild.weight == -1) {
                        rightChild.weight = 1;
                        parent.weight = -1;
                        this.rotateRight(parent);
                        rightChild = parent.right;
                    }

                    NamedEventNode siblingLeft = rightChild.left;
                    if (siblingLeft == null || siblingLeft.weight == 1) {
                        NamedEventNode siblingRight = rightChild.right;
                        if (siblingRight == null || siblingRight.weight == 1) {
                            rightChild.weight = -1;
                            break rebalance;
                        }
                    }

                    NamedEventNode siblingRight = rightChild.right;
                    if (siblingRight == null || siblingRight.weight == 1) {
                        rightChild.left.weight = 1;
                        rightChild.weight = -1;
                        this.rotateLeft(rightChild);
                        rightChild = parent.right;
                    }

                    rightChild.weight = parent.weight;
                    parent.weight = 1;
                    rightChild.right.weight = 1;
                    this.rotateRight(parent);
                }

                // Setting node to root ends the loop.
                node = this.root;
                continue;
            }

            // Move one level up and repeat.
            NamedEventNode grandparent = parent.parent;
            NamedEventNode previous = parent;
            parent = grandparent;
            node = previous;
        }

        // Stopping on a red node or the root paints it black, which restores the black count.
        if (node != null) {
            node.weight = 1;
        }

        return 0;
    }

    /**
     * Drops every entry.
     */
    public final int clear() {
        this.root = null;
        this.size = 0;
        return 0;
    }

    /**
     * The events in key order, from the least key on.
     */
    /**
     * The node of the smallest key, where a walk in key order starts; null when the tree is empty.
     */
    public final NamedEventNode getHead() {
        NamedEventNode node = this.root;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
        }
        return node;
    }

    public final LinkedTrackingEventStack entries() {
        return new LinkedTrackingEventStack().setHead(this.getHead());
    }
}
