/*
 * Red-black tree keyed by strings with CharacterBuilder values, ordered by the subclass's compare.
 * put walks down to an empty link, attaches a new node coloured -1 and calls fixInsert. fixInsert
 * recolours and rotates until no -1 node has a -1 parent, then sets the root to 1. find and
 * getValue walk the same path without changing the tree. Colour -1 marks red and 1 marks black.
 */
package com.solvelix.wordstacks;

abstract class RedBlackTree7 {
    CharacterMapNode root;

    RedBlackTree7() {
        root = null;
    }

    public final RedBlackTree7 self() {
        return this;
    }

    public abstract int compare(String key, String nodeKey);

    public final boolean put(String key, CharacterBuilder value) {
        CharacterMapNode node = this.root;
        CharacterMapNode parent;
        int cmp;
        // parent trails node, so the attach point is known once node becomes null. cmp keeps the
        // last comparison to choose the left or right side. A key that compares equal returns
        // false and leaves the stored value unchanged.
        for (parent = null, cmp = 0; node != null; node = (cmp > 0) ? node.right : ((cmp < 0) ? node.left : null)) {
            cmp = this.compare(key, node.key);
            parent = node;
            if (cmp == 0) {
                return false;
            }
        }
        CharacterMapNode newNode = new CharacterMapNode();
        newNode.init(key, value, -1, parent);
        if (parent != null) {
            if (cmp > 0) {
                parent.right = newNode;
            } else {
                parent.left = newNode;
            }
            this.fixInsert(newNode);
        } else {
            // An empty tree takes the new node as root without rebalancing.
            this.root = newNode;
        }
        return true;
    }

    /**
     * Follows compare: positive goes right, negative goes left, zero returns the node. Returns
     * null when it runs off the tree.
     */
    public final CharacterMapNode find(String key) {
        CharacterMapNode node = this.root;
        while (node != null) {
            int cmp = this.compare(key, node.key);
            if (cmp > 0) {
                node = node.right;
                continue;
            }
            if (cmp >= 0) {
                return node;
            }
            node = node.left;
        }
        return null;
    }

    public final CharacterBuilder getValue(String key) {
        CharacterMapNode node = this.find(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    /**
     * Runs while the node's parent is red. With a red uncle, parent and uncle turn black, the
     * grandparent (uncle.parent) turns red, and the check continues from the grandparent.
     * Otherwise an inner child is first rotated to the outside. Then the parent turns black, the
     * grandparent red, and a rotation at the grandparent lifts the parent.
     */
    public final int fixInsert(CharacterMapNode node) {
        while (true) {
            CharacterMapNode parent = node.parent;
            if (parent == null || parent.color != -1) {
                break;
            }
            CharacterMapNode grand = parent.parent;
            if (grand == null) {
                break;
            }
            if (parent == grand.left) {
                CharacterMapNode uncle = grand.right;
                if (uncle != null && uncle.color == -1) {
                    parent.color = 1;
                    uncle.color = 1;
                    node = uncle.parent;
                    node.color = -1;
                } else {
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
            // Mirror case for a parent that is the grandparent's right child.
            CharacterMapNode uncle = grand.left;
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
        // Recolouring can reach the root and leave it red, so the root is forced black at the end.
        CharacterMapNode root = this.root;
        root.color = 1;
        return 0;
    }

    /**
     * Lifts node.right into node's place. The pivot's left subtree becomes node's right, parent
     * links are rewired on all three nodes, and root is updated when node was the root. node.right
     * must not be null.
     */
    public final int rotateLeft(CharacterMapNode node) {
        CharacterMapNode pivot = node.right;
        CharacterMapNode inner = pivot.left;
        node.right = inner;
        if (inner != null) {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        CharacterMapNode parent = node.parent;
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
     * Mirror of rotateLeft: lifts node.left, whose right subtree becomes node's left. node.left
     * must not be null.
     */
    public final int rotateRight(CharacterMapNode node) {
        CharacterMapNode pivot = node.left;
        CharacterMapNode inner = pivot.right;
        node.left = inner;
        if (inner != null) {
            inner.parent = node;
        }
        pivot.parent = node.parent;
        CharacterMapNode parent = node.parent;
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
