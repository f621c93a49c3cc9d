/*
 * Maps String keys to MovieData values in a red-black tree that supports insert and lookup,
 * ordered by the abstract compareKeys. Larger keys go left, smaller keys go right, and a zero
 * result means the key is already stored. Inserting walks down to a null child, links a new red
 * node there and lets fixAfterInsertion restore the colour rules by recolouring and rotating
 * toward the root. findNode and get descend with the same comparison.
 */
package com.solvelix.wordstacks;

abstract class StringRedBlackTree {
    TreeNode7 root = null;

    // Node colours: -1 is red, 1 is black.
    public final boolean put(String key, MovieData value) {
        // Remembers the last comparison, so the new node becomes a left child after a positive
        // result and a right child otherwise.
        int keyCompare = 0;
        TreeNode7 current = this.root;
        TreeNode7 parent = null;
        while (current != null) {
            keyCompare = compareKeys(key, current.key);
            TreeNode7 next;
            if (keyCompare > 0) {
                next = current.left;
            } else {
                // The key is already present; nothing is inserted.
                if (keyCompare >= 0) {
                    return false;
                }
                next = current.right;
            }
            parent = current;
            current = next;
        }
        TreeNode7 node = new TreeNode7();
        // Nodes are created with colour -1 (red) and their parent, which the fix-up climbs.
        node.init(key, value, -1, parent);
        if (parent != null) {
            if (keyCompare > 0) {
                parent.left = node;
            } else {
                parent.right = node;
            }
            fixAfterInsertion(node);
        } else {
            // An empty tree takes the node as root without a fix-up, so the root stays red until a
            // second insert.
            this.root = node;
        }
        return true;
    }

    public final TreeNode7 findNode(String key) {
        TreeNode7 current = this.root;
        while (current != null) {
            int cmp = compareKeys(key, current.key);
            if (cmp > 0) {
                current = current.left;
            } else if (cmp >= 0) {
                break;
            } else {
                current = current.right;
            }
        }
        return current;
    }

    public final MovieData get(String key) {
        TreeNode7 node = findNode(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    public final int fixAfterInsertion(TreeNode7 node) {
        while (true) {
            TreeNode7 currentParent = node.parent;
            // No parent or a black parent means the red node is legal where it stands.
            if (currentParent == null || currentParent.color != -1) {
                break;
            }
            TreeNode7 currentGrandparent = currentParent.parent;
            // A red parent without a grandparent is the root, which is blackened after the loop.
            if (currentGrandparent == null) {
                break;
            }
            TreeNode7 grandRight = currentGrandparent.right;
            if (currentParent == grandRight) {
                TreeNode7 grandLeft = currentGrandparent.left;
                // Uncle absent or black: a node that is its parent's left child is first rotated
                // above the parent. Then the node now directly under the grandparent becomes black
                // and the grandparent red, and rotateRight lifts it into the grandparent's place,
                // ending the loop.
                if (grandLeft == null || grandLeft.color != -1) {
                    TreeNode7 current = node;
                    if (node == currentParent.left) {
                        rotateLeft(currentParent);
                        current = currentParent;
                    }
                    TreeNode7 currentAfterParent = current.parent;
                    currentAfterParent.color = 1;
                    TreeNode7 currentAfterGrandparent = currentAfterParent.parent;
                    currentAfterGrandparent.color = -1;
                    rotateRight(currentAfterGrandparent);
                } else {
                    // Red uncle: recolour parent and uncle black and the grandparent red, then
                    // continue from the grandparent.
                    currentParent.color = 1;
                    grandLeft.color = 1;
                    node = grandLeft.parent;
                    node.color = -1;
                }
            } else {
                // Mirrors the previous branch, swapping left and right.
                if (grandRight == null || grandRight.color != -1) {
                    TreeNode7 current2 = node;
                    if (node == currentParent.right) {
                        rotateRight(currentParent);
                        current2 = currentParent;
                    }
                    TreeNode7 currentAfterParent2 = current2.parent;
                    currentAfterParent2.color = 1;
                    TreeNode7 currentAfterGrandparent2 = currentAfterParent2.parent;
                    currentAfterGrandparent2.color = -1;
                    rotateLeft(currentAfterGrandparent2);
                } else {
                    currentParent.color = 1;
                    grandRight.color = 1;
                    node = grandRight.parent;
                    node.color = -1;
                }
            }
        }
        // Leaves the root black whatever the loop left red.
        this.root.color = 1;
        return 0;
    }

    /**
     * Moves node.left up into node's position: its right subtree becomes node's left subtree, node
     * becomes its right child, and the parent's link or the root is redirected. node.left must
     * exist.
     */
    public final int rotateLeft(TreeNode7 node) {
        TreeNode7 pivot = node.left;
        TreeNode7 pivotRight = pivot.right;
        node.left = pivotRight;
        if (pivotRight != null) {
            pivotRight.parent = node;
        }
        pivot.parent = node.parent;
        TreeNode7 parent = node.parent;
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
     * Same as rotateLeft with the sides swapped, lifting node.right, which must exist.
     */
    public final int rotateRight(TreeNode7 node) {
        TreeNode7 pivot = node.right;
        TreeNode7 pivotLeft = pivot.left;
        node.right = pivotLeft;
        if (pivotLeft != null) {
            pivotLeft.parent = node;
        }
        pivot.parent = node.parent;
        TreeNode7 parent = node.parent;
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

    public final StringRedBlackTree getSelf() {
        return this;
    }

    public abstract int compareKeys(String a, String b);
}
