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
