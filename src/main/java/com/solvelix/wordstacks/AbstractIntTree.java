/*
 * Keeps int keys mapped to Lookup values in a red-black tree whose order comes from the subclass's
 * compare, with a key that compares greater than a node's key placed to its left. insert and
 * removeKey first walk down from root the same way findNode does, then link or unlink a node and
 * call fixInsert or rebalanceAfterRemove, which restore the colour rules through rotateLeft and
 * rotateRight. Colour -1 marks a red node and 1 a black one, and a null child counts as black.
 * Rotations and removals can replace root, the only state the methods share.
 */
package com.solvelix.wordstacks;

abstract class AbstractIntTree {
    /**
     * Null means the tree is empty; rotateLeft, rotateRight, removeNode and insert all reassign it
     * when the top node changes.
     */
    IntTreeNode root = null;

    final public AbstractIntTree self() {
        return this;
    }

    /**
     * A positive result sends the search to the left child, zero means the keys match and a
     * negative result goes right.
     */
    public abstract int compare(int key, int other);

    /**
     * x is the subtree that took a removed black node's place and may be null, so its side is read
     * from the parent p; each pass repairs the missing black on that side or moves the deficit one
     * level up.
     */
    final public int rebalanceAfterRemove(IntTreeNode x, IntTreeNode p) {
        while (x != this.root && (x == null || x.color == 1)) {
            if (x == p.right) {
                IntTreeNode w = p.left;
                // A red sibling is recoloured and rotated above p, so the new sibling w is black
                // and the later cases apply.
                if (w.color == -1) {
                    w.color = 1;
                    p.color = -1;
                    this.rotateRight(p);
                    w = p.left;
                }
                // With both of w's children black, w turns red, which evens the two sides below p,
                // and the deficit moves up to p.
                if ((w.right == null || w.right.color == 1) && (w.left == null || w.left.color == 1)) {
                    w.color = -1;
                    x = p;
                    p = p.parent;
                    continue;
                }
                // Here only w's inner child is red; rotating w brings it to the outer side so the
                // final case can finish.
                if (w.left == null || w.left.color == 1) {
                    w.right.color = 1;
                    w.color = -1;
                    this.rotateLeft(w);
                    w = p.left;
                }

                // w takes p's colour, and the rotation at p adds one black to x's side; setting x
                // to root ends the loop.
                w.color = p.color;
                p.color = 1;
                w.left.color = 1;
                this.rotateRight(p);
                x = this.root;
                continue;
            }
            // Mirror of the branch above for x as a left child.
            IntTreeNode w = p.right;
            if (w.color == -1) {
                w.color = 1;
                p.color = -1;
                this.rotateLeft(p);
                w = p.right;
            }
            if ((w.left == null || w.left.color == 1) && (w.right == null || w.right.color == 1)) {
                w.color = -1;
                x = p;
                p = p.parent;
                continue;
            }
            if (w.right == null || w.right.color == 1) {
                w.left.color = 1;
                w.color = -1;
                this.rotateRight(w);
                w = p.right;
            }

            w.color = p.color;
            p.color = 1;
            w.right.color = 1;
            this.rotateLeft(p);
            x = this.root;
        }
        // Painting x black absorbs the extra black when x is red or has reached the root.
        if (x != null) {
            x.color = 1;
        }
        return 0;
    }

    /**
     * Returns the node whose key compares as zero, or null when the walk runs off the tree.
     */
    final public IntTreeNode findNode(int key) {
        IntTreeNode node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.left;
            } else {
                if (cmp >= 0) {
                    break;
                }
                node = node.right;
            }
        }
        return node;
    }

    final public Lookup getValue(int key) {
        IntTreeNode node = this.findNode(key);
        // Null both for a missing key and for a key stored with a null value.
        return node != null ? node.value : null;
    }

    /**
     * z is a newly linked red node; the loop runs while z's parent is red, which breaks the rule
     * that a red node has no red child.
     */
    final public int fixInsert(IntTreeNode z) {
        IntTreeNode z2 = z;
        IntTreeNode parent = z2.parent;
        while (parent != null && parent.color == -1) {
            IntTreeNode grandParent = parent.parent;
            if (grandParent == null) {
                break;
            }
            if (parent == grandParent.right) {
                IntTreeNode uncle = grandParent.left;
                // Black or missing uncle: an inner child is first rotated to the outer side, then
                // the parent is made black and rotated above the grandparent, which ends the loop
                // because the new parent is black.
                if (uncle == null || uncle.color != -1) {
                    if (z2 == z2.parent.left) {
                        z2 = z2.parent;
                        this.rotateRight(z2);
                    }
                    z2.parent.color = 1;
                    z2.parent.parent.color = -1;
                    this.rotateLeft(z2.parent.parent);
                } else {
                    parent.color = 1;
                    uncle.color = 1;
                    // uncle.parent is the grandparent; after the recolouring it is red and may now
                    // clash with its own parent, so the check repeats two levels up.
                    z2 = uncle.parent;
                    z2.color = -1;
                }
            } else {
                IntTreeNode uncle = grandParent.right;
                if (uncle == null || uncle.color != -1) {
                    if (z2 == z2.parent.right) {
                        z2 = z2.parent;
                        this.rotateLeft(z2);
                    }
                    z2.parent.color = 1;
                    z2.parent.parent.color = -1;
                    this.rotateRight(z2.parent.parent);
                } else {
                    parent.color = 1;
                    uncle.color = 1;
                    z2 = uncle.parent;
                    z2.color = -1;
                }
            }
            parent = z2.parent;
        }
        // The root is always left black, which the upward recolouring can otherwise leave red.
        this.root.color = 1;
        return 0;
    }

    /**
     * Returns 1 when a node was removed and 0 when the key was absent.
     */
    final public int removeKey(int key) {
        IntTreeNode node = this.findNode(key);
        if (node == null) {
            return 0;
        }
        this.removeNode(node);
        return 1;
    }

    /**
     * A node with two children swaps in the key and value of the leftmost node of its right
     * subtree, and that node is the one unlinked instead, so any outside reference to it stops
     * being part of the tree.
     */
    final public int removeNode(IntTreeNode node) {
        IntTreeNode replacement = node.right != null ? node.right : node.left;
        if (node.right != null && node.left != null) {
            IntTreeNode successor = replacement;
            while (successor.left != null) {
                successor = successor.left;
            }
            replacement = successor.right;
            node.key = successor.key;
            node.value = successor.value;
            node = successor;
        }
        IntTreeNode parent = node.parent;
        if (replacement != null) {
            replacement.parent = parent;
        }
        if (parent == null) {
            this.root = replacement;
            return 0;
        }
        if (node == parent.right) {
            parent.right = replacement;
        } else {
            parent.left = replacement;
        }
        // Unlinking a red node keeps every path's black count, so only a black node calls for
        // rebalancing.
        if (node.color == 1) {
            this.rebalanceAfterRemove(replacement, parent);
        }
        return 0;
    }

    /**
     * node.left must be non-null: it takes node's place under the same parent, or becomes root,
     * and node becomes its right child, taking over its former right subtree as node's left.
     */
    final public int rotateRight(IntTreeNode node) {
        IntTreeNode left = node.left;
        node.left = left.right;
        if (left.right != null) {
            left.right.parent = node;
        }
        left.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.right) {
                node.parent.right = left;
            } else {
                node.parent.left = left;
            }
        } else {
            this.root = left;
        }
        left.right = node;
        node.parent = left;
        return 0;
    }

    /**
     * Mirror of rotateRight; node.right must be non-null.
     */
    final public int rotateLeft(IntTreeNode node) {
        IntTreeNode right = node.right;
        node.right = right.left;
        if (right.left != null) {
            right.left.parent = node;
        }
        right.parent = node.parent;
        if (node.parent != null) {
            if (node == node.parent.left) {
                node.parent.left = right;
            } else {
                node.parent.right = right;
            }
        } else {
            this.root = right;
        }
        right.left = node;
        node.parent = right;
        return 0;
    }

    /**
     * Returns false when the key is already present, in which case only the value is replaced, and
     * true when a new red node is added.
     */
    final public boolean insert(int key, Lookup value) {
        IntTreeNode parent = null;
        IntTreeNode node = this.root;
        int cmp = 0;
        while (node != null) {
            parent = node;
            cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.left;
            } else {
                if (cmp >= 0) {
                    node.value = value;
                    return false;
                }
                node = node.right;
            }
        }
        IntTreeNode newNode = new IntTreeNode();
        newNode.init(key, value, -1, parent);
        if (parent != null) {
            // cmp still holds the last comparison of the walk, which picks the side of parent the
            // new node goes on.
            if (cmp > 0) {
                parent.left = newNode;
            } else {
                parent.right = newNode;
            }
            this.fixInsert(newNode);
        } else {
            this.root = newNode;
        }
        return true;
    }
}
