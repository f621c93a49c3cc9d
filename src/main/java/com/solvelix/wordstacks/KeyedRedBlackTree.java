/*
 * Stores String keys with EffectCache values in a red-black tree ordered by the subclass's
 * compareKeys. A key that compares greater than a node's key goes to that node's left, and a
 * smaller key goes to its right. put descends to an empty link, attaches a red leaf and hands it
 * to fixAfterInsertion, which recolours and rotates upward. findNode and get follow the same
 * ordering, so compareKeys must give stable answers for both.
 */
package com.solvelix.wordstacks;

abstract class KeyedRedBlackTree {
    TreeNode5 root = null;

    // Node colours: -1 is red, 1 is black.
    public final boolean put(String key, EffectCache value) {
        // Keeps the final comparison, which chooses the side the new leaf is linked on.
        int keyCompare = 0;
        TreeNode5 current = this.root;
        TreeNode5 parent = null;
        while (current != null) {
            keyCompare = compareKeys(key, current.key);
            TreeNode5 next;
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
        TreeNode5 node = new TreeNode5();
        // The new leaf is given colour -1 (red) and its parent, which fixAfterInsertion follows
        // upward.
        node.set(key, value, -1, parent);
        if (parent != null) {
            if (keyCompare > 0) {
                parent.left = node;
            } else {
                parent.right = node;
            }
            fixAfterInsertion(node);
        } else {
            // A first node stays red until the next insertion ends by recolouring the root black.
            this.root = node;
        }
        return true;
    }

    public final TreeNode5 findNode(String key) {
        TreeNode5 current = this.root;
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

    public final EffectCache get(String key) {
        TreeNode5 node = findNode(key);
        if (node != null) {
            return node.value;
        }
        return null;
    }

    public final int fixAfterInsertion(TreeNode5 node) {
        while (true) {
            TreeNode5 currentParent = node.parent;
            // A red node under a black parent, or with no parent, breaks no colour rule, so the
            // loop ends.
            if (currentParent == null || currentParent.color != -1) {
                break;
            }
            TreeNode5 currentGrandparent = currentParent.parent;
            if (currentGrandparent == null) {
                break;
            }
            TreeNode5 grandRight = currentGrandparent.right;
            if (currentParent == grandRight) {
                TreeNode5 grandLeft = currentGrandparent.left;
                // Black or missing uncle: an inner (left) child is first lifted over the parent by
                // rotateLeft. Then the parent turns black, the grandparent red, and rotateRight
                // lifts the parent, after which the next check finds a black parent and stops.
                if (grandLeft == null || grandLeft.color != -1) {
                    TreeNode5 current = node;
                    if (node == currentParent.left) {
                        rotateLeft(currentParent);
                        current = currentParent;
                    }
                    TreeNode5 currentAfterParent = current.parent;
                    currentAfterParent.color = 1;
                    TreeNode5 currentAfterGrandparent = currentAfterParent.parent;
                    currentAfterGrandparent.color = -1;
                    rotateRight(currentAfterGrandparent);
                } else {
                    // Red uncle: parent and uncle turn black and the grandparent red, and the loop
                    // repeats from the grandparent, which may now have a red parent.
                    currentParent.color = 1;
                    grandLeft.color = 1;
                    node = grandLeft.parent;
                    node.color = -1;
                }
            } else {
                // Same steps as the branch above, with left and right swapped.
                if (grandRight == null || grandRight.color != -1) {
                    TreeNode5 current2 = node;
                    if (node == currentParent.right) {
                        rotateRight(currentParent);
                        current2 = currentParent;
                    }
                    TreeNode5 currentAfterParent2 = current2.parent;
                    currentAfterParent2.color = 1;
                    TreeNode5 currentAfterGrandparent2 = currentAfterParent2.parent;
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
        this.root.color = 1;
        return 0;
    }

    /**
     * Lifts node's left child into node's place, moving that child's right subtree under node's
     * left and updating parent links and root; node.left must not be null.
     */
    public final int rotateLeft(TreeNode5 node) {
        TreeNode5 pivot = node.left;
        TreeNode5 pivotRight = pivot.right;
        node.left = pivotRight;
        if (pivotRight != null) {
            pivotRight.parent = node;
        }
        pivot.parent = node.parent;
        TreeNode5 parent = node.parent;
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
     * Mirror of rotateLeft for the right child; node.right must not be null.
     */
    public final int rotateRight(TreeNode5 node) {
        TreeNode5 pivot = node.right;
        TreeNode5 pivotLeft = pivot.left;
        node.right = pivotLeft;
        if (pivotLeft != null) {
            pivotLeft.parent = node;
        }
        pivot.parent = node.parent;
        TreeNode5 parent = node.parent;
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

    public final KeyedRedBlackTree getSelf() {
        return this;
    }

    public abstract int compareKeys(String a, String b);
}
