package com.solvelix.wordstacks;

/**
 * Red-black tree ordered by compare(); colour -1 marks a red node and 1 a black node.
 */
abstract class RedBlackTree7 {
    StringTreeNode root;

    RedBlackTree7() {
        root = null;
    }

    public final RedBlackTree7 self() {
        return this;
    }

    public abstract int compare(String key, String nodeKey);

    /**
     * Returns false on a duplicate key and keeps the existing value. A new node starts red.
     */
    public final boolean put(String key, CharacterBuilder value) {
        StringTreeNode node = this.root;
        StringTreeNode parent;
        int cmp;
        // Each step descends right or left by cmp; an equal key returns inside the loop before the
        // step runs.
        for (parent = null, cmp = 0; node != null; node = (cmp > 0) ? node.right : ((cmp < 0) ? node.left : null)) {
            cmp = this.compare(key, node.key);
            parent = node;
            if (cmp == 0) {
                return false;
            }
        }
        StringTreeNode newNode = new StringTreeNode();
        newNode.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.right = newNode;
            } else {
                parent.left = newNode;
            }
            // Only a non-root insert can break the red rules, so fixInsert runs just in that case.
            this.fixInsert(newNode);
        } else {
            this.root = newNode;
        }
        return true;
    }

    public final StringTreeNode find(String key) {
        StringTreeNode node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.right;
                continue;
            }
            // After the cmp > 0 case, cmp >= 0 can only mean an equal key.
            if (cmp >= 0) {
                return node;
            }
            node = node.left;
        }
        return null;
    }

    public final CharacterBuilder getValue(String key) {
        StringTreeNode node = this.find(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /**
     * Repeats while the node's parent is red, then always forces the root black.
     */
    public final int fixInsert(StringTreeNode node) {
        while (true) {
            StringTreeNode parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            StringTreeNode grand = parent.parent;
            if (grand == null) {
                break;
            }
            if (parent == grand.left) {
                StringTreeNode uncle = grand.right;
                // Red uncle: recolour the parent and uncle black and the grandparent red, then
                // continue from the grandparent.
                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                } else {
                    // Inner child: rotate it to the outer position first, so a single rotation at
                    // the grandparent finishes the repair.
                    if (node == parent.right) {
                        node = parent;
                        parent = node.parent;
                        rotateLeft(node);
                    }
                    parent = node.parent;
                    parent.color = 1;
                    grand = parent.parent;
                    grand.color = -1;
                    rotateRight(grand);
                }
                continue;
            }
            StringTreeNode uncle = grand.left;
            // Mirror of the left-side case, with left and right swapped.
            if (uncle != null && uncle.color == -1) {
                parent.color = 1;
                uncle.color = 1;
                node = uncle.parent;
                node.color = -1;
            } else {
                if (node == parent.left) {
                    node = parent;
                    parent = node.parent;
                    rotateRight(node);
                }
                parent = node.parent;
                parent.color = 1;
                grand = parent.parent;
                grand.color = -1;
                rotateLeft(grand);
            }
        }
        StringTreeNode root = this.root;
        root.color = 1;
        return 0;
    }

    /**
     * Requires node.right to be non-null. Updates root when node was the root.
     */
    public final int rotateLeft(StringTreeNode node) {
        StringTreeNode pivot = node.right;
        StringTreeNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        StringTreeNode parent = node.parent;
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
     * Requires node.left to be non-null. Updates root when node was the root.
     */
    public final int rotateRight(StringTreeNode node) {
        StringTreeNode pivot = node.left;
        StringTreeNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        StringTreeNode parent = node.parent;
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
}
