package com.solvelix.wordstacks;

/**
 * BonusWordStore's tracking rules by trigger. Red-black tree ordered by compare: greater keys go right. Color 1 is black
 * and -1 is red.
 */
abstract class RuleMap {
    RuleNode root = null;
    int size = 0;

    public final RuleMap self() {
        return this;
    }

    public abstract int compare(String first, String second);


    /**
     * Returns null when the key is absent. Greater keys go right.
     */
    public final RuleNode findNode(String key) {
        RuleNode node = this.root;
        while (node != null) {
            int result = this.compare(node.key, key);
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

    public final TrackingRule get(String key) {
        RuleNode node = this.findNode(key);
        if (node != null) {
            return node.rule;
        }

        return null;
    }

    /**
     * Takes a newly inserted red entry. With a red uncle, recolor and continue from the
     * grandparent. With a black uncle, straighten any zigzag with one rotation, then rotate the
     * grandparent; the parent is then black and the loop stops.
     */
    public final int fixAfterInsertion(RuleNode node) {
        while (true) {
            RuleNode parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }

            RuleNode grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }

            RuleNode rightUncle = grandparent.right;
            if (parent == rightUncle) {
                RuleNode uncle = grandparent.left;
                if (uncle == null || uncle.color != -1) {
                    RuleNode currentParent = node.parent;
                    if (node == currentParent.left) {
                        this.rotateLeft(currentParent);
                        node = currentParent;
                    }

                    RuleNode newParent = node.parent;
                    newParent.color = 1;
                    RuleNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateRight(newGrandparent);
                    continue;
                }

                parent.color = 1;
                uncle.color = 1;
                // node becomes the grandparent, which is painted red below.
                node = uncle.parent;
            } else {
                if (rightUncle == null || rightUncle.color != -1) {
                    RuleNode currentParent = node.parent;
                    if (node == currentParent.right) {
                        this.rotateRight(currentParent);
                        node = currentParent;
                    }

                    RuleNode newParent = node.parent;
                    newParent.color = 1;
                    RuleNode newGrandparent = newParent.parent;
                    newGrandparent.color = -1;
                    this.rotateLeft(newGrandparent);
                    continue;
                }

                parent.color = 1;
                rightUncle.color = 1;
                node = rightUncle.parent;
            }

            node.color = -1;
        }

        // The root is always left black.
        this.root.color = 1;
        return 0;
    }

    public final boolean isEmpty() {
        return this.root == null;
    }

    /**
     * Lifts node's left child into node's place, and node becomes that child's right child.
     */
    public final int rotateLeft(RuleNode node) {
        RuleNode pivot = node.left;
        RuleNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        RuleNode parent = node.parent;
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
    public final int rotateRight(RuleNode node) {
        RuleNode pivot = node.right;
        RuleNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }

        pivot.parent = node.parent;
        RuleNode parent = node.parent;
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
    public final RuleNode put(String key, TrackingRule value) {
        RuleNode node = this.root;
        int result = 0;
        RuleNode parent = null;
        RuleNode next;
        // Descends the same way as find and keeps the last comparison, so the new entry goes on
        // the matching side of parent.
        for (; node != null; node = next) {
            result = this.compare(node.key, key);
            if (result > 0) {
                next = node.left;
            } else {
                // An equal key replaces the value in place, and size does not change.
                if (result >= 0) {
                    node.rule = value;
                    return null;
                }

                next = node.right;
            }

            parent = node;
        }

        // New entries start red.
        RuleNode entry = new RuleNode();
        entry.set(key, value, -1, parent);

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
    public final TrackingRule remove(String key) {
        RuleNode node = this.findNode(key);
        if (node == null) {
            return null;
        }

        TrackingRule value = node.rule;
        this.deleteNode(node);
        return value;
    }

    /**
     * An entry with two children takes the key and value of the leftmost entry of its right
     * subtree. That entry has no left child and is removed in its place, so the object passed in
     * can stay in the tree holding different data.
     */
    public final int deleteNode(RuleNode node) {
        RuleNode child = node.right;
        if (child == null) {
            child = node.left;
        } else if (node.left != null) {
            while (true) {
                RuleNode next = child.left;
                if (next == null) {
                    break;
                }

                child = next;
            }

            RuleNode successorChild = child.right;
            node.key = child.key;
            node.rule = child.rule;
            node = child;
            child = successorChild;
        }

        RuleNode parent = node.parent;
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
        if (node.color == 1) {
            this.fixAfterDeletion(child, parent);
        }

        return 0;
    }

    /** Restores the red-black balance after a removal; color 1 is black, -1 is red. */
    public final int fixAfterDeletion(RuleNode node, RuleNode parent) {
        // node may be null when the removed entry had no child, which is why parent is passed
        // separately.
        while (node != this.root && (node == null || node.color == 1)) {
            RuleNode rightChild = parent.right;
            rebalance: {
                // node is on the right, so its sibling is the left child.
                if (node == rightChild) {
                    RuleNode sibling = parent.left;
                    // A red sibling is turned black and lifted above parent, so the cases below
                    // always see a black sibling.
                    if (sibling.color == -1) {
                        sibling.color = 1;
                        parent.color = -1;
                        this.rotateLeft(parent);
                        sibling = parent.left;
                    }

                    RuleNode siblingRight = sibling.right;
                    // If the sibling has two black children, make it red and carry the missing
                    // black up to parent.
                    if (siblingRight == null || siblingRight.color == 1) {
                        RuleNode siblingLeft = sibling.left;
                        if (siblingLeft == null || siblingLeft.color == 1) {
                            sibling.color = -1;
                            break rebalance;
                        }
                    }

                    RuleNode siblingLeft = sibling.left;
                    // If the far child (sibling.left) is black, rotate so that a red far child
                    // sits under a black sibling.
                    if (siblingLeft == null || siblingLeft.color == 1) {
                        sibling.right.color = 1;
                        sibling.color = -1;
                        this.rotateRight(sibling);
                        sibling = parent.left;
                    }

                    // In the final rotation the sibling takes parent's color and absorbs the extra
                    // black, so the loop ends.
                    sibling.color = parent.color;
                    parent.color = 1;
                    sibling.left.color = 1;
                    this.rotateLeft(parent);
                } else {
                    // Mirror of the branch above, with the sibling on the right.
                    if (rightChild.color == -1) {
                        rightChild.color = 1;
                        parent.color = -1;
                        this.rotateRight(parent);
                        rightChild = parent.right;
                    }

                    RuleNode siblingLeft = rightChild.left;
                    if (siblingLeft == null || siblingLeft.color == 1) {
                        RuleNode siblingRight = rightChild.right;
                        if (siblingRight == null || siblingRight.color == 1) {
                            rightChild.color = -1;
                            break rebalance;
                        }
                    }

                    RuleNode siblingRight = rightChild.right;
                    if (siblingRight == null || siblingRight.color == 1) {
                        rightChild.left.color = 1;
                        rightChild.color = -1;
                        this.rotateLeft(rightChild);
                        rightChild = parent.right;
                    }

                    rightChild.color = parent.color;
                    parent.color = 1;
                    rightChild.right.color = 1;
                    this.rotateRight(parent);
                }

                // Setting node to root ends the loop.
                node = this.root;
                continue;
            }

            // Move one level up and repeat.
            RuleNode grandparent = parent.parent;
            RuleNode previous = parent;
            parent = grandparent;
            node = previous;
        }

        // Stopping on a red node or the root paints it black, which restores the black count.
        if (node != null) {
            node.color = 1;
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
     * The node of the least key, or null when empty.
     */
    public final RuleNode firstNode() {
        RuleNode node = this.root;
        if (node != null) {
            while (node.left != null) {
                node = node.left;
            }
        }
        return node;
    }

    public final RuleMapEntries entries() {
        return new RuleMapEntries().setSource(this);
    }
}
