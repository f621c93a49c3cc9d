/*
 * Maps float keys to AngleTracker values in a red-black tree whose ordering comes from the
 * subclass's compare. put descends by compare, replaces the value on an equal key, or hangs a new
 * red leaf and calls fixAfterInsert, which recolors and calls rotateLeft and rotateRight to
 * restore balance. Colors are ints, -1 for red and 1 for black. findNode and get use the same
 * descent.
 */
package com.solvelix.wordstacks;

abstract class FloatKeyTree {
    LinkedNode root = null;

    public final FloatKeyTree self() {
        return this;
    }

    /**
     * Must give a consistent order: positive sends a search right, negative left, zero means equal
     * keys.
     */
    public abstract int compare(float f1, float f2);

    public final LinkedNode findNode(float key) {
        LinkedNode node = root;

        while (node != null) {
            int c = compare(key, node.key);
            if (c > 0) {
                node = node.right;
            } else if (c < 0) {
                node = node.left;
            } else {
                return node;
            }
        }
        // Reached only when the search fell off the tree, so this returns null.
        return node;
    }

    public final AngleTracker get(float key) {
        LinkedNode node = findNode(key);
        if (node != null) {
            return node.value;
        } else {
            return null;
        }
    }

    /**
     * Climbs from the new node while its parent is red. A red uncle recolors parent, uncle and
     * grandparent and continues from the grandparent; otherwise one or two rotations around the
     * parent and grandparent end the loop.
     */
    public final int fixAfterInsert(LinkedNode input) {
        LinkedNode u;
        LinkedNode p;
        LinkedNode n;
        LinkedNode parent;
        LinkedNode n2 = input;

        // Red-black rebalancing: -1 marks red, 1 marks black
        while (true) {
            parent = n2.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            p = parent.parent;
            if (p == null) {
                break;
            }
            if (parent == p.left) {
                u = p.right;
                if (u != null && u.color == -1) {
                    parent.color = 1;
                    u.color = 1;
                    // u.parent is the grandparent, which now turns red and may clash with its own
                    // parent.
                    n2 = u.parent;
                    n2.color = -1;
                    continue;
                }
                n = n2.parent;
                // An inner child is first rotated to the outside so one rotation at the
                // grandparent finishes the fix.
                if (n2 == n.right) {
                    rotateLeft(n);
                    n2 = n;
                }
                n = n2.parent;
                n.color = 1;
                p = n.parent;
                p.color = -1;
                rotateRight(p);
            } else {
                u = p.left;
                if (u != null && u.color == -1) {
                    parent.color = 1;
                    u.color = 1;
                    n2 = u.parent;
                    n2.color = -1;
                    continue;
                }
                n = n2.parent;
                if (n2 == n.left) {
                    rotateRight(n);
                    n2 = n;
                }
                n = n2.parent;
                n.color = 1;
                p = n.parent;
                p.color = -1;
                rotateLeft(p);
            }
        }

        // The root is always left black after rebalancing.
        root.color = 1;
        return 0;
    }

    /**
     * Raises the node's right child into its place; the right child must exist. The local `root`
     * shadows the field, so the field is written as this.root.
     */
    public final int rotateLeft(LinkedNode input) {
        LinkedNode root = input;
        LinkedNode node = root.right;
        root.right = node.left;
        LinkedNode left = root.right;
        if (left != null) {
            left.parent = root;
        }
        node.parent = root.parent;
        LinkedNode front = root.parent;
        if (front != null) {
            if (root == front.left) {
                front.left = node;
            } else {
                front.right = node;
            }
        } else {
            // The rotated node had no parent, so its raised child becomes the tree's root.
            this.root = node;
        }
        node.left = root;
        root.parent = node;
        return 0;
    }


    /**
     * Mirror of rotateLeft, raising the left child, which must exist.
     */
    public final int rotateRight(LinkedNode input) {
        LinkedNode root = input;
        LinkedNode node = root.left;
        root.left = node.right;
        LinkedNode left = root.left;
        if (left != null) {
            left.parent = root;
        }
        node.parent = root.parent;
        LinkedNode front = root.parent;
        if (front != null) {
            if (root == front.right) {
                front.right = node;
            } else {
                front.left = node;
            }
        } else {
            this.root = node;
        }
        node.right = root;
        root.parent = node;
        return 0;
    }


    /**
     * Returns false when an equal key already existed and only its value was replaced, true when a
     * node was added.
     */
    public final boolean put(float key, AngleTracker value) {
        int cmp = 0;
        LinkedNode parent = null;
        LinkedNode node = root;

        // Phase 1 — descend to target
        while (node != null) {
            parent = node;
            cmp = compare(key, node.key);
            if (cmp > 0) {
                node = node.right;
            } else if (cmp < 0) {
                node = node.left;
            } else {
                node.value = value;
                return false;
            }
        }

        // Phase 2 — create and insert new leaf
        LinkedNode leaf = new LinkedNode();
        leaf.set(key, value, -1, parent);
        if (parent != null) {
            // The sign of the last comparison picks the side the leaf hangs on.
            if (cmp > 0) {
                parent.right = leaf;
            } else {
                parent.left = leaf;
            }
            fixAfterInsert(leaf);
        } else {
            root = leaf;
        }

        return true;
    }

}
