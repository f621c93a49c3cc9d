/*
 * An abstract ordered map from String keys to NamedBuilder values, stored as a red-black tree
 * whose ordering comes from the subclass's compare. A key that compares greater than a node goes
 * to that node's left, and a smaller key goes to its right, so the tree is laid out in reverse of
 * compare; findNode and insert both follow this rule. insert links a new red node under the last
 * node visited and calls rebalanceInsert, which recolors and rotates until no red node has a red
 * parent and the root is black.
 */
package com.solvelix.wordstacks;

abstract class AttachmentSlot  {
    TreeNode12 root = null;

    public final AttachmentSlot self() {
        return this;
    }

    /**
     * The sign of the result sets the layout: positive sends the key left, negative sends it
     * right, and zero means the same key.
     */
    public abstract int compare(String a, String b);

    public final TreeNode12 findNode(String key) {
        TreeNode12 current = this.root;
        while (current != null) {
            int cmp = this.compare(key, current.key);
            if (cmp > 0) {
                current = current.left;
            } else if (cmp < 0) {
                current = current.right;
            } else {
                return current;
            }
        }
        return null;
    }

    /**
     * Follows right links to the rightmost node, which, given the reversed layout, holds the key
     * that compare ranks lowest; returns null on an empty tree.
     */
    public final TreeNode12 maximum() {
        TreeNode12 current = this.root;
        if (current == null) {
            return null;
        }
        TreeNode12 next;
        while ((next = current.right) != null) {
            current = next;
        }
        return current;
    }

    public final NamedBuilder lookup(String key) {
        TreeNode12 found = this.findNode(key);
        return found != null ? found.value : null;
    }

    public final boolean put(String key, NamedBuilder value) {
        return this.insert(key, value);
    }

    // Red-black fix-up after insertion; color -1 is red, 1 is black.
    public final int rebalanceInsert(TreeNode12 node) {
        // The loop stops once node's parent is missing or black; a parent with no grandparent is
        // the root and is made black after the loop.
        for (;;) {
            TreeNode12 parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            TreeNode12 grandparent = parent.parent;
            if (grandparent == null) {
                break;
            }
            TreeNode12 uncle;
            if (parent == grandparent.right) {
                uncle = grandparent.left;
                // Black or missing uncle: a node on the inner side is first rotated to the outer
                // side, then the parent turns black, the grandparent turns red, and the
                // grandparent is rotated toward the uncle.
                if (uncle == null || uncle.color != -1) {
                    if (node == parent.left) {
                        this.rotateRight(parent);
                        node = parent;
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateLeft(node.parent.parent);
                    continue;
                } else {
                    // Red uncle: the parent and uncle turn black and the grandparent turns red,
                    // then the check repeats from the grandparent, two levels up.
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                }
            } else {
                uncle = grandparent.right;
                if (uncle == null || uncle.color != -1) {
                    if (node == parent.right) {
                        this.rotateLeft(parent);
                        node = parent;
                    }
                    node.parent.color = 1;
                    node.parent.parent.color = -1;
                    this.rotateRight(node.parent.parent);
                    continue;
                } else {
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                }
            }
            node.color = -1;
        }
        // The root is forced black at the end, which also covers a grandparent that was turned red
        // and ended up as the root.
        this.root.color = 1;
        return 0;
    }

    public final SnapshotBuilder snapshot() {
        SnapshotBuilder builder = new SnapshotBuilder();
        builder.setSource(this);
        return builder;
    }

    /**
     * Lifts node's left child into node's place, makes that child's right subtree node's new left,
     * and updates root when node had no parent; node.left must not be null.
     */
    public final int rotateRight(TreeNode12 node) {
        TreeNode12 newRoot = node.left;
        node.left = newRoot.right;
        if (newRoot.right != null) {
            newRoot.right.parent = node;
        }
        newRoot.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = newRoot;
            } else {
                node.parent.left = newRoot;
            }
        } else {
            this.root = newRoot;
        }
        newRoot.right = node;
        node.parent = newRoot;
        return 0;
    }

    /**
     * Mirror of rotateRight: lifts node's right child into node's place, and node.right must not
     * be null.
     */
    public final int rotateLeft(TreeNode12 node) {
        TreeNode12 newRoot = node.right;
        node.right = newRoot.left;
        if (newRoot.left != null) {
            newRoot.left.parent = node;
        }
        newRoot.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = newRoot;
            } else {
                node.parent.right = newRoot;
            }
        } else {
            this.root = newRoot;
        }
        newRoot.left = node;
        node.parent = newRoot;
        return 0;
    }

    /**
     * Returns true when a node was added; returns false when an equal key already existed, in
     * which case only its value is replaced and the tree shape stays the same.
     */
    public final boolean insert(String key, NamedBuilder value) {
        TreeNode12 nearest = this.root;
        TreeNode12 parent = null;
        int cmp = 0;
        while (nearest != null) {
            cmp = this.compare(key, nearest.key);
            parent = nearest;
            if (cmp > 0) {
                nearest = nearest.left;
            } else if (cmp < 0) {
                nearest = nearest.right;
            } else {
                nearest.value = value;
                return false;
            }
        }
        TreeNode12 created = new TreeNode12();
        // New nodes start red (-1), so black heights are unchanged and only a red-red conflict can
        // need repair.
        created.init(key, value, -1, parent);
        // cmp still holds the last comparison against parent, which decides the side; with no
        // parent, the tree was empty and the node becomes the root without a fix-up.
        if (parent != null) {
            if (cmp > 0) {
                parent.left = created;
            } else {
                parent.right = created;
            }
            this.rebalanceInsert(created);
        } else {
            this.root = created;
        }
        return true;
    }

    public final NamedBuilder get(String key) {
        return this.lookup(key);
    }
}
