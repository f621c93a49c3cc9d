/*
 * A string-to-string map on a red-black tree with parent links, ordered by the subclass's
 * compareKeys. put descends from the root and either overwrites an existing key or hangs a new red
 * node under the last node visited, then calls fixInsert to recolour and rotate. get and findNode
 * walk the same path. A positive compareKeys result goes left, so the tree is mirrored against the
 * usual layout.
 */
package com.solvelix.wordstacks;

abstract class StringTreeMap4 {
    StringTreeNode2 root = null;

    public final int clear() {
        this.root = null;
        return 0;
    }

    /**
     * Its sign steers every descent: positive goes left, negative goes right, and zero means the
     * same key.
     */
    public abstract int compareKeys(final String arg, final String arg2);

    public final int size() {
        // countSubtree starts at 0 on the root; an empty map returns 0 without a walk.
        if (this.root != null) return this.root.countSubtree(0);
        return 0;
    }

    public final StringTreeNode2 findNode(final String key) {
        StringTreeNode2 current = this.root;
        while (current != null) {
            final int cmp = this.compareKeys(key, current.key);
            if (cmp > 0) current = current.left;
            else if (cmp < 0) current = current.right;
            else break;
        }
        return current;
    }

    public final String get(final String key) {
        final StringTreeNode2 current = this.findNode(key);
        String value;
        if (current != null) value = current.value;
        else value = "";
        return value;
    }

    // Red-black rebalancing after an insert; color -1 is red, 1 is black.
    public final int fixInsert(StringTreeNode2 node) {
        // Loops while the parent is red and a grandparent exists, and the root is made black
        // afterwards.
        while (node.parent != null && node.parent.color == -1 && node.parent.parent != null) {
            if (node.parent == node.parent.parent.right) {
                final StringTreeNode2 uncle = node.parent.parent.left;
                // Red uncle: the parent and uncle turn black, the grandparent turns red, and the
                // check repeats two levels up.
                if (uncle != null && uncle.color == -1) {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node.parent.parent.color = -1;
                    node = node.parent.parent;
                } else {
                    // A node on the inner side is first rotated into line with its parent, so the
                    // grandparent rotation lifts a straight chain.
                    if (node == node.parent.left) {
                        node = node.parent;
                        this.rotateLeft(node);
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateRight(node.parent.parent);
                }
            } else {
                final StringTreeNode2 uncle = node.parent.parent.right;
                if (uncle != null && uncle.color == -1) {
                    node.parent.color = 1;
                    uncle.color = 1;
                    node.parent.parent.color = -1;
                    node = node.parent.parent;
                } else {
                    if (node == node.parent.right) {
                        node = node.parent;
                        this.rotateRight(node);
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateLeft(node.parent.parent);
                }
            }
        }
        this.root.color = 1;
        return 0;
    }

    /**
     * Lifts node's left child x into node's place. x's right subtree becomes node's left, and node
     * becomes x's right child; rotateRight is the mirror image.
     */
    public final int rotateLeft(final StringTreeNode2 node) {
        final StringTreeNode2 x = node.left;
        node.left = x.right;
        if (x.right != null) x.right.parent = node;
        x.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) node.parent.right = x;
            else node.parent.left = x;
        } else this.root = x;
        x.right = node;
        node.parent = x;
        return 0;
    }

    public final int rotateRight(final StringTreeNode2 node) {
        final StringTreeNode2 x = node.right;
        node.right = x.left;
        if (x.left != null) x.left.parent = node;
        x.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) node.parent.left = x;
            else node.parent.right = x;
        } else this.root = x;
        x.left = node;
        node.parent = x;
        return 0;
    }

    public final boolean put(final String key, final String value) {
        int cmp = 0;
        StringTreeNode2 parent = null;
        // The step runs only after a nonzero compare, so its null branch is never taken. The loop
        // ends at a leaf, with parent and cmp naming the free slot.
        for (StringTreeNode2 current = this.root; current != null; current = ((cmp > 0) ? current.left : (cmp < 0 ? current.right : null))) {
            parent = current;
            cmp = this.compareKeys(key, current.key);
            if (cmp == 0) {
                current.value = value;
                // false means an existing key had its value replaced; true below means a new node
                // was added.
                return false;
            }
        }
        final StringTreeNode2 created = new StringTreeNode2();
        // Colour -1 makes the new node red, as fixInsert expects.
        created.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) parent.left = created;
            else parent.right = created;
            this.fixInsert(created);
        } else {
            this.root = created;
        }
        return true;
    }

    public final StringTreeMap4 self() {
        return this;
    }
}
